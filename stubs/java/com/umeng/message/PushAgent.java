// Stand-in for the Umeng SDK (an analytics and push service that is not here): PushAgent, the
// members the app calls. Registration gives the device a token (made once and kept); a message
// delivered to the device goes to the message handler.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.umeng.commonsdk.UMConfigure;
import java.util.UUID;

/** Umeng's push service on the device. */
public final class PushAgent {
  private static PushAgent instance;
  private final Context context;
  private UmengMessageHandler messageHandler;
  private UmengNotificationClickHandler notificationClickHandler;

  private PushAgent(Context context) {
    this.context = context.getApplicationContext();
  }

  public static synchronized PushAgent getInstance(Context context) {
    if (instance == null || instance.context != context.getApplicationContext()) {
      instance = new PushAgent(context);
    }
    return instance;
  }

  /** Answers on the main thread, as the SDK does. */
  public void register(IUmengRegisterCallback callback) {
    new Handler(Looper.getMainLooper()).post(() -> {
      if (!UMConfigure.isInit()) {
        callback.onFailure("-1", "UMConfigure.init has not been called");
        return;
      }
      SharedPreferences preferences =
          context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
      String token = preferences.getString("device_token", null);
      if (token == null) {
        token = UUID.randomUUID().toString().replace("-", "");
        preferences.edit().putString("device_token", token).commit();
      }
      callback.onSuccess(token);
    });
  }

  public UmengMessageHandler getMessageHandler() {
    return messageHandler;
  }

  public void setMessageHandler(UmengMessageHandler messageHandler) {
    this.messageHandler = messageHandler;
  }

  public UmengNotificationClickHandler getNotificationClickHandler() {
    return notificationClickHandler;
  }

  public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    this.notificationClickHandler = handler;
  }
}
