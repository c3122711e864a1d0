package service

import com.dravaren.vtloginsdk.network.cookie.LoginCookieJar
import com.dravaren.vtloginsdk.network.interceptor.HeaderInterceptor
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Builds the Retrofit services of the picture-book cloud, one Retrofit per base address: the
 * login cookies, the common headers, Gson bodies, and calls that run on the io scheduler.
 */
class ServiceFactory private constructor() {

    private val retrofits = HashMap<String, Retrofit>()

    @Synchronized
    fun <T> create(service: Class<T>, baseUrl: String): T {
        val retrofit = retrofits.getOrPut(baseUrl) {
            val client = OkHttpClient.Builder()
                .callTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(HeaderInterceptor())
                .cookieJar(LoginCookieJar())
                .build()
            Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit.create(service)
    }

    companion object {
        private val instance = ServiceFactory()

        @JvmStatic
        fun getInstance(): ServiceFactory = instance
    }
}
