package flutter.plugin

import android.os.Build
import k.a.e.a.k_2
import k.a.e.a.l_2

/** FlutterSdkPlugin */
class FlutterSdkPlugin : k.a.d.b.i.a, l_2.c {

    private lateinit var channel: l_2

    override fun b(flutterPluginBinding: k.a.d.b.i.a.b) {
        // The channel name ties this plugin to the Dart side, so both ends must use the same
        // string.
        channel = l_2(flutterPluginBinding.b(), "flutter_sdk_ad")
        channel.e(this)
    }

    /**
     * Only "getPlatformVersion" is answered, with "Android " plus the release string; every other
     * name goes to result.c().
     */
    override fun D(call: k_2, result: l_2.d) {
        if (call.a == "getPlatformVersion") {
            result.a("Android ${Build.VERSION.RELEASE}")
        } else {
            result.c()
        }
    }

    override fun i(binding: k.a.d.b.i.a.b) {
        channel.e(null)
    }
}
