/*
 * Flutter plugin that exposes a method channel named com.example.record/messages, handled by a
 * RecordMethodHandler. One RecordAudioPermission object is shared between the handler and the host
 * activity. Attaching to the engine creates the holder, handler and channel. Attaching to an
 * activity gives the holder that activity and registers it for permission results, and detaching
 * undoes both. Activity wiring only takes effect after engine attachment has created the holder.
 */
package file

import app.callback3.RecordAudioPermission
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import messaging.MethodChannel
import record.RecordMethodHandler

class RecordPlugin : FlutterPlugin, ActivityAware {
    private var channel: MethodChannel? = null
    private var recordHandler: RecordMethodHandler? = null
    /**
     * This object is passed to the handler and also receives permission results from the activity.
     */
    private var activityHolder: RecordAudioPermission? = null
    private var activityBinding: ActivityPluginBinding? = null

    companion object {
    }

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        setupChannels(binding);
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        teardownChannels();
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        attachActivity(binding)
    }

    override fun onDetachedFromActivity() {
        detachActivity()
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        // A configuration change is treated as a full detach followed by a fresh attach with the
        // new binding.
        this.onDetachedFromActivity()
        this.onAttachedToActivity(binding)
    }

    override fun onDetachedFromActivityForConfigChanges() {
        this.onDetachedFromActivity()
    }

    private fun attachActivity(binding: ActivityPluginBinding) {
        activityBinding = binding
        // If the engine has not attached yet, the holder is null and only the binding is stored.
        activityHolder?.let {
            it.setActivity(binding.activity)
            activityBinding?.addRequestPermissionsResultListener(it)
        }
    }

    private fun detachActivity() {
        activityHolder?.let {
            it.setActivity(null)
            // The listener is removed through the stored binding, so the binding must be cleared
            // only afterwards.
            activityBinding?.removeRequestPermissionsResultListener(it)
        }
        activityBinding = null
    }

    private fun setupChannels(binding: FlutterPlugin.FlutterPluginBinding) {
        activityHolder = RecordAudioPermission()
        recordHandler = RecordMethodHandler(
            activityHolder!!, binding.binaryMessenger, binding.applicationContext
        )
        channel = MethodChannel(binding.binaryMessenger, "com.example.record/messages")
        channel?.setMethodCallHandler(recordHandler)
    }

    private fun teardownChannels() {
        // The handler is unset before the channel is dropped so no further calls reach a disposed
        // handler.
        channel?.setMethodCallHandler(null)
        channel = null
        recordHandler?.dispose()
        recordHandler = null
    }
}
