// Stand-in for the Umeng SDK (an analytics and push service that is not here): UMConfigure, the
// members the app calls. It keeps the configuration; analytics and push work only after init.
package com.umeng.commonsdk;

import android.content.Context;

/** Umeng's configuration: preInit before consent, init after it. */
public final class UMConfigure {
  public static final int DEVICE_TYPE_PHONE = 1;
  private static String appKey;
  private static String channel;
  private static boolean initialized;

  public static void preInit(Context context, String appKey, String channel) {
    UMConfigure.appKey = appKey;
    UMConfigure.channel = channel;
  }

  public static void init(Context context, String appKey, String channel, int deviceType,
      String pushSecret) {
    UMConfigure.appKey = appKey;
    UMConfigure.channel = channel;
    initialized = true;
  }

  public static boolean isInit() {
    return initialized;
  }

  public static String getChannel() {
    return channel;
  }

  public static void setEncryptEnabled(boolean enabled) {
  }

  public static void setProcessEvent(boolean enabled) {
  }

  public static void setLogEnabled(boolean enabled) {
  }
}
