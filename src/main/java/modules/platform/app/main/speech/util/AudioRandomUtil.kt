package modules.platform.app.main.speech.util

import com.ximalaya.ting.kid.xiaoyaos.R

/** The prompts played when a recognition brought no result; one is picked at random. */
class AudioRandomUtil private constructor() {

    @JvmField
    val noResultVoices = listOf(
        R.raw.xiaoyaos_no_result_voice_0,
        R.raw.xiaoyaos_no_result_voice_1,
        R.raw.xiaoyaos_no_result_voice_2
    )

    companion object {
        private val instance by lazy { AudioRandomUtil() }

        @JvmStatic
        fun getInstance(): AudioRandomUtil = instance
    }
}
