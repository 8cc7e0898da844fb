/*
 * Wires the app's pigeon host APIs to the Flutter engine and passes Flutter's activity lifecycle
 * on to them. On engine attach, each handler is created through register, which records it in
 * handlers, and is bound to its channel on the shared binary messenger. On engine detach, the same
 * channels are unbound by passing null and the list is emptied. Activity attach, reattach and
 * detach calls reach every recorded handler in registration order.
 */
package plugin.base

import android.util.Log
import app.flutter.handlers.StorageBridgeHolder
import com.dorrerix.flutter.sdk.flutter_sdk_practice.pigeonsimpl.AppStatusApiImpl
import com.dorrerix.flutter.sdk.flutter_sdk_practice.pigeonsimpl.FilePlayApiImpl
import pigeon.FilePlay
import app.pigeon.impl.AudioPlayerApi
import app.pigeon.impl.CommonPigeonImpl
import app.pigeon.impl.CrashReportApi
import app.pigeon.impl.SdkVersionPigeonImpl
import app.pigeon.impl.SecurityPigeonImpl
import app.pigeon.impl.StorageApi
import app.pigeon.impl.StorePigeonImpl
import app.pigeon.impl.ToastPigeonImpl
import app.pigeon.impl.UserPigeonImpl
import assets.image.PendingUriDispatcher
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import flutter.sdk.bridge.ErrorMaps.AudioHostApi as AudioHostApiSetup
import flutter.sdk.bridge.ErrorLists.CommonApi as CommonApiSetup
import flutter.sdk.bridge.AnalyticsMessages.AnalyticsHandler as CrashApiSetup
import bridge.DeviceInfoMessages.DeviceInfoApi as DeviceApiSetup
import flutter.sdk.bridge.LogReporterMessages.LogReporterApi as LoggerApiSetup
import app.messages.StorePigeon.StoreHost as StoreApiSetup
import flutter.sdk.bridge.SecurityApi as SecurityApiSetup
import app.messages.ToastMessages.ToastHostApi as ToastApiSetup
import flutter.sdk.bridge.BaseValueMessages.BaseValueApi as ValueHostApiSetup

/**
 * Builds every pigeon handler in onAttachedToEngine and passes activity binding to the handlers it
 * built.
 */
class HandlerRegistry : FlutterPlugin, ActivityAware {
    /**
     * Holds the handlers in registration order, which is also the order the activity callbacks
     * reach them.
     */
    val handlers = mutableListOf<ActivityAwarePlugin>()

    /**
     * Keeps the instance for activity forwarding and returns it, so setUp gets the same object
     * that later receives the activity callbacks.
     */
    fun <T : ActivityAwarePlugin> register(factory: () -> T): T {
        // Each register call runs its factory once, so every handler is a fresh instance per
        // engine attach.
        val handler = factory.invoke()
        handlers.add(handler)
        return handler
    }

    override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        Log.d("BasePluginLog", "onAttachedToEngine")
        val msg = flutterPluginBinding.binaryMessenger
        StorageBridgeHolder.setup(msg)
        ValueHostApiSetup.setUp(msg, register { StorageApi() })
        ToastApiSetup.setUp(msg, register { ToastPigeonImpl() })
        SecurityApiSetup.setUp(msg, register { SecurityPigeonImpl() })
        CrashApiSetup.setUp(msg, register { CrashReportApi() })
        CommonApiSetup.setUp(msg, register { CommonPigeonImpl(flutterPluginBinding) })
        AudioHostApiSetup.setUp(msg, register { AudioPlayerApi() })
        StoreApiSetup.setUp(msg, register { StorePigeonImpl() })
        LoggerApiSetup.setUp(msg, register { UserPigeonImpl() })
        DeviceApiSetup.setUp(msg, register { SdkVersionPigeonImpl() })
        // Registered only for the activity callbacks; no channel is set up for it here.
        register { AppStatusApiImpl(flutterPluginBinding) }
        FilePlay.HostApi.setUp(msg, register { FilePlayApiImpl(flutterPluginBinding) })
    }

    override fun onDetachedFromEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        Log.d("BasePluginLog", "onDetachedFromEngine")
        val msg = flutterPluginBinding.binaryMessenger
        // Passing null removes the handler from each channel, so messages sent after detach do not
        // reach the old instances.
        ValueHostApiSetup.setUp(msg, null)
        ToastApiSetup.setUp(msg, null)
        SecurityApiSetup.setUp(msg, null)
        CrashApiSetup.setUp(msg, null)
        CommonApiSetup.setUp(msg, null)
        AudioHostApiSetup.setUp(msg, null)
        StoreApiSetup.setUp(msg, null)
        LoggerApiSetup.setUp(msg, null)
        DeviceApiSetup.setUp(msg, null)
        // AppStatusApiImpl had no channel set up, so it has nothing to undo here.
        FilePlay.HostApi.setUp(msg, null)
        // Cleared last, so a later onAttachedToEngine starts from an empty list instead of adding a second copy of
        // every handler.
        handlers.clear()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        Log.d("BasePluginLog", "onAttachedToActivity")
        // Handlers exist only after onAttachedToEngine, so an activity bound before that reaches
        // none of them.
        handlers.forEach {
            it.onAttachedToActivity(binding)
        }
        // Flutter can now take a link: one held back before this is sent.
        PendingUriDispatcher.markReady()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // Config changes use the reattach path, so handlers get the new activity without their
        // onAttach hook running again.
        handlers.forEach {
            it.onReattachedToActivityForConfigChanges(binding)
        }
    }

    override fun onDetachedFromActivityForConfigChanges() {
        handlers.forEach {
            it.onDetachedFromActivityForConfigChanges()
        }
    }

    override fun onDetachedFromActivity() {
        // Forwards the final detach; AudioPlayerApi, for one, stops and releases all its players
        // on this call.
        handlers.forEach {
            it.onDetachedFromActivity()
        }
    }
}
