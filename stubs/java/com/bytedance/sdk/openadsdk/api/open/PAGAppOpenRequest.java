// Stand-in for the Pangle ad SDK (an ad service that is not here).
package com.bytedance.sdk.openadsdk.api.open;

/** An app-open ad request. */
public final class PAGAppOpenRequest {
}
