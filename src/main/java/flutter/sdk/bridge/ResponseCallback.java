/*
 * A single callback that receives a non-null result object.
 */
package flutter.sdk.bridge;

import androidx.annotation.NonNull;

/**
 * 返回
 */
public interface ResponseCallback {
    void onResult(@NonNull Object result);
}
