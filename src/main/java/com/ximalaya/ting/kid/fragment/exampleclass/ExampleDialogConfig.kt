package com.ximalaya.ting.kid.fragment.exampleclass

import android.content.Context
import android.net.Uri
import com.ximalaya.ting.kid.R
import java.io.File

/**
 * Maps the ordinal getters to raw audio resources. The ordinal names do not follow the resource
 * names.
 */
class ExampleDialogConfig {
    companion object {
        fun getFirstUri(context: Context): Uri? {
            return resourceUri(context, R.raw.first_record_waitting_long)
        }

        fun getSecondUri(context: Context): Uri? {
            return resourceUri(context, R.raw.voice_test_success)
        }

        fun getThirdUri(context: Context): Uri? {
            return resourceUri(context, R.raw.quit_record_second)
        }

        fun getFourthUri(context: Context): Uri? {
            return resourceUri(context, R.raw.voice_test_third)
        }

        fun getFifthUri(context: Context): Uri? {
            return resourceUri(context, R.raw.upload_record_first)
        }

        fun getSixthUri(context: Context): Uri? {
            return resourceUri(context, R.raw.voice_test_first)
        }

        // Answer, score and pause sounds of the example screens, read from their callers; which
        // ordinal sound each one is was chosen by the resource names.
        fun rightAnswerAudio(context: Context): Uri? = getSecondUri(context)

        fun wrongAnswerAudio(context: Context): Uri? = getFourthUri(context)

        fun scoreAudio(context: Context): Uri? = getFifthUri(context)

        fun backAudio(context: Context): Uri? = getThirdUri(context)

        // Played when an item's upload has finished and the next-step control shows.
        fun completeAudio(context: Context): Uri? = getFifthUri(context)

        fun resourceUri(context: Context, id: Int): Uri {
            return Uri.parse("android.resource://" + context.packageName + File.separator + id)
        }
    }
}
