// Stand-in for the carrier one-key login SDK (a sign-in service that is not here): the called
// members only. getLoginToken() shows the login page over the app's activity (a full-screen
// dialog: the app's own layout, then the masked number, the privacy check box and the login
// button as the AuthUIConfig says) when the device has a SIM card (see Carrier) and the app gave
// a key. The login button gives a token only once the privacy box is ticked; the back key
// closes the page. Each answer is a TokenRet as JSON.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
    AuthUIConfig ui = uiConfig;
    FrameLayout root = new FrameLayout(activity);
    root.setBackground(ui.pageBackground != null ? ui.pageBackground : new ColorDrawable(Color.WHITE));
    if (xmlConfig != null) {
      View own = LayoutInflater.from(activity).inflate(xmlConfig.layoutId, root, false);
      root.addView(own);
      xmlConfig.delegate.onViewCreated(own);
    }
    TextView numberView = new TextView(activity);
    numberView.setText(number.length() > 7
        ? number.substring(0, 3) + "****" + number.substring(number.length() - 4) : number);
    numberView.setTextColor(ui.numberColor);
    numberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ui.numberSizeDp);
    root.addView(numberView, at(activity, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, ui.numberOffsetY, 0));

    LinearLayout privacy = new LinearLayout(activity);
    privacy.setGravity(Gravity.CENTER_VERTICAL);
    CheckBox checkBox = new CheckBox(activity);
    checkBox.setTag("checkbox");
    if (ui.checkedImage != null && ui.uncheckedImage != null) {
      StateListDrawable box = new StateListDrawable();
      box.addState(new int[] {android.R.attr.state_checked}, ui.checkedImage);
      box.addState(new int[0], ui.uncheckedImage);
      checkBox.setButtonDrawable(box);
    }
    privacy.addView(checkBox, new LinearLayout.LayoutParams(
        dp(activity, ui.checkBoxWidth), dp(activity, ui.checkBoxHeight)));
    SpannableStringBuilder text = new SpannableStringBuilder("同意");
    link(text, ui.privacyOneName, ui.privacyOneUrl);
    link(text, ui.privacyTwoName, ui.privacyTwoUrl);
    TextView terms = new TextView(activity);
    terms.setText(text);
    terms.setTextColor(ui.privacyBaseColor);
    terms.setLinkTextColor(ui.privacyLinkColor);
    terms.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ui.privacyTextSizeDp);
    terms.setMovementMethod(LinkMovementMethod.getInstance());
    privacy.addView(terms);
    root.addView(privacy, at(activity, ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, ui.privacyOffsetY, 0));

    Button login = new Button(activity);
    login.setTag("login_button");
    login.setText(ui.logBtnText);
    login.setTextColor(ui.logBtnTextColor);
    login.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ui.logBtnTextSizeDp);
    if (ui.logBtnBackground != null) {
      login.setBackground(ui.logBtnBackground);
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
    root.addView(login, at(activity, dp(activity, ui.logBtnWidth), dp(activity, ui.logBtnHeight),
        ui.logBtnOffsetY, ui.logBtnMargin));

    quitLoginPage();
    page = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    page.setContentView(root);
    page.setOnCancelListener(d -> {
      page = null;
      answer(false, ResultCode.CODE_USER_BACK, "back", null);
    });
    page.show();
  }

  private static void link(SpannableStringBuilder text, String name, String url) {
    if (name.isEmpty()) {
      return;
    }
    int start = text.length();
    text.append("《").append(name).append("》");
    text.setSpan(new URLSpan(url), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
  }

  /** Centred across, offsetDp from the top, marginDp at the sides. */
  private static FrameLayout.LayoutParams at(Context context, int width, int height, int offsetDp,
      int marginDp) {
    FrameLayout.LayoutParams params =
        new FrameLayout.LayoutParams(width, height, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
    params.topMargin = dp(context, offsetDp);
    params.leftMargin = dp(context, marginDp);
    params.rightMargin = dp(context, marginDp);
    return params;
  }

  private static int dp(Context context, int dp) {
    return (int) (dp * context.getResources().getDisplayMetrics().density);
  }
}
