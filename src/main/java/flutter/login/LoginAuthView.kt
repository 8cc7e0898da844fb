/*
 * Hosts a one-key login page on top of OneKeyLogin. The caller injects a LoginConfig and optional
 * callbacks. The base class asks for the layout and for the UI builder, and this class fills the
 * custom view and the vendor UI from that config. Token results, failures, back presses, switch
 * taps and page finish are each relayed to their matching callback, and an unset callback drops
 * the event. setConfig must run before any view or UI building, because every styling step reads
 * the lateinit config.
 */
package flutter.login

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.graphics.LightingColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.login.pigeon.OneKeyLoginMessages as LoginMessages
import app.storage.onClick
import app.storage.parseHexColor
import app.util.setVisible
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.dorrerix.aliauth.OneKeyLogin
import com.dorrerix.flutter.sdk.flutter_sdk_login.R
import images.DrawableLoader

class LoginAuthView(private val activity: Activity) : OneKeyLogin(activity) {
    /**
     * Each callback is nullable and invoked with a safe call, so leaving one unset ignores that
     * event, and passing null to a setter detaches it.
     */
    private var tokenCallback: ((String) -> Unit)? = null
    private var errorCallback: ((String) -> Unit)? = null
    private var backCallback: (() -> Unit)? = null
    private var switchCallback: (() -> Unit)? = null
    private var finishCallback: (() -> Unit)? = null
    /**
     * Every styling method reads this through getConfig, so reading it before setConfig throws
     * UninitializedPropertyAccessException; set it before the base class builds the UI or the
     * custom view.
     */
    private lateinit var config: LoginMessages.LoginConfig

    // Setting callbacks
    fun setBackCallback(callback: (() -> Unit)?) {
        backCallback = callback
    }

    fun setTokenCallback(callback: ((String) -> Unit)?) {
        tokenCallback = callback
    }

    fun setSwitchCallback(callback: (() -> Unit)?) {
        switchCallback = callback
    }

    fun setFinishCallback(callback: (() -> Unit)?) {
        finishCallback = callback
    }

    fun setConfig(config: LoginMessages.LoginConfig) {
        this.config = config
    }

    fun setErrorCallback(callback: ((String) -> Unit)?) {
        errorCallback = callback
    }

    fun getConfig(): LoginMessages.LoginConfig {
        return config
    }

    override fun getLayoutId(): Int {
        return R.layout.login_layout
    }

    override fun onTokenSuccess(token: String) {
        tokenCallback?.invoke(token)
    }

    override fun onTokenFailed(message: String) {
        errorCallback?.invoke(message)
    }

    override fun onCustomViewCreated(view: View) {
        // Each lookup uses !!, so the inflated login_layout must contain every id used here, or
        // this method throws NullPointerException.
        val ivBack = view.findViewById<ImageView>(R.id.ivBack)!!
        ivBack.setImageDrawable(DrawableLoader.load(activity, getConfig().getClosImage()))
        // The close button is bound to its click handler below even when hidden; only its
        // visibility depends on getShowClose.
        if (!getConfig().getShowClose())
            ivBack.setVisible(false)
        ivBack.onClick {
            // Closing reports through finishCallback, not backCallback, which is raised only from
            // onPageBack.
            finishCallback?.invoke()
            quitLoginPage()
        }
        val ivAppIcon = view.findViewById<ImageView>(R.id.ivAppIcon)!!
        ivAppIcon.setImageDrawable(DrawableLoader.load(activity, getConfig().getAppIcon()))
        val tvAppName = view.findViewById<TextView>(R.id.tvAppName)!!
        tvAppName.text = getConfig().getAppName()
        // The config color is narrowed with toInt to the Int ARGB form that setTextColor takes,
        // and the same value colors the title and the switch label.
        tvAppName.setTextColor(getConfig().getTextColor().toInt())
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)!!
        // The elvis fallback turns a null title into empty text.
        tvTitle.text = getConfig().getTitle() ?: ""
        tvTitle.setTextColor(getConfig().getTextColor().toInt())
        val linSwitch = view.findViewById<View>(R.id.linSwitch)!!
        // Tapping the switch row raises switchCallback and closes the page; unlike the close
        // button, it does not raise finishCallback here.
        linSwitch.onClick {
            switchCallback?.invoke()
            quitLoginPage()
        }
        val ivSwitch = view.findViewById<ImageView>(R.id.ivSwitch)!!
        ivSwitch.setImageDrawable(DrawableLoader.load(activity, getConfig().getChangePhoneImage()))
        val tvSwitch = view.findViewById<TextView>(R.id.tvSwitch)!!
        tvSwitch.text = getConfig().getChangePhoneText()
        tvSwitch.setTextColor(getConfig().getTextColor().toInt())
    }

    override fun onPageBack() {
        backCallback?.invoke()
    }

    // Builds a new UI config, using the landscape layout when the config asks for it
    override fun AuthUIConfig.Builder.buildUiConfig(): AuthUIConfig.Builder {
        val builder = AuthUIConfig.Builder()
        // The orientation flag is checked for null first, so both null and false fall through to
        // the portrait setup below.
        if (getConfig().getIsLandscape() != null) {
            if (getConfig().getIsLandscape()) {
                // Only the landscape branch hides the status bar; otherwise both branches set the
                // same switches and differ only in sizes, offsets and orientation.
                builder.setStatusBarHidden(true)
                builder.setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                builder.setStatusBarColor(Color.TRANSPARENT)
                builder.setNavHidden(true)
                builder.setLogoHidden(true)
                builder.setSloganHidden(true)
                builder.setLightColor(true)
                builder.setSwitchAccHidden(true)
                getConfig().getBackgroundImage()?.let {
                    val backgroundDrawable = DrawableLoader.load(activity, it)
                    builder.setPageBackgroundDrawable(backgroundDrawable)
                }
                // Landscape uses a 26 dp number at offset 110, privacy text at 170, size 17
                // checkboxes and a 360-wide button at 200; portrait uses 20, 278, 324, 15, 320 and
                // 358.
                builder.setNumberSizeDp(26)
                builder.setNumFieldOffsetY(110)
                builder.setNumberColor(getConfig().getTextColor().toInt())
                builder.setVendorPrivacyPrefix("")
                builder.setVendorPrivacySuffix("")
                builder.setAppPrivacyOne("用户协议", getConfig().getUserAgreementUrl())
                builder.setAppPrivacyTwo("隐私协议", getConfig().getPrivacyPolicyUrl())
                builder.setAppPrivacyColor(getConfig().getPrivacyTextColor().toInt(), getConfig().getPrivacyLinkColor().toInt())
                builder.setPrivacyTextSizeDp(11)
                builder.setPrivacyOffsetY(170)
                builder.setCheckBoxWidth(17)
                builder.setCheckBoxHeight(17)
                // The checkbox images go through DrawableLoader again on every call to
                // buildUiConfig.
                builder.setCheckedImgDrawable(DrawableLoader.load(activity, getConfig().getCheckOnImage()))
                builder.setUncheckedImgDrawable(DrawableLoader.load(activity, getConfig().getCheckOffImage()))
                builder.setLogBtnText(getConfig().getLoginButtonText())
                builder.setLogBtnTextColor(getConfig().getLoginButtonTextColor().toInt())
                builder.setLogBtnTextSizeDp(17)
                builder.setLogBtnHeight(50)
                builder.setLogBtnWidth(360)
                builder.setLogBtnMarginLeftAndRight(25)
                builder.setLogBtnOffsetY(200)
                // Each build gets a fresh rounded drawable filtered with the config's login button
                // color.
                builder.setLogBtnBackgroundDrawable(createRoundedBackground(getConfig().getLoginButtonColor().toInt()))
                builder.setProtocolGravity(Gravity.CENTER_VERTICAL)
                builder.setProtocolLayoutGravity(Gravity.CENTER_VERTICAL)
                builder.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                // Returning here skips the portrait defaults entirely.
                return builder
            }
        }
        // This is the portrait path, used when the orientation flag is null or false.
        builder.setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        builder.setStatusBarColor(Color.TRANSPARENT)
        builder.setNavHidden(true)
        builder.setLogoHidden(true)
        builder.setSloganHidden(true)
        builder.setLightColor(true)
        builder.setSwitchAccHidden(true)
        getConfig().getBackgroundImage()?.let {
            val backgroundDrawable = DrawableLoader.load(activity, it)
            builder.setPageBackgroundDrawable(backgroundDrawable)
        }
        builder.setNumberSizeDp(20)
        builder.setNumFieldOffsetY(278)
        builder.setNumberColor(getConfig().getTextColor().toInt())
        builder.setVendorPrivacyPrefix("")
        builder.setVendorPrivacySuffix("")
        builder.setAppPrivacyOne("用户协议", getConfig().getUserAgreementUrl())
        builder.setAppPrivacyTwo("隐私协议", getConfig().getPrivacyPolicyUrl())
        builder.setAppPrivacyColor(getConfig().getPrivacyTextColor().toInt(), getConfig().getPrivacyLinkColor().toInt())
        builder.setPrivacyTextSizeDp(11)
        builder.setPrivacyOffsetY(324)
        builder.setCheckBoxWidth(15)
        builder.setCheckBoxHeight(15)
        builder.setCheckedImgDrawable(DrawableLoader.load(activity, getConfig().getCheckOnImage()))
        builder.setUncheckedImgDrawable(DrawableLoader.load(activity, getConfig().getCheckOffImage()))
        builder.setLogBtnText(getConfig().getLoginButtonText())
        builder.setLogBtnTextColor(getConfig().getLoginButtonTextColor().toInt())
        builder.setLogBtnTextSizeDp(17)
        builder.setLogBtnHeight(50)
        builder.setLogBtnWidth(320)
        builder.setLogBtnMarginLeftAndRight(27)
        builder.setLogBtnOffsetY(358)
        builder.setLogBtnBackgroundDrawable(createRoundedBackground(getConfig().getLoginButtonColor().toInt()))
        builder.setProtocolGravity(Gravity.CENTER_VERTICAL)
        builder.setProtocolLayoutGravity(Gravity.CENTER_VERTICAL)
        builder.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        return builder
    }

    /**
     * Finish is reported to the listener before the base class runs its own finish handling.
     */
    override fun onPageFinish() {
        finishCallback?.invoke()
        super.onPageFinish()
    }

    private fun createRoundedBackground(color: Int): Drawable {
        // The corner radius is 25 dp converted to pixels, so a density of 3.0 gives 75.0.
        val radius = dpToPx(25).toFloat()
        // The eight values give every corner the same x and y radius, and the null inset and inner
        // radii make a solid rounded rectangle rather than a ring.
        val roundRectShapeDrawable =
            ShapeDrawable(
                RoundRectShape(
                    floatArrayOf(
                        radius, radius, radius, radius,
                        radius, radius, radius, radius
                    ), null, null
                )
            )
        // LightingColorFilter multiplies each RGB channel by its first argument and adds its
        // second, so the painted fill is computed from the shape's paint and the button color.
        roundRectShapeDrawable.colorFilter = LightingColorFilter(parseHexColor("000000"), color)
        return roundRectShapeDrawable
    }

    private fun dpToPx(dp: Int): Int {
        // This truncates toward zero instead of rounding, so 25 dp at a density of 1.5 gives 37,
        // not 38.
        return (dp * activity.resources.displayMetrics.density).toInt()
    }
}
