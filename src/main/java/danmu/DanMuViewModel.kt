/*
 * Holds the current album, track and emoji theme, and wraps each FlowApi request in a method that
 * reports back through a success callback and an error callback. Each method builds a FlowApi
 * flow, attaches a handler for the response and one for errors, and launches it in viewModelScope,
 * so the work is tied to this ViewModel's lifetime. The caller must set album, track and
 * emojiTheme before calling the methods that read them. If the needed value is null, the method
 * calls onError at once and sends no request. Only loadUserDanMuList writes shared state, which is
 * bulletScreenList and isLoading.
 */
package danmu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.album.BulletScreenConfigInfo
import com.ximalaya.ting.kid.domain.model.album.BulletScreenReportInfo
import com.ximalaya.ting.kid.domain.model.album.CommentBubbleDialog
import com.ximalaya.ting.kid.domain.model.album.EmojiTheme
import com.ximalaya.ting.kid.domain.model.album.KnowledgeBulletScreenBean
import com.ximalaya.ting.kid.domain.model.album.QueryEmojiListByThemeList
import com.ximalaya.ting.kid.domain.model.album.SystemDanMuBean
import com.ximalaya.ting.kid.domain.model.album.UserDanMuBean
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import kotlinx.coroutines.flow.launchIn

class DanMuViewModel : ViewModel() {

    /**
     * reportBulletScreen needs both album and track, while loadBulletScreenConfig and
     * loadSystemDanMuList need only track. A null value makes those methods fail through onError.
     */
    var album: AlbumDetail? = null
    var track: ConcreteTrack? = null

    var isEnabled = false

    /**
     * Holds the last non-empty list from loadUserDanMuList. It is reset to null when that call
     * returns an empty list or fails, so an empty or failed reload leaves no list from an earlier
     * request.
     */
    var bulletScreenList: List<UserDanMuBean>? = null
        private set
    var isLoading = false
    val userDanMuList: List<UserDanMuBean> = ArrayList(0)
    /**
     * Source of the themeId that queryEmojiListByThemeId sends; null there means onError with no
     * request.
     */
    var emojiTheme: EmojiTheme? = null

    //region 弹幕接口
    fun loadBulletScreenConfig(
        onSuccess: (BulletScreenConfigInfo?) -> Unit,
        onError: () -> Unit
    ) {
        // Copied into a local so the null check smart-casts and stays valid for the rest of the
        // call.
        val track = track
        if (track == null) {
            onError()
            return
        }
        // The config request arguments are fixed and do not depend on the track; the track only
        // decides whether the request is made.
        FlowApi
            .getBulletScreenConfig("1", "0")
            .doOnNext {
                // The data is passed on even when null, so onSuccess must handle a null config.
                onSuccess(it.data)
            }
            .doOnError {
                LogUtil.instance.logDebug("PlayerDanMu", "bulletScreenConfigList doOnError $this")
                onError()
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun loadSystemDanMuList(
        onSuccess: (List<SystemDanMuBean>) -> Unit,
        onError: () -> Unit
    ) {
        val track = track
        if (track == null) {
            onError()
            return
        }
        // A null albumId is sent as an empty string rather than stopping the request.
        FlowApi
            .getSystemDanMu(track.trackId.toString(), (track.albumId?.toString().orEmpty()))
            .doOnNext {
                val bulletScreenVOList = it.data?.bulletScreenVOList
                // A missing or empty list is treated like a failure, so onSuccess only ever
                // receives a non-empty list.
                if (bulletScreenVOList.isNullOrEmpty()) {
                    onError()
                } else {
                    onSuccess(bulletScreenVOList)
                }
            }
            .doOnError {
                LogUtil.instance.logDebug("PlayerDanMu", "bulletScreenSelectList doOnError $this")
                onError()
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun loadUserDanMuList(
        trackId: Long,
        albumId: Long,
        playTime: Long,
        avoidCache: Boolean,
        onSuccess: (List<UserDanMuBean>, Boolean) -> Unit,
        onError: () -> Unit
    ) {
        // Set before the request so callers can check it while the request runs; both handlers
        // clear it.
        isLoading = true
        FlowApi
            .getUserDanMu(trackId.toString(), albumId.toString(), playTime.toString(), avoidCache)
            .doOnNext {
                val result = it.data
                val bulletScreenList = result?.bulletscreenVOList

                // A null or empty response clears the cached list and reports onError.
                if (bulletScreenList.isNullOrEmpty()) {
                    this.bulletScreenList = null
                    onError()
                } else {
                    this.bulletScreenList = bulletScreenList
                    // Both assertions hold because a non-empty list implies result was non-null. A
                    // missing profilePicJumpEnabled is passed as false.
                    onSuccess(this.bulletScreenList!!, result!!.profilePicJumpEnabled ?: false)
                }
                // Cleared after the callback runs, so isLoading is still true while onSuccess or
                // onError executes.
                isLoading = false
            }
            .doOnError {
                bulletScreenList = null
                LogUtil.instance.logDebug("PlayerDanMu", "bulletscreenList doOnError $this")
                onError()
                isLoading = false
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun reportBulletScreen(
        danmuType: String?,
        scene: String?,
        content: String?,
        relativeTime: Long?,
        bubbleRelativeInfoVO: KnowledgeBulletScreenBean?,
        onSuccess: (BulletScreenReportInfo?) -> Unit,
        onError: () -> Unit
    ) {
        // The locals named albumId and trackId hold the whole AlbumDetail and ConcreteTrack, and
        // their id and trackId fields are sent.
        val albumId = album
        val trackId = track
        if (albumId == null || trackId == null) {
            onError()
            return
        }
        // The selected child's avatar is sent when the account service and a selected child exist;
        // otherwise null is sent.
        FlowApi
            .submitBulletScreen(
                albumId.id.toString(),
                trackId.trackId.toString(),
                danmuType,
                scene,
                content,
                relativeTime,
                bubbleRelativeInfoVO,
                TingApplication.getInstance().getServiceManager().accountService?.getSelectedChild()?.avatar
            )
            .doOnNext {
                val result = it.data
                // A response whose result flag is false counts as a failure even though the
                // request itself returned.
                if (result == null || !result.result) {
                    onError()
                    return@doOnNext
                }
                onSuccess(result)
            }
            .doOnError {
                LogUtil.instance.logDebug("PlayerDanMu", "bulletscreenReport doOnError $this")
                onError()
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun loadCommentBubbleDialogs(
        onSuccess: (List<CommentBubbleDialog>?) -> Unit,
        onError: () -> Unit
    ) {
        // Needs no album, track or theme, and the argument 1 is fixed.
        FlowApi
            .getCommentBubbles(1)
            .doOnNext {
                // The list may be null and is passed on unchecked.
                onSuccess(it.data)
            }
            .doOnError {
                LogUtil.instance.logDebug("PlayerDanMu", "commentBubbleDialog doOnError $this")
                onError()
            }
            .launchIn(viewModelScope)
            .start()
    }

    fun loadEmojiThemes(
        onSuccess: (List<EmojiTheme>) -> Unit,
        onError: () -> Unit
    ) {
        FlowApi
            .getCommentSemiFloating()
            .doOnNext {
                val emojiThemes = it.data?.emojiInfo?.emojiThemes
                // Missing or empty themes go to onError, so onSuccess gets a non-empty list.
                if (emojiThemes.isNullOrEmpty()) {
                    onError()
                } else {
                    onSuccess(emojiThemes)
                }
            }
            .doOnError {
                LogUtil.instance.logDebug("PlayerDanMu", "commentSemiFloating doOnError $this")
                onError()
            }
            .launchIn(viewModelScope)
            .start()
    }

    /**
     * Reads emojiTheme, so the caller must set it before calling.
     */
    fun queryEmojiListByThemeId(onSuccess: (QueryEmojiListByThemeList?) -> Unit, onError: () -> Unit) {
        val emojiTheme = emojiTheme
        if (emojiTheme == null) {
            onError()
            return
        }
        FlowApi
            .getQueryEmojiList(emojiTheme.themeId)
            .doOnNext {
                // The response data is passed on even when null.
                onSuccess(it.data)
            }
            .doOnError {
                LogUtil.instance.logDebug(
                    "PlayerDanMu",
                    "queryEmojiListByThemeId doOnError $this"
                )
                onError()
            }
            .launchIn(viewModelScope)
            .start()
    }
    //endregion

}
