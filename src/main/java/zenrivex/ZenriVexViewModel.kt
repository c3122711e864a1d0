/*
 * Turns text into an audio file. synthesize uses the stored token if it is under two hours old;
 * otherwise it fetches and stores a new token and calls itself again. The audio is then taken from
 * a cache folder, or downloaded as AAC and written there, and the file path is passed to
 * onSuccess.
 */
package zenrivex

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.player.MediaFiles
import app.util2.PreferenceStore
import app.util4.FileUtil2
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.zenriVex.ZenriVexStreamConfig
import com.ximalaya.ting.kid.service.flow.FlowApi
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ZenriVexViewModel : ViewModel() {

    /**
     * Counts consecutive token fetches; synthesize resets it before each new fetch sequence and
     * fetchToken checks it.
     */
    private var retryCount = 0

    fun synthesize(text: String, fileName: String, onSuccess: (String) -> Unit, onError: () -> Unit) {
        // Exceptions thrown here are swallowed by runCatching without calling onError.
        runCatching {
            val token = PreferenceStore.get().getString("key_audio_ai_token", "") ?: ""
            if (token.isNotEmpty() && isTokenValid()) {
                requestAudioStream(token, text, fileName, { onSuccess(it) }, { onError() })
            } else {
                retryCount = 0
                // On success this reruns synthesize, which then finds the just-saved token and
                // timestamp.
                fetchToken(text, { synthesize(text, fileName, onSuccess, onError) }, { onError() })
            }
        }
    }

    private fun getAudioPath(audioName: String): String {
        val baseDir = MediaFiles.getBaseDir(TingApplication.getAppContext())
        val ttsDir = "$baseDir/AudioTTS"
        return "$ttsDir/$audioName"
    }

    private fun isCached(audioName: String): Boolean {
        val baseDir = MediaFiles.getBaseDir(TingApplication.getAppContext())
        val dir = File("$baseDir/AudioTTS")
        if (!dir.exists()) {
            // Creating the folder here means it exists before the downloaded file is written into
            // it.
            dir.mkdirs()
            return false
        }
        return File("$dir/$audioName").exists()
    }

    fun isTokenValid(): Boolean {
        // Timestamps are in seconds: with 1000 stored, a now of 8200 is still valid and 8201 is
        // not. A missing value defaults to 0, so it counts as expired.
        val lastTime = PreferenceStore.get().getLong("key_token_last_time_tamp", 0L)
        val now = System.currentTimeMillis() / 1000
        return (now - lastTime) <= 7200
    }

    private fun requestAiToken(onSuccess: (String, Long) -> Unit, onFail: () -> Unit) {
        // Taken before the request, so the stored time is slightly earlier than the moment the
        // token arrived.
        val timestamp = System.currentTimeMillis() / 1000
        FlowApi.getAiToken()
            .doOnNext({ data ->
                val token = data.data
                if (token != null && token.aiToken.isNotEmpty()) {
                    onSuccess(token.aiToken, timestamp)
                } else {
                    onFail()
                }
            })
            .doOnError({ onFail() })
            .launchIn(viewModelScope)
            .start()
    }

    // Gives up after three token requests in a row
    private fun fetchToken(content: String, onSuccess: () -> Unit, onFail: () -> Unit) {
        // The counter is raised before the check, so the call that brings it to 3 fails without
        // sending a request.
        if (++retryCount >= 3) {
            onFail()
            return
        }
        requestAiToken(
            { token, time ->
                if (token.isNullOrEmpty()) {
                    // An empty token is treated as a failure and triggers another attempt, which
                    // shares the same counter.
                    fetchToken(content, onSuccess, onFail)
                } else {
                    PreferenceStore.get().putString("key_audio_ai_token", token)
                    PreferenceStore.get().putLong("key_token_last_time_tamp", time)
                    onSuccess()
                }
            },
            { fetchToken(content, onSuccess, onFail) }
        )
    }

    private fun requestAudioStream(token: String, content: String, cacheName: String,
                                   onSuccess: (String) -> Unit, onFail: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val filePath = getAudioPath(cacheName)
            // A cached file returns its path at once on the IO thread, with no network call.
            if (isCached(cacheName)) {
                onSuccess(filePath)
            } else {
                val streamConfig = ZenriVexStreamConfig(
                    text = content,
                    audio_format = "aac",
                    br = "64k"
                )
                FlowApi.getZenriVexTtsStream(token, streamConfig)
                    .enqueue(object : Callback<ResponseBody> {
                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            onFail()
                        }
                        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                            // A null body is reported as a failure.
                            if (response.body() == null) {
                                onFail()
                                return
                            }
                            response.body()?.let { body ->
                                try {
                                    // onSuccess is called from the write's completion callback; an
                                    // exception thrown by the write is reported through onFail.
                                    FileUtil2.writeResponseToFile(body, filePath) {
                                        onSuccess(filePath)
                                    }
                                } catch (e: Exception) {
                                    onFail()
                                }
                            }
                        }
                    })
            }
        }
    }

    companion object {
    }
}
