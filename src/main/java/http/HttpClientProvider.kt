package http

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * Hands out OkHttp builders that share one connection pool and dispatcher, so clients built for
 * different purposes (e.g. the voice WebSocket) reuse threads and connections.
 */
object HttpClientProvider {

    private val base: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()
    }

    /** A builder derived from the shared client; callers add their own settings. */
    @JvmStatic
    fun builder(): OkHttpClient.Builder = base.newBuilder()
}
