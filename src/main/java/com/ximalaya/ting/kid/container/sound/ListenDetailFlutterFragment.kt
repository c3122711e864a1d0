/*
 * Hosts the Flutter listen-detail page and answers its method-channel calls with native playback,
 * purchase and tracking actions. Once Flutter is ready it waits for a player handle and registers
 * an account listener. After that, each player state change is pushed back to Flutter through
 * rewriteIpRadioProgress. getRadioHistory also records the list id and name that onDestroyView
 * later sends to the tracker. Item clicks branch on authorization: authorized items start IP radio
 * playback, and the rest open a purchase dialog that leads either to login and a payment popup or
 * to the VIP page.
 */
package com.ximalaya.ting.kid.container.sound

import android.content.Intent
import app.bridge.FlutterBridgeHelper
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo
import com.ximalaya.ting.kid.domain.model.sound.ListenDetailsBean
import com.ximalaya.ting.kid.domain.model.sound.SoundPriceBean
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.service.VipEntryIdsProvider
import com.ximalaya.ting.kid.widget.popup.AlbumPaymentPopupWindow
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia
import messaging.MethodCall
import messaging.MethodChannel
import app.navigation.Navigator
import app.playback2.IpRadioProgressStore
import app.player5.PlayerLauncher
import listener.PlayerStateListener
import app.preload2.PlaybackControls
import app.trace2.ListenDetailsTracker
import app.util4.LogUtil

class ListenDetailFlutterFragment : BaseFlutterFragment() {
    /**
     * Set only by getRadioHistory. If Flutter never calls it, this stays 0 and tingListName stays
     * null, and those are the values onDestroyView reports.
     */
    private var tingListId = 0L
    private var tingListName: String? = null
    /**
     * Null until playerHandleListener receives the handle; uses go through ?. so pause and
     * currentMedia are skipped until then.
     */
    private var playerHandle: PlayerHandle? = null

    override fun initView() {
        getBinding().root.setBackgroundResource(R.color.white)
    }

    /**
     * Method names not listed here fall through the when without touching result, so Flutter gets
     * no reply from this handler.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "getRadioHistory" -> {
                handleGetRadioHistory(call, result)
            }
            "clickEvent" -> {
                // The literal with its slashes stripped is "listen_detail", so only click events
                // tagged with that page name are handled and all others are dropped.
                if (call.argument<String>("pageName") == "/listen_detail".replace("/", "")) {
                    handleClickEvent(call)
                }
            }
        }
    }

    /**
     * Both listeners push into Flutter, so they are attached only once it reports ready.
     */
    override fun onFlutterReady() {
        tingApplication.playerHelper.whenPlayerReady(playerHandleListener)
        accountService.registerAccountListener(accountListener3)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the handle obtained in playerHandleListener; the account listener was already
        // removed in onDestroyView.
        playerHandle?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reports the list last received through getRadioHistory, or 0 and null if none arrived.
        ListenDetailsTracker.trackListenListClick(tingListId, tingListName)
        accountService.unregisterAccountListener(accountListener3)
    }

    private fun handleGetRadioHistory(call: MethodCall, result: MethodChannel.Result) {
        // Channel numbers can arrive as Int or Long, so they are read through Number; missing
        // values become 0 and an empty name.
        tingListId = call.argument<Number>("tingListId")?.toLong() ?: 0
        tingListName = call.argument<String>("tingListName") ?: ""

        val historyId = findRadioHistoryId(tingListId)
        val historyTitle = getHistoryMediaTitle2(tingListId)
        val isPlaying = PlaybackControls.isPlaying(playerHandle)
        val media = playerHandle?.currentMedia

        // Playback details are reported only when the current media is an IP radio item that is
        // playing. Otherwise only the history and isPlaying false are sent; for example, a paused
        // radio gives the three-key map.
        if (isPlaying && media != null && media is PlayerIpRadioMedia) {
            result.success(
                HashMap<String, Any>(5).apply {
                    put("trackId", media.mediaId.trackId)
                    put("radioId", media.mediaId.radioId)
                    put("radioHistoryId", historyId)
                    put("radioHistoryTitle", historyTitle)
                    put("isPlaying", true)
                }
            )
        } else {
            result.success(
                HashMap<String, Any>(3).apply {
                    put("radioHistoryId", historyId)
                    put("radioHistoryTitle", historyTitle)
                    put("isPlaying", false)
                }
            )
        }
    }

    private fun handleClickEvent(call: MethodCall) {
        val clickElement = call.argument<String>("clickElement")
        LogUtil.d(TAG, "clickElement=$clickElement")
        when (clickElement) {
            "listenDetailItem" -> {
                // A missing data map ends the handler silently, but malformed entries inside it
                // throw in the casts of parseListenDetails.
                val dataMap = call.argument<Map<String, Any>>("data") ?: return
                LogUtil.d(TAG, "dataMap=$dataMap")
                handleListenDetailItem(parseListenDetails(dataMap))
            }
            "listenDetailContinuousPlay" -> {
                val dataMap = call.argument<Map<String, Any>>("data") ?: return
                // This local shadows the field, so continuous play does not change the id reported
                // on destroy.
                val tingListId = (dataMap["tingListId"] as Number).toLong()
                val firstSoundRecordId = (dataMap["firstSoundRecordId"] as Number).toLong()
                LogUtil.d(
                    TAG,
                    "LISTEN_DETAIL_CONTINUOUS_PLAY tingListId=$tingListId firstSoundRecordId =$firstSoundRecordId"
                )
                playContinuously(tingListId, firstSoundRecordId)
            }
            "listenDetailPausePlaying" -> {
                // Does nothing until the player handle exists.
                playerHandle?.pause()
            }
        }
    }

    /**
     * Every field except price is cast directly, so a missing or wrongly typed key throws.
     * labelType and isFinished must arrive as Int, not Long. A null price yields a null
     * SoundPriceBean.
     */
    private fun parseListenDetails(dataMap: Map<String, Any>): ListenDetailsBean {
        return ListenDetailsBean(
            (dataMap["albumCover"] as String),
            (dataMap["audioTitle"] as String),
            (dataMap["duration"] as Number).toLong(),
            (dataMap["playCount"] as Number).toLong(),
            (dataMap["labelType"] as Int),
            (dataMap["radioId"] as Number).toLong(),
            (dataMap["albumId"] as Number).toLong(),
            (dataMap["recordId"] as Number).toLong(),
            (dataMap["isFinished"] as Int),
            (dataMap["isAuthorized"] as Boolean),
            if (dataMap["price"] != null) {
                (dataMap["price"] as Map<*, *>).let { priceMap ->
                    SoundPriceBean(
                        rmbPrice = (priceMap["rmbPrice"] as Number).toLong(),
                        vipRmbPrice = (priceMap["vipRmbPrice"] as Number).toLong()
                    )
                }
            } else {
                null
            }
        )
    }


    private fun handleListenDetailItem(bean: ListenDetailsBean) {
        ListenDetailsTracker.trackListenTrackPlay(bean)
        // A null isAuthorized is not equal to true, so it takes the purchase path.
        when (bean.isAuthorized == true) {
            true -> {
                // Missing ids fall back to 0.
                playRadioMedia(bean.radioId ?: 0, bean.recordId ?: 0)
            }
            false -> {
                showPurchaseDialog(bean)
            }
        }
    }

    private fun playContinuously(tingListId: Long, firstSoundRecordId: Long) {
        // Resume from the saved history record when there is one
        val historyId = findRadioHistoryId(tingListId)
        // Example: a saved history id of 42 wins over a firstSoundRecordId of 7, and a history of
        // 0 falls back to 7.
        val soundRecordIdFinal = if (historyId > 0) {
            historyId
        } else {
            firstSoundRecordId
        }
        // Nothing plays when either id is not positive, for example a list whose
        // firstSoundRecordId is 0 and which has no history.
        if (soundRecordIdFinal > 0 && tingListId > 0) {
            PlayerLauncher.play(
                PlayerLauncher.toIpRadioRequest(
                    PlayerIpRadioMedia(
                        PlayerIpRadioMedia.Id(
                            tingListId,
                            soundRecordIdFinal
                        ), null
                    ), false
                )
            )
        }
    }

    private fun showPurchaseDialog(bean: ListenDetailsBean) {
        // Without a fragment manager the dialog is skipped and the click has no visible effect.
        if (fragmentManager != null) {
            TingPurchaseDialog.newInstance(bean)
                .also { dialog ->
                    showDialog(dialog, 10001)
                }
                .setOnPurchaseClickListener { _, result ->
                    when (result) {
                        1 -> {
                            runWhenLoggedIn {
                                showPaymentPopup(bean)
                            }
                        }
                        2 -> {
                            Navigator.openVipPurchaseFragment(
                                this@ListenDetailFlutterFragment,
                                bean.albumId ?: 0,
                                VipEntryIdsProvider.getEntryIds().listenListDetailVipAlbum
                            )
                        }
                        else -> {
                        }
                    }
                }
        }
    }

    private fun showPaymentPopup(bean: ListenDetailsBean) {
        // The popup is released when dismissed, and a successful payment asks Flutter to reload
        // the page.
        AlbumPaymentPopupWindow(mBaseActivity, getAppComponent().serviceManager, buildPaymentInfo(bean)).apply {
            showInPlace()
            setPaymentSuccessListener { FlutterBridgeHelper.refreshListenDetailPage() }
            setOnDismissListener { release() }
        }
    }

    private fun buildPaymentInfo(bean: ListenDetailsBean): AlbumPaymentInfo {
        // A missing album id or price becomes 0, finished is true only when isFinished equals 2,
        // and hasDiscount is always set.
        return AlbumPaymentInfo.Builder()
            .albumId(bean.albumId ?: 0)
            .albumName(bean.audioTitle)
            .finished(bean.isFinished == 2)
            .price(bean.price?.rmbPrice ?: 0)
            .hasDiscount(true)
            .vipPrice(bean.price?.vipRmbPrice ?: 0)
            .build()
    }

    /**
     * Runs on each player state change and sends nothing for non-radio media. The title is looked
     * up by radio id, the same store getRadioHistory queries with the list id.
     */
    private fun rewriteIpRadioProgress() {
        val radio = playerHandle?.currentMedia
        if (radio is PlayerIpRadioMedia) {
            val isPlaying = PlaybackControls.isPlaying(playerHandle)
            val radioId = radio.mediaId.radioId
            val trackId = radio.mediaId.trackId
            val radioTitle = getHistoryMediaTitle2(radioId)
            FlutterBridgeHelper.notifyPlayRadioState(
                isPlaying,
                radioId,
                trackId,
                radioTitle
            )
        }
    }

    private fun getHistoryMediaTitle2(radioId: Long): String {
        return IpRadioProgressStore.getSavedTitle(radioId)
    }

    private fun findRadioHistoryId(tingListId: Long): Long {
        // Returns the saved record id for this list under the current account; playContinuously
        // treats any value above 0 as a record to resume.
        return IpRadioProgressStore.getSavedMediaIdById(
            TingApplication.getInstance().getServiceManager().getAccountService(),
            tingListId
        )
    }

    private fun playRadioMedia(radioId: Long, recordId: Long) {
        PlayerLauncher.play(
            PlayerLauncher.toIpRadioRequest(
                PlayerIpRadioMedia(
                    PlayerIpRadioMedia.Id(
                        radioId,
                        recordId
                    ), null
                ), false
            )
        )
    }

    private val accountListener3 = object : AccountListener {
        override fun onAccountChanged() {
            // The refresh is posted to the UI thread and skipped when the fragment has no
            // activity.
            activity?.runOnUiThread {
                FlutterBridgeHelper.refreshListenDetailPage()
            }
        }

        override fun onAccountStateChanged() {
            activity?.runOnUiThread {
                FlutterBridgeHelper.refreshListenDetailPage()
            }
        }
    }

    private val playerHandleListener = PlayerHelper.OnPlayerHandleCreatedListener {
        // Stores the handle and subscribes to its state changes, which drive
        // rewriteIpRadioProgress.
        playerHandle = it
        playerHandle?.addPlayerStateListener(playerStateListener)
    }

    private val playerStateListener = object : PlayerStateListener() {
        override fun onPlayerStateChanged(state: PlayerState) {
            rewriteIpRadioProgress()
        }
    }

    companion object {
        /**
         * Opens this fragment with a Flutter route that carries the list id as a query parameter,
         * so tingListId 5 gives /listen_detail?tingListId=5.
         */
        fun launch(context: BaseActivity, tingListId: Long) {
            val intent = Intent(context, ListenDetailFlutterFragment::class.java)
            intent.putExtra(
                "extra_route",
                "/listen_detail?tingListId=$tingListId"
            )
            context.startIntentForResult(intent)
        }
    }
}
