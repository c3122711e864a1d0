/*
 * Counts how many seconds a user who is not logged in has played today and saves that count
 * alongside the date. Once the count reaches the configured minute limit, it pauses the user's
 * playback, plays a configured prompt audio, and resumes after login. startTracking must run
 * first, because it loads today's count and stores the account service and player handle that
 * later calls use. After that, each onPlayTick call adds one second, saves the count every ten
 * seconds and calls enforceLimit.
 */
package lanlalia

import android.app.Application
import app.util2.PreferenceStore
import app.util3.PassportUtils
import app.util4.JsonUtil
import app.trace2.SoundPieceTracker
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import com.ximalaya.ting.kid.service.configcenter.ConfigManager
import com.ximalaya.ting.kid.service.play.UnLoginPlayConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 游客播放时长限制器
 *
 * 当用户未登录，并且当前ABtest以及UI展示都为开启状态时，对用户进行播放时长限制
 * 时长按日期保存，同一天内重启程序其时长仍不会清零
 * 判断内容：是否是游客 & 播放时长
 */

object LanlaLiaLimiter {

    private const val KEY_UNLOGIN_PLAY_CONFIG = "unloginPlayConfig"

    private const val GUEST_PLAY_TIME_DATE = "guest_play_time_date"

    private const val GUEST_PLAY_TIME_SECONDS = "guest_play_time_seconds"

    private var playerHandle: PlayerHandle? = null

    private var player: ExoPlayer? = null

    private var accountService: AccountService? = null

    private var started = false

    /**
     * Today's guest seconds. The stored copy can lag by up to nine seconds, except when the limit
     * is hit, because that path saves immediately.
     */
    private var playedSeconds = 0

    private var unLoginConfig: UnLoginPlayConfig? = null

    /**
     * A new day is detected when the formatted string differs from the stored one, so only
     * equality matters here.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)

    /**
     * 强制执行时长限制，
     * 如果配置开关关闭，则不执行
     * 如果当前播放时间已经超过配置的限制时间，强制登录
     */
    fun enforceLimit() {
        if (!isEnabled()) return
        val limitMinutes = getPlaytimeMinutes() ?: return
        // For example, a playtime of 30 gives a limit of 1800 seconds. Every tick from 1800 onward
        // repeats the save and calls playGuestAudio again, because the count keeps rising.
        if (playedSeconds >= limitMinutes * 60) {
            saveSeconds(playedSeconds)
            playGuestAudio()
        }
    }

    /**
     * 加载今日已累计的游客播放时长
     * 如果是新的一天则重置为0
     */
    private fun loadPlayTime() {
        val today = getTodayDate()
        val date = PreferenceStore.getInstance().getString(GUEST_PLAY_TIME_DATE, "")
        // A stored date that is missing or different means a new day. The count restarts at 0 and
        // both values are saved.
        if (today != date) {
            playedSeconds = 0
            saveSeconds(playedSeconds)
            saveDate(today)
        } else {
            playedSeconds = PreferenceStore.getInstance().getInt(GUEST_PLAY_TIME_SECONDS, 0)
        }
    }

    /**
     * 从配置中心加载未登录播放配置
     */
    private fun loadConfig(): UnLoginPlayConfig? {
        if (unLoginConfig != null) return unLoginConfig

        val configJson = ConfigManager.getStringOrEmpty(KEY_UNLOGIN_PLAY_CONFIG) ?: return null
        // A blank config makes isEnabled return false, so no limit applies.
        if (configJson.isBlank()) return null

        return JsonUtil.fromJson(configJson, UnLoginPlayConfig::class.java)
    }

    /**
     * 增加游客播放累计时长，每次调用计一秒
     *
     * 每10秒保存一次进度
     *
     * param second 大于0时才计时
     */
    fun onPlayTick(second: Int) {
        // Any positive value counts as exactly one second.
        if (second <= 0) return
        // Ticks stop counting once the user is logged in. Before startTracking sets the account
        // service, no login check is made, so ticks still count.
        accountService?.also { if (it.hasLogin()) return }
        // The date is checked only when the count is a multiple of 600 before incrementing, at 0,
        // 600, 1200 and so on. Midnight is therefore noticed within ten minutes of play.
        if (playedSeconds % 600 == 0) {
            val today = getTodayDate()
            if (today != PreferenceStore.getInstance()
                    .getString(GUEST_PLAY_TIME_DATE, "")
            ) {
                playedSeconds = 0
                saveDate(today)
            }
        }
        playedSeconds++
        if (playedSeconds % 10 == 0) {
            saveSeconds(playedSeconds)
        }
        enforceLimit()
    }


    /**
     * 判断当前功能开关是否打开
     * 开关打开且允许最大时长大于0即为启用
     */
    private fun isEnabled(): Boolean {
        val config = loadConfig() ?: return false
        // A playtime of 0 or less disables the limiter even when the switch is on.
        return config.switchValue && config.playtime > 0
    }

    /**
     * 使用 ExoPlayer 启动音频播放
     */
    private fun startPlayback(audioUrl: String) {
        try {
            val context: Application = TingApplication.getApplication()
            // Releasing first keeps at most one prompt player alive. The listener below frees it
            // when playback fails or ends.
            releasePlayer()
            val player = ExoPlayer.Builder(context)
                .setAudioAttributes(AudioAttributes.Builder().setContentType(C.CONTENT_TYPE_MUSIC).setUsage(C.USAGE_MEDIA).build(), true)
                .build()
            this.player = player
            player.addListener(object : Player.Listener {
                override fun onPlayerError(error: PlaybackException) {
                    releasePlayer()
                }

                override fun onPlaybackStateChanged(playbackState: Int) {
                    if (playbackState == Player.STATE_ENDED) {
                        releasePlayer()
                    }
                }
            })
            val mediaItem = MediaItem.fromUri(audioUrl)
            val factory = DefaultDataSource.Factory(context)
            val mediaSource = ProgressiveMediaSource.Factory(factory).createMediaSource(mediaItem)
            player.setMediaSource(mediaSource)
            player.prepare()
            player.playWhenReady = true
        } catch (e: Exception) {
            releasePlayer()
        }
        // This is recorded even when player setup threw, because it sits outside the try.
        SoundPieceTracker.track("游客收听强制登录贴片")

    }

    private fun releasePlayer() {
        try {
            player?.run {
                stop()
                release()
            }
        } catch (e: Exception) {
        } finally {
            // Clearing the field even when stop or release throws lets the next startPlayback
            // build a fresh player.
            player = null
        }
    }

    /**
     * 在播放器层，开始追踪登录状态。
     * 1. 是否开启限制，开启限制继续执行，没有则结束
     * 2. 已经开始追踪过则结束
     * 3. 否则获取账号服务，加载今日时长并记录播放句柄
     */
    @Synchronized
    fun startTracking(handle: PlayerHandle) {
        if (!isEnabled()) return
        // Once started, later calls return here, so the first handle stays in use.
        if (started && accountService != null) return

        started = true
        accountService = TingApplication.getInstance().serviceManager.accountService
        loadPlayTime()
        playerHandle = handle
        // Runs immediately, so a count that already reached today's limit takes effect before any
        // tick.
        enforceLimit()
    }

    /**
     * 强制播放游客音频。
     * 先暂停用户音频，然后播放配置的音频 URL，并等待登录后恢复播放。
     */
    private fun playGuestAudio() {
        // When this test is off, reaching the limit does nothing beyond the save in enforceLimit.
        if (!ABTestManager.isListenLoginLimit()) {
            return
        }
        try {
            // A failing pause is ignored so the prompt still plays.
            playerHandle?.pause()
        } catch (e: Exception) {

        }
        val config = loadConfig()
        val audioUrl = config?.audioUrl
        // Without a URL, the user's playback stays paused and no resume on login is registered.
        if (audioUrl == null || audioUrl.isBlank()) return

        startPlayback(audioUrl)
        PassportUtils.runWhenLoggedIn(Runnable { resumePlayback() })
    }

    /**
     * 恢复用户播放。登录成功后调用。
     * 恢复之前暂停的用户播放。
     */
    fun resumePlayback() {
        // Does nothing if startTracking never stored a handle.
        playerHandle?.resume()
    }

    /**
     * 获取调试信息
     */
    fun getDebugInfo(): String {
        return "是否启用：${isEnabled()} 当前时长：${playedSeconds}s 配置时长：${getPlaytimeMinutes()}m"
    }

    /**
     * 获取配置的最大可播放分钟数
     */
    private fun getPlaytimeMinutes() = loadConfig()?.playtime

    /**
     * 获取当前日期
     * return 格式化后的当前日期
     */
    private fun getTodayDate(): String {
        return dateFormat.format(Date())
    }


    /**
     * 保存日期
     */
    private fun saveDate(date: String) {
        PreferenceStore.getInstance().putString(GUEST_PLAY_TIME_DATE, date)
    }

    /**
     * 保存当前已播放秒数
     */
    private fun saveSeconds(seconds: Int) {
        PreferenceStore.getInstance().putInt(GUEST_PLAY_TIME_SECONDS, seconds)
    }

}
