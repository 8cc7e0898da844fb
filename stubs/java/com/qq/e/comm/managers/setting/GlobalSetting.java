// Stand-in for the Tencent GDT ad SDK (an ad service that is not here).
package com.qq.e.comm.managers.setting;

import java.util.HashMap;
import java.util.Map;

/** The SDK's global settings; kept, nothing here reads them. */
public final class GlobalSetting {
  private static final Map<String, Boolean> convOptimizeInfo = new HashMap<>();

  public static void setConvOptimizeInfo(Map<String, Boolean> info) {
    convOptimizeInfo.putAll(info);
  }
}
