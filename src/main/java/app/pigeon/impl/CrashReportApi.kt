/*
 * Takes error and analytics calls from Flutter. Dart error reports become a FlutterError carrying
 * a rebuilt Java stack trace, which goes to CrashReporter, while event tracking goes to
 * UmengEvent. recordException and recordCrash both go through reportError, and the map-based
 * trackEvent and onEvent reach the string-map and plain tracking paths. Several calls have empty
 * bodies and do nothing. Event logging needs an attached activity and is dropped without notice
 * while currentActivity is null.
 */
package app.pigeon.impl

import app.AppConfig
import app.util.showShortToast
import app.crash.CrashReporter
import plugin.base.ActivityAwarePlugin
import flutter.sdk.bridge.AnalyticsMessages
import app.umeng.UmengEvent
import com.dorrerix.flutter.sdk.flutter_sdk_base.util.FlutterError

class CrashReportApi : ActivityAwarePlugin(), AnalyticsMessages.AnalyticsHandler {
    override fun initCrashSdk(appKey: String, channel: String) {
    }

    override fun reportError(
        exception: String,
        stackTraceElements: List<Any?>,
        reason: String,
        information: String
    ) {
        // 调试模式下提示崩溃SDK未初始化
        if (AppConfig.isDebugMode && !CrashReporter.isInitialized()) {
            currentActivity?.showShortToast("没有初始化XihangCrash")
        }

        // E.g. exception "StateError", reason "in build" and information "x" give "StateError.
        // Error thrown in build. information: x".
        val strErr = exception + ". Error thrown " + reason + ". information: " + information
        // From here on, the name exception refers to this FlutterError, not to the String
        // parameter.
        val exception = FlutterError(strErr)
        val elements = mutableListOf<StackTraceElement>()
        // Frames that fail to convert come back as null and are filtered out, so the trace holds
        // only the frames that converted.
        elements.addAll(stackTraceElements.map {
            (it as Map<String, String>).toStackTraceElement()
        }.filterNotNull())
        exception.stackTrace = elements.toTypedArray()
        CrashReporter.reportException(exception)
    }

    override fun reportErrorMessage(errorMsg: String) {
    }

    /**
     * Returns null when a frame cannot be built. A "line" of "12a" throws NumberFormatException,
     * and a missing "method" makes StackTraceElement throw on its null method name; both are
     * caught here. A missing "line" becomes 0 and a missing "class" becomes "".
     */
    private fun Map<String, String>.toStackTraceElement(): StackTraceElement? {
        var element: StackTraceElement? = null
        try {
            val file = get("file")
            val line = get("line")
            val cls = get("class") ?: ""
            val method = get("method")
            element = StackTraceElement(cls, method, file, line?.toInt() ?: 0)
        } catch (e: Exception) {
        }
        return element
    }

    override fun setUserId(userId: String) {
        CrashReporter.setUserId(userId)
    }

    override fun trackPage(eventName: String) {
    }

    override fun trackEvent(eventName: String) {
        // Events are logged only with an attached activity, which is passed to UmengEvent as the
        // context.
        currentActivity?.let {
            UmengEvent.logEvent(it, eventName)
        }
    }

    override fun trackEventWithParams(
        eventName: String,
        eventParameters: MutableMap<String, String>
    ) {
        currentActivity?.let {
            UmengEvent.logEvent(it, eventName, eventParameters)
        }
    }

    override fun trackScreen(eventName: String) {
    }

    override fun initSdk(appKey: String, channel: String) {
    }

    override fun recordException(
        exception: String,
        stackTraceElements: List<Any?>,
        reason: String,
        information: String
    ) {
        // Same handling as reportError, including the debug toast.
        reportError(exception, stackTraceElements, reason, information)
    }

    override fun recordCrash(
        exception: String,
        stackTraceElements: List<Any?>,
        reason: String,
        information: String
    ) {
        reportError(exception, stackTraceElements, reason, information)
    }

    override fun logError(errorMsg: String) {
    }

    /** The parameters' values as text, e.g. a Dart int 3 as "3". */
    override fun trackEvent(eventName: String, eventParameters: Map<Any?, Any?>) {
        trackEventWithParams(
            eventName,
            eventParameters.entries.associate { (k, v) -> k.toString() to v.toString() }.toMutableMap()
        )
    }

    override fun onEvent(eventName: String) {
        trackEvent(eventName)
    }

    override fun onEventStart(eventName: String) {
    }

    override fun onEventEnd(eventName: String) {
    }
}
