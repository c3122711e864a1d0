package engine

import app.flutter.FlutterEngineHolder
import com.ximalaya.ting.kid.TingApplication
import io.flutter.embedding.engine.FlutterEngine

/**
 * Keeps one Flutter engine per initial route, so a page that comes back attaches to the engine it
 * used before instead of starting a new one.
 */
class FlutterEngineManager private constructor() {
    private val engines = HashMap<String, FlutterEngine>()

    fun getEngine(route: String): FlutterEngine {
        return engines.getOrPut(route) {
            FlutterEngineHolder.createEngine(TingApplication.getAppContext(), route, null, false)
        }
    }

    companion object {
        private val lazyInstance by lazy { FlutterEngineManager() }

        @JvmStatic
        fun getInstance(): FlutterEngineManager = lazyInstance
    }
}
