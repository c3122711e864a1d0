/*
 * Carries optional dialog, message, token, domain and audio values for one playback, each
 * defaulting to null.
 */
package app.tts.player

import android.provider.MediaStore

data class PlayerTag(val dialogId:String? =  null,
                val messageId:String? = null,
                val token:String? = null,
                val domain:String? = null,
                val audio: MediaStore.Audio? = null
)
