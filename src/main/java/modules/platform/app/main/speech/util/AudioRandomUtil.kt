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

    fun pickSearchUnresultVoice(): Int = noResultVoices.random()

    /** The prompt played when a search found albums. */
    fun pickSearchResultVoice(): Int = R.raw.xiaoyaos_result_voice

    companion object {
        private val lazyInstance by lazy { AudioRandomUtil() }

        @JvmStatic
        fun getInstance(): AudioRandomUtil = lazyInstance
    }
}
