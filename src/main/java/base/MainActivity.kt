package base

import io.flutter.embedding.android.FlutterActivity

/** The launcher activity: hosts the Flutter engine, whose plugins the registrant adds. */
class MainActivity : FlutterActivity()
