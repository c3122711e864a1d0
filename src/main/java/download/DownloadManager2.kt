/*
 * Holds process-wide download settings and starts downloads. init records the app cache directory
 * and the debug flag, and stores an HTTP client, building a default one if none is passed.
 * startDownload creates a task and registers it.
 */
package download

import android.content.Context
import android.util.Log
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

object DownloadManager2 {
    var client: OkHttpClient? = null

    var cacheDir: String? = null

    private var debugEnabled = false

    /**
     * Created on first access, not in init.
     */
    val queue:DownloadTaskHandler by lazy {
        log("queue create")
        DownloadQueue()
    }

    /**
     * Used by init when no client is passed: 15 s connect timeout, and 120 s read and write
     * timeouts.
     */
    fun buildClient(): OkHttpClient {
        return OkHttpClient().newBuilder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(120, TimeUnit.SECONDS)
            .writeTimeout(120, TimeUnit.SECONDS)
            .build()

    }

    /**
     * An extension on CoroutineScope, so the task receives the caller's scope; the task is
     * registered before it is returned.
     */
    fun CoroutineScope.startDownload(
        filePath: String,
        targetFile: File,
        listener: DownloadListener2?
    ): DownloadTask {
        val task = DownloadTask(this, filePath, targetFile, listener)
        DownloadRegistry.register(task)
        return task
    }

    fun init(context: Context, client: OkHttpClient? = null, debugEnable:Boolean = false){
        cacheDir = context.cacheDir.absolutePath
        this.debugEnabled = debugEnable
        this.client = client ?: buildClient()
        log("QDownload init_ok")
    }

    /**
     * Prints nothing until init has set debugEnabled to true.
     */
    fun log(msg:String?){
        if (debugEnabled){
            Log.d("QDownload-",msg.toString())
        }
    }
}
