// Stand-in for the carrier one-key login SDK (a sign-in service that is not here): the called
// members only. The stand-in's page is plain: it keeps the texts (the privacy terms' names and
// the login button's) and the login button's background, and the setters that only style the
// page change nothing.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

/** What the login page says. */
public final class AuthUIConfig {
  String privacyOneName = "";
  String privacyTwoName = "";
  String logBtnText = "";
  Drawable logBtnBackground;

  private AuthUIConfig() {
  }

  public static final class Builder {
    private final AuthUIConfig config = new AuthUIConfig();

    public AuthUIConfig create() {
      return config;
    }

    /**
     * The url is ignored in this stub, so the page only shows the terms' name, while the SDK keeps
     * the url and opens it from the terms' link.
     */
    public Builder setAppPrivacyOne(String name, String url) {
      config.privacyOneName = name;
      return this;
    }

    public Builder setAppPrivacyTwo(String name, String url) {
      config.privacyTwoName = name;
      return this;
    }

    public Builder setLogBtnText(String text) {
      config.logBtnText = text;
      return this;
    }

    /**
     * This setter and the other styling setters below, apart from the login button's background,
     * return the builder and change nothing in this stub, while the SDK applies them to its login
     * page.
     */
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
      return this;
    }

    public Builder setNumberSizeDp(int size) {
      return this;
    }

    public Builder setNumFieldOffsetY(int offset) {
      return this;
    }

    public Builder setNumberColor(int color) {
      return this;
    }

    public Builder setAppPrivacyColor(int baseColor, int linkColor) {
      return this;
    }

    public Builder setPrivacyTextSizeDp(int size) {
      return this;
    }

    public Builder setPrivacyOffsetY(int offset) {
      return this;
    }

    public Builder setCheckBoxWidth(int width) {
      return this;
    }

    public Builder setCheckBoxHeight(int height) {
      return this;
    }

    public Builder setCheckedImgDrawable(Drawable drawable) {
      return this;
    }

    public Builder setUncheckedImgDrawable(Drawable drawable) {
      return this;
    }

    public Builder setLogBtnTextColor(int color) {
      return this;
    }

    public Builder setLogBtnTextSizeDp(int size) {
      return this;
    }

    public Builder setLogBtnHeight(int height) {
      return this;
    }

    public Builder setLogBtnWidth(int width) {
      return this;
    }

    public Builder setLogBtnMarginLeftAndRight(int margin) {
      return this;
    }

    public Builder setLogBtnOffsetY(int offset) {
      return this;
    }

    public Builder setLogBtnBackgroundDrawable(Drawable drawable) {
      config.logBtnBackground = drawable;
      return this;
    }
  }
}
