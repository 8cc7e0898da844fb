/*
 * Carries login settings and events between Flutter and Android. LoginConfig holds page texts,
 * image names, URLs and colors, and toMap and fromMap convert it to and from a string-keyed map.
 * OneKeyLoginHostCodec tags that map with type byte 128 so a LoginConfig can cross a channel. Dart
 * calls arrive through OneKeyLoginHostApi, and OneKeyLoginFlutterApi sends events back to Dart
 * over fixed channel names. errorToMap turns a thrown exception into the "message", "code" and
 * "details" map used in error replies.
 */
package app.login.pigeon;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

/**
 * Acts only as a namespace: it keeps no state, and all behavior lives in its nested types and
 * static helpers.
 */
public class OneKeyLoginMessages {
  /**
   * Returns the same map as errorToMap, typed as a raw Map; the setUp handlers store it under the
   * "error" key of their reply.
   */
  @NonNull
  public static Map wrapError(@NonNull Throwable exception) {
    return errorToMap(exception);
  }

  @NonNull
  public static Map<String, Object> errorToMap(@NonNull Throwable exception) {
    // Example: NullPointerException("configArg unexpectedly null.") gives code
    // "NullPointerException" and message "java.lang.NullPointerException: configArg unexpectedly
    // null.", while details joins the cause (or "null") with the full stack trace.
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put(
        "details",
        "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }

  /**
   * Holds one login page configuration: strings for texts, image names and URLs, Booleans for
   * switches and Long values for colors. The null checks live only in the setters, so assigning a
   * public field directly skips them.
   */
  public static class LoginConfig {
    @NonNull
    public String appIcon;

    /**
     * 设置应用程序图标。
     */
    public void setAppIcon(@NonNull String setter) {
      // @NonNull is only an annotation; this runtime check is what rejects null, for example when
      // fromMap finds the "appIcon" key missing. The same check guards every required field below.
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"appIcon\" is null.");
      }
      this.appIcon = setter;
    }

    @NonNull
    public String userAgreementUrl;

    /**
     * 设置用户协议的URL地址。
     */
    public void setUserAgreementUrl(@NonNull String setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"userAgreementUrl\" is null.");
      }
      this.userAgreementUrl = setter;
    }

    @NonNull
    public String privacyUrl;

    /**
     * 设置隐私政策的URL地址。
     */
    public void setPrivacyUrl(@NonNull String setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"privacyUrl\" is null.");
      }
      this.privacyUrl = setter;
    }

    @NonNull
    public Boolean showCloseBtn;

    /**
     * 是否显示关闭按钮
     */
    public void setShowCloseBtn(@NonNull Boolean setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"showCloseBtn\" is null.");
      }
      this.showCloseBtn = setter;
    }

    @NonNull
    public String appName;

    /**
     * 设置应用程序名称。
     */
    public void setAppName(@NonNull String setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"appName\" is null.");
      }
      this.appName = setter;
    }

    @NonNull
    public String checkOnImage;

    /**
     * 隐私栏的 on 图片资源。
     */
    public void setCheckOnImage(@NonNull String setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"checkOnImage\" is null.");
      }
      this.checkOnImage = setter;
    }

    @NonNull
    public String checkOffImage;

    /**
     * 隐私栏的 off 图片资源。
     */
    public void setCheckOffImage(@NonNull String setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"checkOffImage\" is null.");
      }
      this.checkOffImage = setter;
    }

    @NonNull
    public String changePhoneText;

    /**
     * 设置切换账号文字。
     */
    public void setChangePhoneText(@NonNull String setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"changePhoneText\" is null.");
      }
      this.changePhoneText = setter;
    }

    @NonNull
    public String changePhoneImage;

    /**
     * 设置切换账号图标。
     */
    public void setChangePhoneImage(@NonNull String setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"changePhoneImage\" is null.");
      }
      this.changePhoneImage = setter;
    }

    @NonNull
    public String loginBtnTitle;

    /**
     * 设置登录按钮文本。
     */
    public void setLoginBtnTitle(@NonNull String setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"loginBtnTitle\" is null.");
      }
      this.loginBtnTitle = setter;
    }

    @NonNull
    public String netCloseImage;

    /**
     * 设置网络错误图标。
     */
    public void setNetCloseImage(@NonNull String setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"netCloseImage\" is null.");
      }
      this.netCloseImage = setter;
    }

    @NonNull
    public String closeImage;

    /**
     * 设置登录页关闭icon。
     */
    public void setCloseImage(@NonNull String setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"closImage\" is null.");
      }
      this.closeImage = setter;
    }

    @NonNull
    public String navBackImage;

    /**
     * 设置导航返回按钮图标
     */
    public void setNavBackImage(@NonNull String setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"navBackImage\" is null.");
      }
      this.navBackImage = setter;
    }

    /**
     * Optional, unlike the fields around it: it may stay null.
     */
    @Nullable
    public String pageBgImage;

    /**
     * 设置页面背景图。
     */
    public void setPageBgImage(@Nullable String setter) {
      // No null check here, so a missing "pageBgImage" key in fromMap simply leaves the field
      // null.
      this.pageBgImage = setter;
    }

    /**
     * Colors are held as Long; fromMap widens Integer values so this type holds whichever width
     * arrives.
     */
    @NonNull
    public Long pageBgColor;

    /**
     * 设置页面背景色。
     */
    public void setPageBgColor(@NonNull Long setter) {
      // A required color that is absent from the map arrives here as null and fails, so fromMap
      // throws IllegalStateException instead of storing a null color.
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"pageBgColor\" is null.");
      }
      this.pageBgColor = setter;
    }

    @NonNull
    public Long maskColor;

    /**
     * 图片遮罩颜色
     */
    public void setMaskColor(@NonNull Long setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"maskColor\" is null.");
      }
      this.maskColor = setter;
    }

    @NonNull
    public Long appNameTextColor;

    /**
     * 设置应用程序名称文本颜色。
     */
    public void setAppNameTextColor(@NonNull Long setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"appNameTextColor\" is null.");
      }
      this.appNameTextColor = setter;
    }

    @NonNull
    public Long protocolTextLightColor;

    /**
     * 设置服务协议浅色文本颜色。
     */
    public void setProtocolTextLightColor(@NonNull Long setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"protocolTextLightColor\" is null.");
      }
      this.protocolTextLightColor = setter;
    }

    @NonNull
    public Long protocolTextDarkColor;

    /**
     * 设置服务协议深色文本颜色。
     */
    public void setProtocolTextDarkColor(@NonNull Long setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"protocolTextDarkColor\" is null.");
      }
      this.protocolTextDarkColor = setter;
    }

    @NonNull
    public Long loginBtnBgColor;

    /**
     * 设置登录按钮背景颜色。
     */
    public void setLoginBtnBgColor(@NonNull Long setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"loginBtnBgColor\" is null.");
      }
      this.loginBtnBgColor = setter;
    }

    @NonNull
    public Long loginBtnTextColor;

    /**
     * 设置登录按钮文本颜色。
     */
    public void setLoginBtnTextColor(@NonNull Long setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"loginBtnTextColor\" is null.");
      }
      this.loginBtnTextColor = setter;
    }

    @NonNull
    public Long textfieldBgColor;

    /**
     * 设置输入栏背景颜色。
     */
    public void setTextfieldBgColor(@NonNull Long setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"textfieldBgColor\" is null.");
      }
      this.textfieldBgColor = setter;
    }

    @NonNull
    public Long textfieldPlaceholderTextColor;

    /**
     * 设置输入框placeholder颜色
     */
    public void setTextfieldPlaceholderTextColor(@NonNull Long setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"textfieldPlaceholderTextColor\" is null.");
      }
      this.textfieldPlaceholderTextColor = setter;
    }

    @NonNull
    public Long textfieldTextColor;

    /**
     * 设置输入栏文本颜色。
     */
    public void setTextfieldTextColor(@NonNull Long setter) {
      if (setter == null) {
        throw new IllegalStateException("Nonnull field \"textfieldTextColor\" is null.");
      }
      this.textfieldTextColor = setter;
    }

    /**
     * Optional like pageBgImage; the setter below also accepts null.
     */
    @Nullable
    public Boolean isLandspace;

    /**
     * Takes null without complaint, so a config decoded without "isLandspace" keeps this field
     * null.
     */
    public void setLandspace(Boolean setter) {
      isLandspace = setter;
    }

    /**
     * Optional: null when the map has no "topTitle".
     */
    @Nullable
    public String topTitle;

    /**
     * 设置顶部标题。
     */
    public void setTopTitle(@Nullable String setter) {
      this.topTitle = setter;
    }

    // The login page (flutter/login/LoginAuthView) reads the config through these names.
    public String getClosImage() { return closeImage; }
    public Boolean getShowClose() { return showCloseBtn; }
    public String getAppIcon() { return appIcon; }
    public String getAppName() { return appName; }
    /**
     * Several getters read a field under another name: getTextColor gives appNameTextColor,
     * getPrivacyTextColor the light protocol color and getPrivacyLinkColor the dark one.
     */
    public Long getTextColor() { return appNameTextColor; }
    public String getTitle() { return topTitle; }
    public String getChangePhoneImage() { return changePhoneImage; }
    public String getChangePhoneText() { return changePhoneText; }
    /**
     * May return null, since isLandspace is optional and not checked by its setter.
     */
    public Boolean getIsLandscape() { return isLandspace; }
    /**
     * May return null, because pageBgImage is optional.
     */
    public String getBackgroundImage() { return pageBgImage; }
    public String getUserAgreementUrl() { return userAgreementUrl; }
    public String getPrivacyPolicyUrl() { return privacyUrl; }
    public Long getPrivacyTextColor() { return protocolTextLightColor; }
    public Long getPrivacyLinkColor() { return protocolTextDarkColor; }
    public String getCheckOnImage() { return checkOnImage; }
    public String getCheckOffImage() { return checkOffImage; }
    public String getLoginButtonText() { return loginBtnTitle; }
    public Long getLoginButtonTextColor() { return loginBtnTextColor; }
    public Long getLoginButtonColor() { return loginBtnBgColor; }

    @NonNull
    public Map<String, Object> toMap() {
      // Puts every field under a fixed key, nulls included, so fromMap can rebuild the object from
      // the same keys; renaming a key here without changing fromMap breaks decoding.
      Map<String, Object> toMapReturn = new HashMap<>();
      toMapReturn.put("appIcon", appIcon);
      toMapReturn.put("userAgreementUrl", userAgreementUrl);
      toMapReturn.put("privacyUrl", privacyUrl);
      toMapReturn.put("showCloseBtn", showCloseBtn);
      toMapReturn.put("appName", appName);
      toMapReturn.put("checkOnImage", checkOnImage);
      toMapReturn.put("checkOffImage", checkOffImage);
      toMapReturn.put("changePhoneText", changePhoneText);
      toMapReturn.put("changePhoneImage", changePhoneImage);
      toMapReturn.put("loginBtnTitle", loginBtnTitle);
      toMapReturn.put("netCloseImage", netCloseImage);
      // The key is "closImage" while the field is closeImage; fromMap reads the same key, so both
      // must change together.
      toMapReturn.put("closImage", closeImage);
      toMapReturn.put("navBackImage", navBackImage);
      toMapReturn.put("pageBgImage", pageBgImage);
      toMapReturn.put("pageBgColor", pageBgColor);
      toMapReturn.put("maskColor", maskColor);
      toMapReturn.put("appNameTextColor", appNameTextColor);
      toMapReturn.put("protocolTextLightColor", protocolTextLightColor);
      toMapReturn.put("protocolTextDarkColor", protocolTextDarkColor);
      toMapReturn.put("loginBtnBgColor", loginBtnBgColor);
      toMapReturn.put("loginBtnTextColor", loginBtnTextColor);
      toMapReturn.put("textfieldBgColor", textfieldBgColor);
      toMapReturn.put("textfieldPlaceholderTextColor", textfieldPlaceholderTextColor);
      toMapReturn.put("textfieldTextColor", textfieldTextColor);
      toMapReturn.put("isLandspace", isLandspace);
      toMapReturn.put("topTitle", topTitle);
      return toMapReturn;
    }

    @NonNull
    public static LoginConfig fromMap(@NonNull Map<String, Object> map) {
      // Fills a new config field by field through the setters. The first required key that is
      // missing or null throws IllegalStateException, and a value of the wrong type throws
      // ClassCastException. Keys the map has but this method never reads are ignored.
      LoginConfig fromMapReturn = new LoginConfig();
      Object appIcon = map.get("appIcon");
      fromMapReturn.setAppIcon((String)appIcon);
      Object userAgreementUrl = map.get("userAgreementUrl");
      fromMapReturn.setUserAgreementUrl((String)userAgreementUrl);
      Object privacyUrl = map.get("privacyUrl");
      fromMapReturn.setPrivacyUrl((String)privacyUrl);
      Object showCloseBtn = map.get("showCloseBtn");
      fromMapReturn.setShowCloseBtn((Boolean)showCloseBtn);
      Object appName = map.get("appName");
      fromMapReturn.setAppName((String)appName);
      Object checkOnImage = map.get("checkOnImage");
      fromMapReturn.setCheckOnImage((String)checkOnImage);
      Object checkOffImage = map.get("checkOffImage");
      fromMapReturn.setCheckOffImage((String)checkOffImage);
      Object changePhoneText = map.get("changePhoneText");
      fromMapReturn.setChangePhoneText((String)changePhoneText);
      Object changePhoneImage = map.get("changePhoneImage");
      fromMapReturn.setChangePhoneImage((String)changePhoneImage);
      Object loginBtnTitle = map.get("loginBtnTitle");
      fromMapReturn.setLoginBtnTitle((String)loginBtnTitle);
      Object netCloseImage = map.get("netCloseImage");
      fromMapReturn.setNetCloseImage((String)netCloseImage);
      Object closImage = map.get("closImage");
      fromMapReturn.setCloseImage((String)closImage);
      Object navBackImage = map.get("navBackImage");
      fromMapReturn.setNavBackImage((String)navBackImage);
      Object pageBgImage = map.get("pageBgImage");
      fromMapReturn.setPageBgImage((String)pageBgImage);
      Object pageBgColor = map.get("pageBgColor");
      // StandardMessageCodec decodes a number that fits in 32 bits as Integer and a larger one as
      // Long. The nested ternary promotes both to long and boxes the result, so an Integer 255 is
      // stored as the Long 255; null still reaches the setter and is rejected there.
      fromMapReturn.setPageBgColor(pageBgColor == null ? null : pageBgColor instanceof Integer ? (Integer)pageBgColor : (Long)pageBgColor);
      Object maskColor = map.get("maskColor");
      fromMapReturn.setMaskColor(maskColor == null ? null : maskColor instanceof Integer ? (Integer)maskColor : (Long)maskColor);
      Object appNameTextColor = map.get("appNameTextColor");
      fromMapReturn.setAppNameTextColor(appNameTextColor == null ? null : appNameTextColor instanceof Integer ? (Integer)appNameTextColor : (Long)appNameTextColor);
      Object protocolTextLightColor = map.get("protocolTextLightColor");
      fromMapReturn.setProtocolTextLightColor(protocolTextLightColor == null ? null : protocolTextLightColor instanceof Integer ? (Integer)protocolTextLightColor : (Long)protocolTextLightColor);
      Object protocolTextDarkColor = map.get("protocolTextDarkColor");
      fromMapReturn.setProtocolTextDarkColor(protocolTextDarkColor == null ? null : protocolTextDarkColor instanceof Integer ? (Integer)protocolTextDarkColor : (Long)protocolTextDarkColor);
      Object loginBtnBgColor = map.get("loginBtnBgColor");
      fromMapReturn.setLoginBtnBgColor(loginBtnBgColor == null ? null : loginBtnBgColor instanceof Integer ? (Integer)loginBtnBgColor : (Long)loginBtnBgColor);
      Object loginBtnTextColor = map.get("loginBtnTextColor");
      fromMapReturn.setLoginBtnTextColor(loginBtnTextColor == null ? null : loginBtnTextColor instanceof Integer ? (Integer)loginBtnTextColor : (Long)loginBtnTextColor);
      Object textfieldBgColor = map.get("textfieldBgColor");
      fromMapReturn.setTextfieldBgColor(textfieldBgColor == null ? null : textfieldBgColor instanceof Integer ? (Integer)textfieldBgColor : (Long)textfieldBgColor);
      Object textfieldPlaceholderTextColor = map.get("textfieldPlaceholderTextColor");
      fromMapReturn.setTextfieldPlaceholderTextColor(textfieldPlaceholderTextColor == null ? null : textfieldPlaceholderTextColor instanceof Integer ? (Integer)textfieldPlaceholderTextColor : (Long)textfieldPlaceholderTextColor);
      Object textfieldTextColor = map.get("textfieldTextColor");
      fromMapReturn.setTextfieldTextColor(textfieldTextColor == null ? null : textfieldTextColor instanceof Integer ? (Integer)textfieldTextColor : (Long)textfieldTextColor);
      Object isLandspace = map.get("isLandspace");
      // Passed as is, so an absent key leaves the field null and a non-Boolean value throws
      // ClassCastException.
      fromMapReturn.setLandspace((Boolean)isLandspace);
      Object topTitle = map.get("topTitle");
      fromMapReturn.setTopTitle((String)topTitle);
      return fromMapReturn;
    }
  }

  /**
   * Extends the standard codec with one custom type, LoginConfig; every other value is encoded and
   * decoded by StandardMessageCodec unchanged.
   */
  public static class OneKeyLoginHostCodec extends StandardMessageCodec {
    /**
     * One stateless instance is shared by every channel that calls getCodec.
     */
    public static final OneKeyLoginHostCodec INSTANCE = new OneKeyLoginHostCodec();
    @Override
    public Object readValueOfType(byte type, ByteBuffer buffer) {
      // Java bytes are signed, so the tag written as 128 is read back as -128; the case label uses
      // (byte)128 to match that value.
      switch (type) {
        // Type 128 carries a LoginConfig encoded as a map.
        case (byte)128: 
          // Reads the next value, the map written after the tag, and rebuilds the config, so
          // fromMap's exceptions for missing or mistyped keys surface during decoding.
          return LoginConfig.fromMap((Map<String, Object>) readValue(buffer));
        default:        
          return super.readValueOfType(type, buffer);
      }
    }
    @Override
    public void writeValue(ByteArrayOutputStream stream, Object value) {
      // A LoginConfig is written as the tag byte followed by its toMap result. The map is not a
      // LoginConfig, so the recursive writeValue hands it to the standard encoding.
      if (value instanceof LoginConfig) {
        stream.write(128);
        writeValue(stream, ((LoginConfig) value).toMap());
      } else 
{
        super.writeValue(stream, value);
      }
    }
  }

  /**
   * Implemented on the Android side and wired to channels by OneKeyLoginApiSetup.setUp. Both
   * methods return nothing, so Dart receives a null result as soon as the call returns without
   * throwing.
   */
  public interface OneKeyLoginHostApi {
    void getToken(@NonNull LoginConfig config);
    void dismiss(@NonNull Boolean animation);
  }


  /**
   * Adds no custom types, so only standard values such as strings and lists pass through the
   * Dart-bound channels.
   */
  public static class OneKeyLoginFlutterCodec extends StandardMessageCodec {
    public static final OneKeyLoginFlutterCodec INSTANCE = new OneKeyLoginFlutterCodec();
  }

  /**
   * Sends calls from Android to Dart. It keeps only the messenger and builds a new channel on
   * every call, so the channel names below must match the handlers registered in Dart.
   */
  public static class OneKeyLoginFlutterApi {
    public final BinaryMessenger binaryMessenger;
    public OneKeyLoginFlutterApi(BinaryMessenger argBinaryMessenger){
      this.binaryMessenger = argBinaryMessenger;
    }
    /**
     * Callback form used by every method below; each passes null, since none of these calls
     * returns a value.
     */
    public interface Reply<T> {
      void reply(T reply);
    }
    public static MessageCodec<Object> getCodec() {
      return OneKeyLoginFlutterCodec.INSTANCE;
    }

    /**
     * Sends the string as a one-element list. The callback runs once Dart replies and always
     * receives null, whatever the reply holds.
     */
    public void onError(@NonNull String sdkReturnJsonBase64Arg, @NonNull Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.OneKeyLoginFlutterApi.onError";

      BasicMessageChannel channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(sdkReturnJsonBase64Arg)),
          channelReply -> callback.reply(null));
    }
    /**
     * Same pattern as onError on the onSuccess channel: a one-element list carries the string, and
     * the reply content is dropped.
     */
    public void onSuccess(@NonNull String sdkReturnJsonBase64Arg, @NonNull Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.OneKeyLoginFlutterApi.onSuccess";

      BasicMessageChannel channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(sdkReturnJsonBase64Arg)),
          channelReply -> callback.reply(null));
    }
    /**
     * Sends a null message because the call has no arguments; the callback still waits for Dart's
     * reply.
     */
    public void clickBack(@NonNull Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.OneKeyLoginFlutterApi.clickBack";

      BasicMessageChannel channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      channel.send(
          null,
          channelReply -> callback.reply(null));
    }
    /**
     * Sends no arguments; the callback fires with null after Dart answers on the changeNumber
     * channel.
     */
    public void changeNumber(@NonNull Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.OneKeyLoginFlutterApi.changeNumber";

      BasicMessageChannel channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      channel.send(
          null,
          channelReply -> callback.reply(null));
    }
    /**
     * Same pattern as clickBack, on the loginControllerPresentSuccess channel.
     */
    public void loginControllerPresentSuccess(@NonNull Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.OneKeyLoginFlutterApi.loginControllerPresentSuccess";

      BasicMessageChannel channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      channel.send(
          null,
          channelReply -> callback.reply(null));
    }
  }
}
