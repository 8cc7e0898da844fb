// Stand-in for the Umeng SDK (an analytics and push service that is not here).
package com.umeng.message;

import android.content.Context;
import com.umeng.message.entity.UMessage;

/** Receives the push messages that arrive for the device. */
public class UmengMessageHandler {
  public void dealWithNotificationMessage(Context context, UMessage msg) {
  }

  public void handleMessage(Context context, UMessage msg) {
    dealWithNotificationMessage(context, msg);
  }
}
