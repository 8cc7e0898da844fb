package flutter

/**
 * Every override has an empty body, so none of these callbacks does any work.
 */
class FlutterMidiPlugin : ei.a_2, fi.a_2 {
    override fun o(flutterPluginBinding: ei.a_2.b_2) {
    }

    override fun O0(binding: fi.c_2) {

    }

    override fun f7(binding: fi.c_2) {

    }

    override fun a2() {
    }

    override fun h1() {
    }

    override fun j(binding: ei.a_2.b_2) {
    }
}
