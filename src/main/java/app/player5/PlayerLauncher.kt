/*
 * Starts playback for a PlayingRequest, either silently through the player handle or by opening a
 * player screen, and builds radio requests from player media. init must run first: it stores the
 * application context, fills the resType-to-screen table and asks PlayerHelper for the handle,
 * which arrives later through a callback. Until that callback fires, play does nothing. The radio
 * builders replace a missing track id with the one saved for the account and take the start
 * position from saved progress.
 */
package app.player5

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import app.navigation.Navigator
import app.playback2.IpRadioProgressStore
import app.playback2.RadioAccountHelper
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.player.KidTrackPlayerFragment
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.fragment.IpRadioFragment
import com.ximalaya.ting.kid.fragment.RadioFragment
import com.ximalaya.ting.kid.fragment.book.PictureBookPlayingFragment
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playing.PlayingRequest
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia

@SuppressLint("StaticFieldLeak")
object PlayerLauncher {

    /**
     * This is resolved once, when the object is first touched, so the application's service
     * manager must already exist by then.
     */
    private val accountService: AccountService =
        TingApplication.getTingApplication().serviceManager.accountService
    /**
     * Maps resType to the screen class opened for foreground requests; init fills it with types 1,
     * 6, 8 and 9.
     */
    private val fragmentClasses = LinkedHashMap<Int, Class<*>>()

    private lateinit var appContext: Context
    /**
     * Null until PlayerHelper reports the player ready; only setPlayerHandle sets it.
     */
    private var playerHandle: PlayerHandle? = null

    fun play(request: PlayingRequest) {
        // Without a handle the request is dropped, in the foreground branch too, even though that
        // branch never uses the handle.
        val playerHandle = playerHandle?: return
        if (request.inBackground) {
            // Only types 1, 8 and 9 get a background source; any other type, such as 6, is ignored
            // here.
            when (request.resId.resType) {
                1 -> {
                    val mediaId = DalteNixMedia.Id(
                        request.resId,
                        true,
                        request.isZh
                    )
                    playerHandle.setSource(
                        DalteNixMedia(mediaId),
                        request.startPosition
                    )
                }
                8 -> {
                    val mediaId = PlayerRadioMedia.Id(
                        request.resId.groupId,
                        request.resId.id
                    )
                    playerHandle.setSource(
                        PlayerRadioMedia(mediaId),
                        request.startPosition
                    )
                }

                9 -> {
                    val mediaId = PlayerIpRadioMedia.Id(
                        request.resId.groupId,
                        request.resId.id
                    )
                    playerHandle.setSource(
                        PlayerIpRadioMedia(mediaId),
                        request.startPosition
                    )
                }
            }
        } else {
            // Types with no registered screen are dropped; the request itself reaches the screen
            // as an intent extra.
            val clazz = fragmentClasses[request.resId.resType] ?: return
            val intent = Intent(appContext,clazz)
            intent.putExtra("key.playing_request",request)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            Navigator.startIntentInMain(intent)
        }
    }

    /**
     * Must run before play: without it the handle is never set and appContext stays uninitialized.
     */
    fun init(context: Context) {
        appContext = context.applicationContext

        PlayerHelper.getInstance().whenPlayerReady {
            setPlayerHandle(it)
        }

        fragmentClasses[1] = PictureBookPlayingFragment::class.java
        fragmentClasses[6] = KidTrackPlayerFragment::class.java
        fragmentClasses[8] = RadioFragment::class.java
        fragmentClasses[9] = IpRadioFragment::class.java
    }

    /**
     * Example: a trackId of 0 with saved track 42 resolves to 42 and starts at the saved position,
     * while a trackId of 17 starts at 0.
     */
    fun toIpRadioRequest(playerRadioMedia: PlayerIpRadioMedia, fromPlayer: Boolean): PlayingRequest {
        val id = playerRadioMedia.mediaId as PlayerIpRadioMedia.Id
        // 没有节目 id 时,使用上次保存的节目
        val trackId = if (id.trackId != 0L)
            id.trackId
        else
            IpRadioProgressStore.getSavedMediaId(accountService, playerRadioMedia)
        val albumId = id.radioId
        // Compares the resolved track id, so a fallback track resumes at its saved position.
        val startPosition = if (trackId == IpRadioProgressStore.getSavedMediaId(accountService, playerRadioMedia)) {
            IpRadioProgressStore.getSavedPosition(accountService, playerRadioMedia)
        } else 0
        // Type 9 matches the background branch in play that rebuilds a PlayerIpRadioMedia.
        return PlayingRequest(
            ResId(
                9,
                trackId,
                albumId
            ),
            fromPlayer,
            startPosition,
            false,
            false,
            false
        )
    }

    /**
     * Unlike the IP radio builder, this always takes the saved position, even when the media names
     * a different track.
     */
    fun toRadioRequest(playerRadioMedia: PlayerRadioMedia, fromPlayer: Boolean) : PlayingRequest{
        val id = playerRadioMedia.mediaId as PlayerRadioMedia.Id
        // 没有节目 id 时,使用上次保存的节目
        val trackId = if (id.trackId != 0L)
            id.trackId
        else
            RadioAccountHelper.getSavedMediaId(accountService,playerRadioMedia)
        val albumId = id.radioId
        val startPosition = RadioAccountHelper.getSavedPosition(accountService, playerRadioMedia)
        return PlayingRequest(
            ResId(8, trackId, albumId),
            fromPlayer,
            startPosition,
            false,
            false,
            false)
    }

    private fun setPlayerHandle(playerHandle: PlayerHandle) {
        this.playerHandle = playerHandle
    }
}
