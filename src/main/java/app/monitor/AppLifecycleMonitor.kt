/*
 * Watches every activity through Application lifecycle callbacks to detect entering and leaving
 * the app and to log page visits. register probes for the router class and then installs
 * ActivityCallbacks. The callbacks count activities that were created and not yet destroyed. The
 * first creation logs entry, marks NetworkMonitor as entered and opens SplashADActivity. A return
 * to zero logs exit. currentActivity follows resumes.
 */
package app.monitor

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import app.logging.LogWriter
import com.dorrerix.flutter_sdk_ad.splash.SplashADActivity
import com.dorrerix.router.RouterPathUtil

@SuppressLint("StaticFieldLeak")
object AppLifecycleMonitor {
    /**
     * Counts creations minus destructions, not visibility, so moving to the background with
     * activities alive is not an exit.
     */
    var activityCount = 0
    var currentActivity: Activity? = null
    var routerAvailable = false

    fun onEnterApp(activity: Activity) {
        LogWriter.log("appLifecycleLog enterApp")
        NetworkMonitor.markAppEntered()
        // The splash activity's own creation raises the count to 2, so it does not trigger entry
        // again.
        activity.startActivity(Intent(activity, SplashADActivity::class.java))
    }

    fun onExitApp() {
        LogWriter.log("appLifecycleLog exitApp")
    }

    /**
     * Lets logPage reach RouterPathUtil only when the class can be loaded.
     */
    fun checkRouterAvailable() {
        routerAvailable = try {
            Class.forName("com.dorrerix.router.RouterPathUtil")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    fun register(application: Application) {
        // Runs before registering so the first creation's page log already sees the flag.
        checkRouterAvailable()
        application.registerActivityLifecycleCallbacks(ActivityCallbacks())
    }

    class ActivityCallbacks : Application.ActivityLifecycleCallbacks {

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            activityCount++
            if (activityCount == 1) {
                onEnterApp(activity)
            }
            // Logged after onEnterApp, so the entry log comes before the first page log.
            logPage(activity, "create")
        }

        override fun onActivityDestroyed(activity: Activity) {
            logPage(activity, "destroy")
            activityCount--
            if (activityCount == 0) {
                onExitApp()
            }
        }

        override fun onActivityResumed(activity: Activity) {
            // Updated on every resume, so it holds the most recently resumed activity.
            currentActivity = activity
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }
    }

    fun logPage(activity: Activity, tag: String) {
        if (!routerAvailable) return
        LogWriter.log("pageLog ${activity::class.java.simpleName} $tag path: ${RouterPathUtil.getPath(activity)}")
    }
}
