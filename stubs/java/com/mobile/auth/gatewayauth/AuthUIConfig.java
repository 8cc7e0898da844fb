// Stand-in for the carrier one-key login SDK (a sign-in service that is not here): the called
// members only. The stand-in's page has no status or navigation bar, logo, slogan, vendor
// privacy line or switch button of its own and keeps the host's orientation, so the setters of
// those change nothing.
package com.mobile.auth.gatewayauth;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/** How the login page looks: sizes in dp, offsets in dp from the page's top. */
public final class AuthUIConfig {
  Drawable pageBackground;
  int numberSizeDp = 20;
  int numberOffsetY;
  int numberColor = Color.BLACK;
  String privacyOneName = "";
  String privacyOneUrl = "";
  String privacyTwoName = "";
  String privacyTwoUrl = "";
  int privacyBaseColor = Color.GRAY;
  int privacyLinkColor = Color.BLUE;
  int privacyTextSizeDp = 11;
  int privacyOffsetY;
  int checkBoxWidth = 15;
  int checkBoxHeight = 15;
  Drawable checkedImage;
  Drawable uncheckedImage;
  String logBtnText = "";
  int logBtnTextColor = Color.WHITE;
  int logBtnTextSizeDp = 17;
  int logBtnHeight = 50;
  int logBtnWidth = 320;
  int logBtnMargin;
  int logBtnOffsetY;
  Drawable logBtnBackground;

  private AuthUIConfig() {
  }

  public static final class Builder {
    private final AuthUIConfig config = new AuthUIConfig();

    public AuthUIConfig create() {
      return config;
    }

    public Builder setStatusBarHidden(boolean hidden) {
      return this;
    }

    public Builder setStatusBarUIFlag(int flag) {
      return this;
    }

    public Builder setStatusBarColor(int color) {
      return this;
    }

    public Builder setNavHidden(boolean hidden) {
      return this;
    }

    public Builder setLogoHidden(boolean hidden) {
      return this;
    }

    public Builder setSloganHidden(boolean hidden) {
      return this;
    }

    public Builder setLightColor(boolean light) {
      return this;
    }

    public Builder setSwitchAccHidden(boolean hidden) {
      return this;
    }

    public Builder setVendorPrivacyPrefix(String prefix) {
      return this;
    }

    public Builder setVendorPrivacySuffix(String suffix) {
      return this;
    }

    public Builder setProtocolGravity(int gravity) {
      return this;
    }

    public Builder setProtocolLayoutGravity(int gravity) {
      return this;
    }

    public Builder setScreenOrientation(int orientation) {
      return this;
    }

    public Builder setPageBackgroundDrawable(Drawable drawable) {
      config.pageBackground = drawable;
      return this;
    }

    public Builder setNumberSizeDp(int size) {
      config.numberSizeDp = size;
      return this;
    }

    public Builder setNumFieldOffsetY(int offset) {
      config.numberOffsetY = offset;
      return this;
    }

    public Builder setNumberColor(int color) {
      config.numberColor = color;
      return this;
    }

    public Builder setAppPrivacyOne(String name, String url) {
      config.privacyOneName = name;
      config.privacyOneUrl = url;
      return this;
    }

    public Builder setAppPrivacyTwo(String name, String url) {
      config.privacyTwoName = name;
      config.privacyTwoUrl = url;
      return this;
    }

    public Builder setAppPrivacyColor(int baseColor, int linkColor) {
      config.privacyBaseColor = baseColor;
      config.privacyLinkColor = linkColor;
      return this;
    }

    public Builder setPrivacyTextSizeDp(int size) {
      config.privacyTextSizeDp = size;
      return this;
    }

    public Builder setPrivacyOffsetY(int offset) {
      config.privacyOffsetY = offset;
      return this;
    }

    public Builder setCheckBoxWidth(int width) {
      config.checkBoxWidth = width;
      return this;
    }

    public Builder setCheckBoxHeight(int height) {
      config.checkBoxHeight = height;
      return this;
    }

    public Builder setCheckedImgDrawable(Drawable drawable) {
      config.checkedImage = drawable;
      return this;
    }

    public Builder setUncheckedImgDrawable(Drawable drawable) {
      config.uncheckedImage = drawable;
      return this;
    }

    public Builder setLogBtnText(String text) {
      config.logBtnText = text;
      return this;
    }

    public Builder setLogBtnTextColor(int color) {
      config.logBtnTextColor = color;
      return this;
    }

    public Builder setLogBtnTextSizeDp(int size) {
      config.logBtnTextSizeDp = size;
      return this;
    }

    public Builder setLogBtnHeight(int height) {
      config.logBtnHeight = height;
      return this;
    }

    public Builder setLogBtnWidth(int width) {
      config.logBtnWidth = width;
      return this;
    }

    public Builder setLogBtnMarginLeftAndRight(int margin) {
      config.logBtnMargin = margin;
      return this;
    }

    public Builder setLogBtnOffsetY(int offset) {
      config.logBtnOffsetY = offset;
      return this;
    }

    public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
      config.logBtnBackground = drawable;
      return this;
    }
  }
}
