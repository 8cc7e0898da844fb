/*
 * Flutter plugin that binds the WeChat share handler and the login host to their channel APIs and
 * forwards activity lifecycle events to both. Attaching to the engine initializes WXManager and
 * registers both handlers. Detaching sets both APIs to null, so the channel no longer routes calls
 * to them. The activity callbacks use the login host created on engine attach, so they rely on
 * Flutter attaching the engine before any activity.
 */
package app.wechat

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import wechat.channel.WechatApiSetup
import wechat.channel.WechatLoginApiSetup
import com.dorrerix.wechat.WXManager

class WechatLoginPlugin : FlutterPlugin,
    ActivityAware {

    /**
     * Created on first access, which happens in onAttachedToEngine. The same instance is then
     * reused for every activity attach.
     */
    private val sharePigeon by lazy { createSharePigeon() }
    /**
     * Assigned in onAttachedToEngine. Any access before that throws.
     */
    private lateinit var wechatLoginPigeonImpl: WechatLoginHost

    private fun createSharePigeon(): WechatShareHandler {
        return WechatShareHandler()
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        WXManager.init(binding.applicationContext)
        wechatLoginPigeonImpl = WechatLoginHost(binding.binaryMessenger)
        WechatApiSetup.setUp(binding.binaryMessenger, sharePigeon)
        WechatLoginApiSetup.setUp(binding.binaryMessenger, wechatLoginPigeonImpl)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        WechatApiSetup.setUp(binding.binaryMessenger, null)
        WechatLoginApiSetup.setUp(binding.binaryMessenger, null)
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        sharePigeon.onAttachedToActivity(binding)
        wechatLoginPigeonImpl.onAttachedToActivity(binding)
    }

    /**
     * On a configuration change the share handler leaves the old activity and attaches to the new
     * one as on a full detach and attach; the login host only swaps its activity, so a QR login
     * under way goes on.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        sharePigeon.onDetachedFromActivity()
        wechatLoginPigeonImpl.onDetachedFromActivityForConfigChanges()
    }

    /**
     * The share handler attaches as it would on a first attach, while the login host receives the
     * config-change reattach.
     */
    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        sharePigeon.onAttachedToActivity(binding)
        wechatLoginPigeonImpl.onReattachedToActivityForConfigChanges(binding)
    }

    override fun onDetachedFromActivity() {
        sharePigeon.onDetachedFromActivity()
        wechatLoginPigeonImpl.onDetachedFromActivity()
    }

}
