/*
 * Flutter plugin that registers a method channel with a handler when attached to the engine. It
 * answers getPlatformVersion with "Android" plus the OS release, and every other method with
 * notImplemented. Detaching removes the handler.
 */
package beltedex

import io.flutter.embedding.engine.plugins.FlutterPlugin
import messaging.MethodCall
import messaging.MethodChannel
import messaging.MethodChannel.MethodCallHandler
import messaging.MethodChannel.Result

/** BelteDexPlugin */
class BelteDexPlugin: FlutterPlugin, MethodCallHandler {
  /**
   * Assigned in onAttachedToEngine, so onDetachedFromEngine must run only after an attach.
   */
  private lateinit var channel : MethodChannel

  override fun onMethodCall(call: MethodCall, result: Result) {
    if (call.method == "getPlatformVersion") {
      result.success("Android ${android.os.Build.VERSION.RELEASE}")
    } else {
      result.notImplemented()
    }
  }

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_localization")
    channel.setMethodCallHandler(this)
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }
}
