// Stand-in for the Umeng SDK (an analytics and push service that is not here): MobclickAgent, the
// members the app calls. Events are reported once UMConfigure.init has run; reportedEvents() is
// what the service has received.
package com.umeng.analytics;

import android.content.Context;
import com.umeng.commonsdk.UMConfigure;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Umeng's analytics: custom events with optional parameters. */
public final class MobclickAgent {
  private static final List<String> reported = Collections.synchronizedList(new ArrayList<>());

  public enum PageMode { AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL }

  public static void setPageCollectionMode(PageMode mode) {
  }

  public static void onEvent(Context context, String eventId) {
    onEvent(context, eventId, new HashMap<>());
  }

  public static void onEvent(Context context, String eventId, Map<String, String> map) {
    if (UMConfigure.isInit()) {
      reported.add(map.isEmpty() ? eventId : eventId + " " + map);
    }
  }

  /** The events the service has received, "id" or "id {parameters}" each. */
  public static List<String> reportedEvents() {
    synchronized (reported) {
      return new ArrayList<>(reported);
    }
  }
}
