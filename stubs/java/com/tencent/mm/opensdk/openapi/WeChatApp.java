// Stand-in for the WeChat app and its servers (a sign-in, sharing and billing service that is not
// here), behind the WeChat open SDK stand-in. WeChat counts as installed only when the package
// manager knows its package (a test, or the start's user, installs it); it keeps every request the
// app hands it and answers only through a test's own call or the start's user (start.User):
// answer() gives the intent WeChat opens the app's entry activity with, confirmQrLogin() scans
// and confirms the QR code of a QR login. Nothing is ever paid unless a test's answer says so.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.imageio.ImageIO;

/** The WeChat app of this device. */
public final class WeChatApp {
  public static final String PACKAGE = "com.tencent.mm";
  private static final String EXTRA_RESP = "wechat.resp";
  private static final List<BaseReq> received = new ArrayList<>();
  private static final Handler main = new Handler(Looper.getMainLooper());
  private static OAuthListener qrLogin;

  /** The QR login: one QR code shown at a time. */
  public static final IDiffDevOAuth QR_LOGIN = new IDiffDevOAuth() {
    @Override
    public boolean auth(String appId, String scope, String nonceStr, String timeStamp,
        String signature, OAuthListener listener) {
      synchronized (WeChatApp.class) {
        qrLogin = listener;
      }
      if (appId.isEmpty() || signature.isEmpty()) {
        main.post(() -> listener.onAuthFinish(OAuthErrCode.WechatAuth_Err_NormalErr, null));
        return true;
      }
      byte[] image = qrImage("appid=" + appId + "&scope=" + scope + "&noncestr=" + nonceStr
          + "&timestamp=" + timeStamp + "&signature=" + signature);
      main.post(() -> listener.onAuthGotQrcode(null, image));
      return true;
    }

    @Override
    public void detach() {
      synchronized (WeChatApp.class) {
        qrLogin = null;
      }
    }
  };

  private WeChatApp() {
  }

  /** The requests the app handed to WeChat so far. */
  public static List<BaseReq> received() {
    synchronized (received) {
      return new ArrayList<>(received);
    }
  }

  /** Forgets the requests and the QR login, as a freshly installed WeChat. */
  public static void reset() {
    synchronized (received) {
      received.clear();
    }
    synchronized (WeChatApp.class) {
      qrLogin = null;
    }
  }

  /** The intent WeChat opens the app's entry activity (for payments the pay entry) with. */
  public static Intent answer(Context context, BaseResp resp) {
    String entry = resp instanceof PayResp ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity";
    return new Intent().setClassName(context, context.getPackageName() + entry)
        .putExtra(EXTRA_RESP, resp);
  }

  /**
   * The user scans the QR code shown and confirms: the app's listener hears of the scan, then
   * gets the authorization code, which is returned.
   */
  public static String confirmQrLogin() {
    OAuthListener listener;
    synchronized (WeChatApp.class) {
      listener = qrLogin;
      qrLogin = null;
    }
    if (listener == null) {
      throw new IllegalStateException("No QR login is waiting");
    }
    String code = UUID.randomUUID().toString();
    main.post(() -> {
      listener.onQrcodeScanned();
      listener.onAuthFinish(OAuthErrCode.WechatAuth_Err_OK, code);
    });
    return code;
  }

  /** A PNG of the QR code holding text. */
  private static byte[] qrImage(String text) {
    try {
      BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
      BufferedImage image = new BufferedImage(
          matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_BYTE_BINARY);
      for (int y = 0; y < matrix.getHeight(); y++) {
        for (int x = 0; x < matrix.getWidth(); x++) {
          image.setRGB(x, y, matrix.get(x, y) ? 0xff000000 : 0xffffffff);
        }
      }
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      ImageIO.write(image, "png", out);
      return out.toByteArray();
    } catch (WriterException | IOException e) {
      throw new IllegalStateException(e);
    }
  }

  /** The app's handle on WeChat. */
  static final class Api implements IWXAPI {
    private final Context context;

    Api(Context context) {
      this.context = context;
    }

    @Override
    public boolean registerApp(String appId) {
      return true;
    }

    @Override
    public boolean isWXAppInstalled() {
      try {
        context.getPackageManager().getPackageInfo(PACKAGE, 0);
        return true;
      } catch (PackageManager.NameNotFoundException e) {
        return false;
      }
    }

    @Override
    public boolean sendReq(BaseReq req) {
      if (!isWXAppInstalled()) {
        return false;
      }
      synchronized (received) {
        received.add(req);
      }
      return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
      BaseResp resp = (BaseResp) intent.getSerializableExtra(EXTRA_RESP);
      if (resp == null) {
        return false;
      }
      handler.onResp(resp);
      return true;
    }
  }
}
