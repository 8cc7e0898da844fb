package base

import android.app.Application
import plugin.base.Releasable

/**
 * The app's Application (the manifest names it): handlers reach it through the application
 * context. init starts what is held back until the user agrees to the privacy terms; release is
 * the same start under Releasable's name.
 */
class FlutterApplication : Application(), Releasable {
    fun init() {
    }

    override fun release() {
        init()
    }
}
