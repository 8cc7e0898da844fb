/*
 * Forwards analytics and crash calls from Flutter to native services. trackEvent and onEvent log
 * to UmengEvent with the application context, but only while an activity is attached.
 * recordException and recordCrash both go through reportError. reportError builds a FlutterError
 * whose message joins the exception, reason and information, and whose stack trace is rebuilt from
 * the Flutter frame maps. setUserId passes the id to CrashReporter.
 */
package app.flutter.handlers

import app.AppConfig
import app.crash.CrashReporter
import app.umeng.UmengEvent
import app.util.showShortToast
import plugin.base.ActivityAwarePlugin
import com.dorrerix.flutter.sdk.flutter_sdk_base.util.FlutterError
import flutter.sdk.bridge.AnalyticsMessages.AnalyticsHandler
import io.flutter.embedding.engine.plugins.FlutterPlugin

/** The older AnalyticsHandler (unregistered): abstract, it lacks the newer version's methods. */
abstract class AnalyticsCrashApi(val binding: FlutterPlugin.FlutterPluginBinding) : ActivityAwarePlugin(), AnalyticsHandler {
    override fun initSdk(appKey: String, channel: String) {

    }

    override fun onEventStart(eventName: String){

    }

    override fun recordException(
        exception: String,
        stackTraceElements: List<Any?>,
        reason: String,
        information: String,
    ) {
        reportError(exception, stackTraceElements, reason, information)
    }

    /**
     * Reads the four keys as strings. A missing class becomes "" and a missing line becomes 0. A
     * missing method makes the StackTraceElement constructor throw, as does a line that is not a
     * String or not numeric, and each of these returns null. For example, file "main.dart", line
     * "42", class "App" and method "build" give App.build(main.dart:42).
     */
    fun parseFlutterStackFrame(frame: Map<String, Any?>): StackTraceElement? {
        return try {
            val file = frame["file"] as String?
            val line = frame["line"] as String?
            val klass = frame["class"] as String?
            val method = frame["method"] as String?
            StackTraceElement(klass ?: "", method, file, line?.toInt() ?: 0)
        } catch (e: Exception) {
            null
        }
    }

    override fun reportError(
        exception: String,
        stackTraceElements: List<Any?>,
        reason: String,
        information: String,
    ) {
        // Only in debug builds is a toast shown when CrashReporter is not initialized. The report
        // is still attempted either way.
        if (AppConfig.isDebugMode && !CrashReporter.isInitialized()) {
            currentActivity()
                ?.let { it.showShortToast("没有初始化XihangCrash") }
        }
        // For example, exception "StateError", reason "while building" and information "x" give
        // "StateError. Error thrown while building. information: x".
        val errMsg = "$exception. Error thrown $reason. information: $information"
        val ex = FlutterError(errMsg)

        // Frames that cannot be parsed are skipped
        val realStackTraceElements = stackTraceElements.mapNotNull {
            // Each element must be a map. Only failures inside parseFlutterStackFrame become
            // skipped frames.
            parseFlutterStackFrame(it as Map<String, Any?>)
        }
        // Replaces the native call-site trace, so the report shows the Dart frames instead.
        ex.stackTrace = realStackTraceElements.toTypedArray()
        CrashReporter.reportException(ex)
    }

    override fun trackEvent(eventName: String, eventParameters: Map<Any?, Any?>) {
        // Events are dropped when no activity is attached, even though logging uses the
        // application context.
        currentActivity() ?: return
        // Keys and values are turned into strings, so a null value becomes "null". When keys
        // collide after conversion, the last one wins.
        UmengEvent.logEvent(binding.applicationContext, eventName,
            eventParameters.entries.associate { (k, v) -> k.toString() to v.toString() })
    }

    override fun recordCrash(
        exception: String,
        stackTraceElements: List<Any?>,
        reason: String,
        information: String,
    ) {
        reportError(exception, stackTraceElements, reason, information)
    }

    override fun onEventEnd(eventName: String) {

    }

    override fun onEvent(eventName: String){
        currentActivity() ?: return
        UmengEvent.logEvent(binding.applicationContext, eventName)
    }

    override fun logError(errorMsg: String) {

    }

    override fun setUserId(userId: String) {
        CrashReporter.setUserId(userId)
    }

}
