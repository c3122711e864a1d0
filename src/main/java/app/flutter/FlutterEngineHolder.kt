/*
 * Builds Flutter engines for an initial route, either from a shared engine group created on first
 * use or as standalone engines, chosen by a remote config flag. Both paths start Dart with the
 * same three JSON arguments. Every engine gets the http and notify channels bound to its route.
 * Engines that are not for TV also get tracker, log, url and flutter_notify method channels, and
 * the last one is built with the caller's LiveData.
 */
package app.flutter

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.bridge.FlutterBridgeHelper
import app.bridge.FlutterParamProvider
import app.bridge.LogCallHandler
import app.bridge.NotifyCallHandler
import app.bridge.TrackCallHandler
import app.bridge.UrlCallHandler
import app.util4.JsonUtil
import app.util4.LogUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.dart.DartExecutor
import messaging.EventChannel
import messaging.MethodChannel
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.plugin.platform.PlatformViewsController

object FlutterEngineHolder {
    /**
     * The group is built on first access from the application context, and group engines share it
     * after that.
     */
    private val groupLazy = lazy { FlutterEngineGroup(TingApplication.getAppContext()) }

    fun createEngine(
        context: Context,
        initialRoute: String,
        data: MutableLiveData<FlutterMethodCallWrapper>? = null,
        isTV: Boolean
    ): FlutterEngine {
        val args = buildEngineArgs()
        val useGroup = isGroupEnabled()
        val engine = if (useGroup) {
            val o = FlutterEngineGroup.Options(context)
            o.setInitialRoute(initialRoute)
            o.setDartEntrypointArgs(args)
            // On the group path the route and the arguments travel through Options.
            engineGroup.createAndRunEngine(o)
        } else {
            val config = FlutterInjector.instance()
            val flutterJNI = config.flutterJNIFactory.provideFlutterJNI()
            val fe = FlutterEngine(
                context,
                config.flutterLoader(),
                flutterJNI,
                PlatformViewsController(),
                null,
                true
            )
            // The route is set before the entrypoint runs, so Dart starts on that route.
            fe.navigationChannel.setInitialRoute(initialRoute)
            fe.dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault(), args)
            fe
        }

        // 插件 Channel 仅在 isTV 为 false 时注册，基础 Channel 所有引擎都注册
        if (!isTV) {
            registerPluginChannels(engine, data)
        }
        registerBasicChannels(engine, initialRoute)
        return engine
    }

    fun isGroupEnabled(): Boolean {
        // Reads AndroidFlutterUseGroup with false as the default. The value is read again and
        // logged on every engine creation.
        val useGroup = ConfigManager.getBoolOrDefault("AndroidFlutterUseGroup", false)
        LogUtil.logDebug("FlutterEngineGroupHolder", "flutterUseGroup $useGroup")
        return useGroup
    }

    fun buildEngineArgs(): List<String> {
        val args = Array(3) { "" }
        // A null JSON becomes an empty string, so the positions stay fixed: 0 network, 1 login, 2
        // device.
        args[0] = JsonUtil.toJson(FlutterParamProvider.getNetEventParams()) ?: ""
        args[1] = JsonUtil.toJson(FlutterParamProvider.getLoginEventParams()) ?: ""
        args[2] = JsonUtil.toJson(FlutterParamProvider.getDeviceEventParams()) ?: ""
        return listOf(*args)
    }

    /**
     * The first read of this property creates the group.
     */
    val engineGroup: FlutterEngineGroup
        get() = groupLazy.value

    fun getEngineGroupInstance(): FlutterEngineGroup = engineGroup

    fun registerBasicChannels(flutterEngine: FlutterEngine, initialRoute: String) {
        // These are EventChannels whose stream handler FlutterBridgeHelper builds from the route
        // and the channel name.
        registerMethodChannel(flutterEngine, "com.ximalaya.ting.kid/http", initialRoute)
        registerMethodChannel(flutterEngine, "com.ximalaya.ting.kid/notify", initialRoute)
    }

    private fun registerMethodChannel(
        engine: FlutterEngine,
        channel: String,
        route: String
    ) {
        EventChannel(engine.dartExecutor.binaryMessenger, channel).setStreamHandler(FlutterBridgeHelper.createChannel(route, channel))
    }

    fun registerPluginChannels(
        engine: FlutterEngine,
        data: MutableLiveData<FlutterMethodCallWrapper>?
    ) {
        // Each engine gets new handler instances. data may be null and is passed on to
        // NotifyCallHandler as it is.
        registerChannel(engine, "com.ximalaya.ting.kid/tracker", TrackCallHandler())
        registerChannel(engine, "com.ximalaya.ting.kid/log", LogCallHandler())
        registerChannel(engine, "com.ximalaya.ting.kid/url", UrlCallHandler())
        registerChannel(engine, "com.ximalaya.ting.kid/flutter_notify", NotifyCallHandler(data))
    }

    private fun registerChannel(
        engine: FlutterEngine,
        channel: String,
        handler: MethodChannel.MethodCallHandler
    ) {
        val channel = MethodChannel(engine.dartExecutor.binaryMessenger, channel)
        channel.setMethodCallHandler(handler)
    }
}
