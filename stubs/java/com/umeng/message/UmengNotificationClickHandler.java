// Stand-in for the Umeng SDK (an analytics and push service that is not here).
package com.umeng.message;

import android.content.Context;
import com.umeng.message.entity.UMessage;

/** Receives the user's taps on push notifications. */
public class UmengNotificationClickHandler {
  public void dealWithCustomAction(Context context, UMessage msg) {
  }
}
