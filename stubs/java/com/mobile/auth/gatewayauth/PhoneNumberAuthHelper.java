// Stand-in for the carrier one-key login SDK (a sign-in service that is not here): the called
// members only. getLoginToken() shows the login page over the app's activity (a full-screen
// dialog: the app's own layout, then, plain, the masked number, the privacy check box with the
// terms' names and the login button with its text and background) when the device has a SIM
// card (see Carrier) and the app gave a key. The login button gives a token only once the
// privacy box is ticked; the back key closes the page. Each answer is a TokenRet as JSON.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mobile.auth.gatewayauth.model.TokenRet;

/** The app's handle on the SDK. */
public final class PhoneNumberAuthHelper {
  private final Handler main = new Handler(Looper.getMainLooper());
  private TokenResultListener listener;
  private String key = "";
  private AuthUIConfig uiConfig = new AuthUIConfig.Builder().create();
  private AuthRegisterXmlConfig xmlConfig;
  private Dialog page;

  private PhoneNumberAuthHelper(TokenResultListener listener) {
    this.listener = listener;
  }

  public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
    return new PhoneNumberAuthHelper(listener);
  }

  public void setAuthListener(TokenResultListener listener) {
    this.listener = listener;
  }

  public void setAuthSDKInfo(String key) {
    this.key = key == null ? "" : key;
  }

  public void setAuthUIConfig(AuthUIConfig config) {
    this.uiConfig = config;
  }

  public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
    this.xmlConfig = config;
  }

  /** Opens the login page; the token comes when the user logs in on it. */
  public void getLoginToken(Context context, int timeoutMs) {
    if (key.isEmpty()) {
      answer(false, ResultCode.CODE_KEY_INVALID, "the app's key is missing", null);
    } else if (Carrier.number() == null) {
      answer(false, ResultCode.CODE_NO_SIM, "no SIM card", null);
    } else {
      showPage((Activity) context, Carrier.number());
      answer(true, ResultCode.CODE_PAGE_SHOWN, "the login page opened", null);
    }
  }

  public void quitLoginPage() {
    if (page != null) {
      page.dismiss();
      page = null;
    }
  }

  private void answer(boolean success, String code, String msg, String token) {
    String ret = new TokenRet(code, msg, token).toJsonString();
    main.post(() -> {
      TokenResultListener to = listener;
      if (to == null) {
        return;
      }
      if (success) {
        to.onTokenSuccess(ret);
      } else {
        to.onTokenFailed(ret);
      }
    });
  }

  private void showPage(Activity activity, String number) {
    FrameLayout root = new FrameLayout(activity);
    if (xmlConfig != null) {
      View own = LayoutInflater.from(activity).inflate(xmlConfig.layoutId, root, false);
      root.addView(own);
      xmlConfig.delegate.onViewCreated(own);
    }
    LinearLayout form = new LinearLayout(activity);
    form.setOrientation(LinearLayout.VERTICAL);
    form.setGravity(Gravity.CENTER);
    TextView numberView = new TextView(activity);
    numberView.setText(number.length() > 7
        ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number);
    form.addView(numberView);
    CheckBox checkBox = new CheckBox(activity);
    checkBox.setTag("checkbox");
    checkBox.setText("同意《" + uiConfig.privacyOneName + "》《" + uiConfig.privacyTwoName + "》");
    form.addView(checkBox);
    Button login = new Button(activity);
    login.setTag("login_button");
    login.setText(uiConfig.logBtnText);
    if (uiConfig.logBtnBackground != null) {
      login.setBackground(uiConfig.logBtnBackground);
    }
    login.setOnClickListener(v -> {
      if (!checkBox.isChecked()) {
        Toast.makeText(activity, "请先阅读并同意协议", Toast.LENGTH_SHORT).show();
        return;
      }
      String token = Carrier.token();
      if (token == null) {
        answer(false, ResultCode.CODE_NO_SIM, "no SIM card", null);
      } else {
        answer(true, ResultCode.CODE_SUCCESS, "a token", token);
      }
    });
    form.addView(login);
    root.addView(form);

    quitLoginPage();
    page = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    page.setContentView(root);
    page.setOnCancelListener(d -> {
      page = null;
      answer(false, ResultCode.CODE_USER_BACK, "back", null);
    });
    page.show();
  }
}
