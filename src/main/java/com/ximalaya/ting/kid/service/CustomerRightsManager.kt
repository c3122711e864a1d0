/*
 * Keeps per-paid-status display texts, payment links and label data for the VIP entry points, and
 * answers getter calls from the map entry for the current account's paid status. init reads a
 * Java-serialized map cached in MMKV and, if that yields nothing, installs built-in defaults for
 * statuses 1 to 5. start then posts a fetch onto the supplied Handler, which parses the server
 * JSON, replaces the whole map and writes it back to the cache. Most album-aware getters first ask
 * Album.inSvip and, when it reports true, answer from SvipCustomerRightsManager instead.
 * ConfigurationText writes its SparseArray fields by hand because they are excluded from default
 * serialization.
 */
package com.ximalaya.ting.kid.service

import analytics.ServiceManager
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Handler
import android.util.SparseArray
import androidx.annotation.Keep
import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.service.AccountService
import com.ximalaya.ting.kid.domain.service.ContentService
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * The object keeps the Handler and services handed to init for the rest of the process, which is
 * what lint's static-field warning is about.
 */
@SuppressLint("StaticFieldLeak")
object CustomerRightsManager : ConfigurationSynchronizer.Synchronizer {

    /**
     * All lateinit fields are set only in init, so start and any getter that reads the services
     * must not run before init.
     */
    private lateinit var taskHandler: Handler
    private lateinit var contentService: ContentService
    private lateinit var accountService: AccountService

    /**
     * Keyed by paid status and always replaced as a whole map, never changed in place. It stays
     * empty only until init has run.
     */
    private var configTextMap: Map<Int, ConfigurationText> = emptyMap()
    private lateinit var mmkv: MMKV

    /**
     * The cached map is restored first, and the defaults are used only if nothing usable came
     * back. A later refresh overwrites whichever of the two was installed.
     */
    override fun init(context: Context, serviceManager: ServiceManager, handler: Handler, mmkv: MMKV) {
        taskHandler = handler
        this.mmkv = mmkv
        contentService = serviceManager.contentService
        accountService = serviceManager.accountService
        // This MMKV key is also the one refreshConfiguration writes to, so a successful refresh
        // becomes the starting state on the next launch.
        val bytes = mmkv.getBytes("CustomerRightsManager.data", null)
        if (bytes != null) {
            restoreConfiguration(bytes)
        }
        // The map is empty when there is no cache entry, when the bytes fail to deserialize or
        // cast, or when the cached map itself was empty.
        if (configTextMap.isEmpty()) {
            initDefaultConfigurations()
        }
    }

    /**
     * The work is only posted, so the fetch runs on the Handler's thread and start returns at
     * once.
     */
    override fun start() {
        taskHandler.post {
            refreshConfiguration()
        }
    }

    /**
     * runCatching swallows any failure in the fetch, in parsing or in the NPE from a null
     * paidStatusConfigs. In that case configTextMap and the cached bytes stay as they were.
     */
    private fun refreshConfiguration() {
        runCatching {
            contentService.getCustomerRightsConfiguration().let {
                configTextMap = parseConfiguration(it)
                // The map is assigned before it is persisted, so a failure while writing still
                // leaves the new texts in memory for this session.
                mmkv.putBytes("CustomerRightsManager.data", serialize(configTextMap))
            }
        }
    }

    /**
     * Builds one ConfigurationText for each copywritingConfigs entry, keyed by its paidStatus. If
     * the same paidStatus appears twice, the later entry replaces the earlier one. LinkedHashMap
     * keeps the server's order.
     */
    private fun parseConfiguration(json: String): Map<Int, ConfigurationText> {
        val wrapper = Gson().fromJson(json, Wrapper::class.java)

        val map = LinkedHashMap<Int, ConfigurationText>()
        wrapper.data.copywritingConfigs.forEach {
            // A null paidStatusConfigs throws here, which aborts the whole parse and so the whole
            // refresh.
            map[it.paidStatus] = buildConfigurationText(it.paidStatus, it.paidStatusConfigs!!)
        }
        return map
    }

    /**
     * Folds one status's list of typed entries into a single ConfigurationText. Each numeric type
     * fills a fixed set of fields, and any field no entry filled gets a fallback, some of which
     * depend on paidStatus.
     */
    private fun buildConfigurationText(
        paidStatus: Int,
        list: List<Wrapper.PaidStatusConfigs>
    ): ConfigurationText {

        var meLoginHint: String? = null
        var meVipTitle: String? = null
        var meVipSubtitle: String? = null
        var meVipButton: String? = null

        var albumVipPaymentButton: String? = null
        var dialogVipPaymentButton: String? = null

        var playingPageVipHint: String? = null

        var playlistVipHint: String? = null
        var playlistVipButton: String? = null

        var albumLimitFreeButton: String? = null
        var playingPageLimitFreeVipHint: String? = null
        var playlistLimitFreeVipHint: String? = null
        var playlistLimitFreeVipButton: String? = null

        var crownHint: String? = null
        var playPageFreeAlbumHint: String? = null

        var timeLimitedDays: Int? = null

        var twoButtonLabelPicUrl: String? = null
        var oneButtonLabelPicUrl: String? = null

        var listenListAlbumVipPaymentButton: String? = null

        var entryPicUrl: String? = null

        // These SparseArrays are keyed by entry type and receive every entry, including types the
        // when below ignores. getButtonName2, getLabelName2 and getVipPaymentUrl read them by the
        // same type number.
        val vipPaymentUrlMap = SparseArray<String>()
        val buttonNameMap = SparseArray<String>()
        val labelNameMap = SparseArray<String>()

        // If two entries share a type, the later one overwrites both the SparseArray slots and the
        // named fields.
        for (config in list) {
            // Each stored payment link has an orderSource query parameter chosen from the entry
            // type, unless the link is null, blank or already has one.
            vipPaymentUrlMap.put(config.type, appendOrderSource(config.type, config.url))
            buttonNameMap.put(config.type, config.buttonName)
            labelNameMap.put(config.type, config.labelName)
            // Type 1 also supplies labelPicUrl and type 6 supplies limitLabelPicUrl and
            // timeLimitedDays. Types not listed here, such as 10, only reach the three
            // SparseArrays.
            when (config.type) {
                1 -> {
                    albumVipPaymentButton = config.labelName
                    twoButtonLabelPicUrl = config.labelPicUrl
                }
                2 -> dialogVipPaymentButton = config.labelName
                3 -> playingPageVipHint = config.labelName
                4 -> {
                    playlistVipHint = config.labelName
                    playlistVipButton = config.buttonName
                }
                5 -> {
                    meLoginHint = config.labelName
                    meVipTitle = config.title
                    meVipSubtitle = config.subtitle
                    meVipButton = config.buttonName
                }
                6 -> {
                    albumLimitFreeButton = config.labelName
                    timeLimitedDays = config.timeLimitedDays
                    oneButtonLabelPicUrl = config.labelPicUrl
                }
                7 -> {
                    playingPageLimitFreeVipHint = config.labelName
                }
                8 -> {
                    playlistLimitFreeVipHint = config.labelName
                    playlistLimitFreeVipButton = config.buttonName
                }
                9 -> {
                    crownHint = config.labelName
                }
                15 -> {
                    listenListAlbumVipPaymentButton = config.labelName
                }

                17 -> {
                    playPageFreeAlbumHint = config.labelName
                }

                20 -> {
                    entryPicUrl = config.entryPicUrl
                }

                // Type 16 sets no named field, but its url, buttonName and labelName were already
                // stored in the maps above.
                16 -> {
                }
            }
        }
        // From here on, each field that no entry filled gets a fallback, so every String field of
        // the result is non-null.
        meLoginHint = meLoginHint ?: "登录查看会员权益"

        // Example: for paidStatus 4 with no type-5 entry, the title and subtitle take their
        // status-4 texts and meVipButton takes the renew text shared by statuses 3 and 4. Status 2
        // gets the generic texts and the open-VIP button.
        meVipTitle = meVipTitle ?: when (paidStatus) {
            3 -> "VIP权益畅享中"
            4 -> "您的VIP会员已过期"
            else -> "VIP会员"
        }
        meVipSubtitle = meVipSubtitle ?: if (paidStatus == 4) {
            "限时特惠，开通会员尊享畅听"
        } else {
            "听故事，学知识，培养专注力"
        }
        meVipButton = meVipButton ?: if (paidStatus == 3 || paidStatus == 4) {
            "立即续费"
        } else {
            "立即开通"
        }

        // Most hints fall back to an empty string, while the dialog and listen-list buttons fall
        // back to a fixed non-empty text.
        albumVipPaymentButton = albumVipPaymentButton ?: ""
        dialogVipPaymentButton = dialogVipPaymentButton ?: "限时特惠，马上开通VIP"

        playingPageVipHint = playingPageVipHint ?: ""

        playlistVipHint = playlistVipHint ?: ""
        playlistVipButton = playlistVipButton ?: ""

        albumLimitFreeButton = albumLimitFreeButton ?: ""
        playingPageLimitFreeVipHint = playingPageLimitFreeVipHint ?: ""
        playlistLimitFreeVipHint = playlistLimitFreeVipHint ?: ""
        playlistLimitFreeVipButton = playlistLimitFreeVipButton ?: ""

        crownHint = crownHint ?: ""

        listenListAlbumVipPaymentButton = listenListAlbumVipPaymentButton ?: "限时特惠，马上开通VIP"

        playPageFreeAlbumHint = playPageFreeAlbumHint ?: ""

        // timeLimitedDays becomes -1 when no type-6 entry gave a value. The picture URLs fall back
        // to empty strings rather than null.
        return ConfigurationText(
            meLoginHint = meLoginHint,
            meVipTitle = meVipTitle,
            meVipSubtitle = meVipSubtitle,
            meVipButton = meVipButton,
            albumVipPaymentButton = albumVipPaymentButton,
            dialogVipPaymentButton = dialogVipPaymentButton,
            playingPageVipHint = playingPageVipHint,
            playlistVipHint = playlistVipHint,
            playlistVipButton = playlistVipButton,
            albumLimitFreeButton = albumLimitFreeButton,
            playingPageLimitFreeVipHint = playingPageLimitFreeVipHint,
            playlistLimitFreeVipHint = playlistLimitFreeVipHint,
            playlistLimitFreeVipButton = playlistLimitFreeVipButton,
            crownHint = crownHint,
            playPageFreeAlbumHint = playPageFreeAlbumHint,
            timeLimitedDays = timeLimitedDays ?: -1,
            vipPaymentUrlMap = vipPaymentUrlMap,
            buttonNameMap = buttonNameMap,
            labelNameMap = labelNameMap,
            labelPicUrl = twoButtonLabelPicUrl ?: "",
            limitLabelPicUrl = oneButtonLabelPicUrl ?: "",
            entryPicUrl = entryPicUrl ?: "",
            listenListAlbumVipPaymentButton = listenListAlbumVipPaymentButton
        )
    }

    /**
     * Example: for type 2 and a link with no query, the result is the link plus "?orderSource="
     * and albumAuditionEndPopWindowVip. If the link already has a query, "&" is used instead of
     * "?". Null or blank input is returned as it is.
     */
    fun appendOrderSource(sourceType: Int, url: String?): String? {
        if (url.isNullOrBlank()) {
            return url
        }
        val uri = Uri.parse(url)
        val os = uri.getQueryParameter("orderSource")
        // A link that already has a non-blank orderSource is returned unchanged, so the app's own
        // source never replaces the server's.
        if (!os.isNullOrBlank()) {
            //已经包含 orderSource 参数
            return url
        }
        // The separator is chosen from whether Uri finds any query parameter names. The value is
        // appended without encoding.
        val names = uri.queryParameterNames
        val orderSource = getOrderSource(sourceType)
        return if (names.isNullOrEmpty()) {
            "$url?orderSource=$orderSource"
        } else {
            "$url&orderSource=$orderSource"
        }
    }

    /**
     * Only types 1 to 8 have their own entry id. Every other type, including 9, 15, 17 and 20,
     * falls back to the same id as type 1.
     */
    private fun getOrderSource(sourceType: Int) = when (sourceType) {
        1 -> VipEntryIdsProvider.getEntryIds().albumBottomSheetVip
        2 -> VipEntryIdsProvider.getEntryIds().albumAuditionEndPopWindowVip
        3 -> VipEntryIdsProvider.getEntryIds().albumFloatVip
        4 -> VipEntryIdsProvider.getEntryIds().albumListTopVip
        5 -> VipEntryIdsProvider.getEntryIds().mainPageCrown
        6 -> VipEntryIdsProvider.getEntryIds().albumBottomSheetLimit
        7 -> VipEntryIdsProvider.getEntryIds().albumFloatLimit
        8 -> VipEntryIdsProvider.getEntryIds().albumListTopLimit
        else -> VipEntryIdsProvider.getEntryIds().albumBottomSheetVip
    }

    /**
     * Any error in reading, including a class that is not on the classpath or an incompatible
     * stored form, is printed and turned into null.
     */
    private fun deserialize(bytes: ByteArray): Any? {
        try {
            ByteArrayInputStream(bytes).use { byteStream ->
                ObjectInputStream(byteStream).use { objectStream ->
                    return objectStream.readObject()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Returns null on any failure, without printing. The bytes are taken after writeObject has
     * written the whole graph.
     */
    private fun serialize(value: Any?): ByteArray? {
        try {
            ByteArrayOutputStream().use { byteStream ->
                ObjectOutputStream(byteStream).use { objectStream ->
                    objectStream.writeObject(value)
                    return byteStream.toByteArray()
                }
            }
        } catch (e: Throwable) {
            return null
        }
    }

    /**
     * With no current account, the status is 1, so the texts for status 1 are used.
     */
    private fun getCurrentPaidStatus(): Int {
        val account = accountService.getCurrentAccount() ?: return 1
        return account.paidStatus
    }

    /**
     * The cast checks only that the object is a Map. Key and value types are not checked, and a
     * non-Map result is printed and ignored, leaving configTextMap unchanged.
     */
    private fun restoreConfiguration(serializedConfigTextMap: ByteArray) {
        val restored = deserialize(serializedConfigTextMap)
        if (restored != null) {
            try {
                @Suppress("UNCHECKED_CAST")
                configTextMap = restored as Map<Int, ConfigurationText>
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    // Fallback texts for paid statuses 1..5 until the server configuration is loaded
    private fun initDefaultConfigurations() {
        // Statuses 1 and 2 both take the else branch. Statuses 3 and 5 get identical texts. None
        // of these defaults sets the SparseArrays, so payment URLs and button or label names by
        // type are null until a refresh succeeds.
        val map = LinkedHashMap<Int, ConfigurationText>()
        (1..5).forEach { paidStatus ->
            map[paidStatus] = when (paidStatus) {
                3 -> ConfigurationText(
                    meLoginHint = "登录查看会员权益",
                    meVipTitle = "VIP权益畅享中",
                    meVipSubtitle = "听故事，学知识，培养专注力",
                    meVipButton = "立即续费",
                    albumVipPaymentButton = "",
                    dialogVipPaymentButton = "限时特惠，马上开通VIP",
                    playingPageVipHint = "",
                    playlistVipHint = "",
                    playlistVipButton = "",
                    albumLimitFreeButton = "",
                    playingPageLimitFreeVipHint = "",
                    playlistLimitFreeVipHint = "",
                    playlistLimitFreeVipButton = "",
                    crownHint = "",
                    playPageFreeAlbumHint = "",
                    timeLimitedDays = 3,
                    listenListAlbumVipPaymentButton = "立即开通"
                )
                4 -> ConfigurationText(
                    meLoginHint = "登录查看会员权益",
                    meVipTitle = "您的VIP会员已过期",
                    meVipSubtitle = "限时特惠，开通会员尊享畅听",
                    meVipButton = "立即续费",
                    albumVipPaymentButton = "开通VIP 立即畅听",
                    dialogVipPaymentButton = "限时特惠，马上开通VIP",
                    playingPageVipHint = "听故事的孩子成长更快，会员特价中",
                    playlistVipHint = "开通VIP，畅听海量精选专辑",
                    playlistVipButton = "开通VIP",
                    albumLimitFreeButton = "限免即将结束，开通VIP畅听",
                    playingPageLimitFreeVipHint = "限免即将结束，开通VIP畅听",
                    playlistLimitFreeVipHint = "限免即将结束，开通VIP畅听",
                    playlistLimitFreeVipButton = "开通VIP",
                    crownHint = "",
                    playPageFreeAlbumHint = "",
                    timeLimitedDays = 3,
                    listenListAlbumVipPaymentButton = "立即开通"
                )
                5 -> ConfigurationText(
                    meLoginHint = "登录查看会员权益",
                    meVipTitle = "VIP权益畅享中",
                    meVipSubtitle = "听故事，学知识，培养专注力",
                    meVipButton = "立即续费",
                    albumVipPaymentButton = "",
                    dialogVipPaymentButton = "限时特惠，马上开通VIP",
                    playingPageVipHint = "",
                    playlistVipHint = "",
                    playlistVipButton = "",
                    albumLimitFreeButton = "",
                    playingPageLimitFreeVipHint = "",
                    playlistLimitFreeVipHint = "",
                    playlistLimitFreeVipButton = "",
                    crownHint = "",
                    playPageFreeAlbumHint = "",
                    timeLimitedDays = 3,
                    listenListAlbumVipPaymentButton = "立即开通"
                )
                else -> ConfigurationText(
                    meLoginHint = "登录查看会员权益",
                    meVipTitle = "VIP会员",
                    meVipSubtitle = "听故事，学知识，培养专注力",
                    meVipButton = "立即开通",
                    albumVipPaymentButton = "开通VIP 立即畅听",
                    dialogVipPaymentButton = "限时特惠，马上开通VIP",
                    playingPageVipHint = "听故事的孩子成长更快，会员特价中",
                    playlistVipHint = "开通VIP，畅听海量精选专辑",
                    playlistVipButton = "开通VIP",
                    albumLimitFreeButton = "限免即将结束，开通VIP畅听",
                    playingPageLimitFreeVipHint = "限免即将结束，开通VIP畅听",
                    playlistLimitFreeVipHint = "限免即将结束，开通VIP畅听",
                    playlistLimitFreeVipButton = "开通VIP",
                    crownHint = "",
                    playPageFreeAlbumHint = "",
                    timeLimitedDays = 3,
                    listenListAlbumVipPaymentButton = "立即开通"
                )
            }
        }
        // Assigned as a whole, so readers see either the old map or the complete new one.
        configTextMap = map
    }

    /**
     * Returns whatever the current status's entry holds, which is an empty string unless the
     * server sent a type-9 entry.
     */
    fun getCrownHint() = getCurrentConfigurationText().crownHint

    /**
     * For an SVIP album, the answer comes from SVIP entry 1, or is empty if that entry is missing.
     * The regular texts are not consulted in that case.
     */
    fun getAlbumVipPaymentButton(albumId: Int): String {
        if (Album.inSvip(albumId)) {
            val entryDetail = SvipCustomerRightsManager.getEntryDetail(1)
            return entryDetail?.masterCopywriter ?: ""
        }
        return getCurrentConfigurationText().albumVipPaymentButton
    }

    /**
     * Unlike the other album getters, a missing or blank SVIP text here falls back to the regular
     * dialog text instead of returning an empty one.
     */
    fun getDialogVipPaymentButton(albumId: Int): String {
        if (Album.inSvip(albumId)) {
            val masterCopywriter = SvipCustomerRightsManager.getEntryDetail(2)?.masterCopywriter
            if (!masterCopywriter.isNullOrBlank()) {
                return masterCopywriter
            }
        }
        return getCurrentConfigurationText().dialogVipPaymentButton
    }

    fun getPlayingPageVipHint(albumId: Int): String {
        if (Album.inSvip(albumId)) {
            val entryDetail = SvipCustomerRightsManager.getEntryDetail(3)
            return entryDetail?.masterCopywriter ?: ""
        }
        return getCurrentConfigurationText().playingPageVipHint
    }

    /**
     * Does not depend on the album, so SVIP albums get the regular text.
     */
    fun getListenListAlbumVipPaymentButton() =
        getCurrentConfigurationText().listenListAlbumVipPaymentButton

    fun getPlaylistVipHint(albumId: Int): String {
        if (Album.inSvip(albumId)) {
            val entryDetail = SvipCustomerRightsManager.getEntryDetail(4)
            return entryDetail?.masterCopywriter ?: ""
        }
        return getCurrentConfigurationText().playlistVipHint
    }

    /**
     * Only SVIP albums have a strategy id. For any other album this is null, whatever entryId is
     * passed.
     */
    fun getPracticeStrategyId(albumId: Int, entryId: Int): String? {
        if (Album.inSvip(albumId)) {
            val bean = SvipCustomerRightsManager.getEntryBean(entryId)
            return bean?.strategyId
        }
        return null
    }

    /**
     * The caller decides the SVIP path through isSvip rather than an album id. On the regular
     * path, type is the same entry type used as the SparseArray key, and the result is null while
     * the active entry has no URL map.
     */
    fun getVipPaymentUrl(isSvip: Boolean, type: Int): String? {
        if (isSvip) {
            val entryDetail = SvipCustomerRightsManager.getEntryDetail(type)
            return entryDetail?.jumpLink
        }
        return getCurrentConfigurationText().vipPaymentUrlMap?.get(type)
    }

    /** The payment page link for an entry; callers ask for it under this name. */
    fun getJumpLink(isSvip: Boolean, type: Int): String? = getVipPaymentUrl(isSvip, type)

    fun getMeLoginHint() = getCurrentConfigurationText().meLoginHint

    fun getMeVipTitle() = getCurrentConfigurationText().meVipTitle

    fun getMeVipSubtitle() = getCurrentConfigurationText().meVipSubtitle

    fun getMeVipButton() = getCurrentConfigurationText().meVipButton

    /**
     * Used when the map has no entry for the current status, for example status 6 or an empty map.
     * In this fallback, timeLimitedDays takes its default of -1 and all three SparseArrays are
     * null.
     */
    fun getCurrentConfigurationText(): ConfigurationText =
        configTextMap[getCurrentPaidStatus()]
            ?: ConfigurationText(
                meLoginHint = "登录查看会员权益",
                meVipTitle = "VIP会员",
                meVipSubtitle = "听故事，学知识，培养专注力",
                meVipButton = "立即开通",
                albumVipPaymentButton = "开通VIP 立即畅听",
                dialogVipPaymentButton = "限时特惠，马上开通VIP",
                playingPageVipHint = "听故事的孩子成长更快，会员特价中",
                playlistVipHint = "开通VIP，畅听海量精选专辑",
                playlistVipButton = "开通VIP",
                albumLimitFreeButton = "限免即将结束，开通VIP畅听",
                playingPageLimitFreeVipHint = "限免即将结束，开通VIP畅听",
                playlistLimitFreeVipHint = "限免即将结束，开通VIP畅听",
                playlistLimitFreeVipButton = "开通VIP",
                crownHint = "",
                playPageFreeAlbumHint = "",
                listenListAlbumVipPaymentButton = "限免即将结束，开通VIP畅听"
            )

    /**
     * Null if no server entry had this type, or if the active texts came from defaults.
     */
    fun getButtonName2(type: Int) = getCurrentConfigurationText().buttonNameMap?.get(type)

    /**
     * Reads the same per-type store as getButtonName2 and returns null in the same cases.
     */
    fun getLabelName2(type: Int) = getCurrentConfigurationText().labelNameMap?.get(type)

    /**
     * SVIP albums take the picture from entry 1, matching the type-1 source of labelPicUrl on the
     * regular path.
     */
    fun getLabelPicUrl2(albumId: Int): String? {
        if (Album.inSvip(albumId)) {
            val entryDetail = SvipCustomerRightsManager.getEntryDetail(1)
            return entryDetail?.labelPicUrl ?: ""
        }
        return getCurrentConfigurationText().labelPicUrl
    }

    /**
     * SVIP albums read entry 6, the same type that fills limitLabelPicUrl on the regular path.
     */
    fun getLimitLabelPicUrl(albumId: Int): String? {
        if (Album.inSvip(albumId)) {
            val entryDetail = SvipCustomerRightsManager.getEntryDetail(6)
            return entryDetail?.labelPicUrl ?: ""
        }
        return getCurrentConfigurationText().limitLabelPicUrl
    }

    /**
     * Empty unless a type-20 entry supplied a picture URL, and null when the active texts are the
     * hard-coded fallback.
     */
    fun getEntryPicUrl2() = getCurrentConfigurationText().entryPicUrl

    /**
     * SVIP albums read entry 6, the same type that fills albumLimitFreeButton on the regular path.
     */
    fun getAlbumLimitFreeButton(albumId: Int): String {
        if (Album.inSvip(albumId)) {
            val entryDetail =
                SvipCustomerRightsManager.getEntryDetail(6)
            return entryDetail?.masterCopywriter ?: ""
        }
        return getCurrentConfigurationText().albumLimitFreeButton
    }

    /**
     * SVIP albums read entry 7, matching the type-7 source of the regular field.
     */
    fun getPlayingPageLimitFreeVipHint(albumId: Int): String {
        if (Album.inSvip(albumId)) {
            val entryDetail = SvipCustomerRightsManager.getEntryDetail(7)
            return entryDetail?.masterCopywriter ?: ""
        }
        return getCurrentConfigurationText().playingPageLimitFreeVipHint
    }

    /**
     * SVIP albums read entry 8, matching the type-8 source of the regular field.
     */
    fun getPlaylistLimitFreeVipHint(albumId: Int): String {
        if (Album.inSvip(albumId)) {
            val entryDetail = SvipCustomerRightsManager.getEntryDetail(8)
            return entryDetail?.masterCopywriter ?: ""
        }
        return getCurrentConfigurationText().playlistLimitFreeVipHint
    }

    /**
     * A missing SVIP entry gives 0, while the regular path gives -1 when no type-6 value was
     * received. The built-in defaults use 3.
     */
    fun getTimeLimitedDays2(albumId: Int): Int {
        if (Album.inSvip(albumId)) {
            val entryDetail = SvipCustomerRightsManager.getEntryDetail(6)
            return entryDetail?.timeLimitedDays ?: 0
        }
        return getCurrentConfigurationText().timeLimitedDays
    }

    /**
     * SVIP albums read entry 17, matching the type-17 source of the regular field.
     */
    fun getPlayPageFreeAlbumHint(albumId: Int): String {
        if (Album.inSvip(albumId)){
            val entryDetail = SvipCustomerRightsManager.getEntryDetail(17)
            return entryDetail?.masterCopywriter ?: ""
        }
        return getCurrentConfigurationText().playPageFreeAlbumHint
    }

    /**
     * Maps paid statuses 1 to 5 to fixed labels and gives a generic label for any other status,
     * including one that has no texts in the map.
     */
    fun getUserLevelName(): String {
        return when (getCurrentPaidStatus()) {
            1 -> "游客模式"
            2 -> "新用户"
            3 -> "临期会员"
            4 -> "过期会员"
            5 -> "非临期会员"
            else -> "用户"
        }
    }

    @Keep
    class Wrapper : BaseWrapper<Wrapper.Data>() {
        @Keep
        data class Data(
            var abTestId: Long?,
            var groupId: Long?,
            var groupName: String?,
            var copywritingConfigs: List<CopywritingConfigs>
        )

        @Keep
        data class CopywritingConfigs(
            var paidStatus: Int,
            var paidStatusConfigs: List<PaidStatusConfigs>?
        )

        /**
         * type picks both the named fields buildConfigurationText fills and the key in the
         * per-type maps. timeLimitedDays is read only for type 6 and entryPicUrl only for type 20.
         */
        @Keep
        data class PaidStatusConfigs(
            var type: Int,
            var labelName: String?,
            var timeLimitedDays: Int?,
            var title: String?,
            var subtitle: String?,
            var buttonName: String?,
            var url: String? = "",
            var labelPicUrl: String? = "",
            var entryPicUrl: String? = ""
        )
    }

    class ConfigurationText(
        val meLoginHint: String,
        val meVipTitle: String,
        val meVipSubtitle: String,
        val meVipButton: String,
        val albumVipPaymentButton: String,
        val dialogVipPaymentButton: String,
        val playingPageVipHint: String,
        val playlistVipHint: String,
        val playlistVipButton: String,
        val albumLimitFreeButton: String,
        val playingPageLimitFreeVipHint: String,
        val playlistLimitFreeVipHint: String,
        val playlistLimitFreeVipButton: String,

        val crownHint: String,
        val playPageFreeAlbumHint: String,
        val timeLimitedDays:Int = -1,
        val listenListAlbumVipPaymentButton: String,
        @Transient var vipPaymentUrlMap: SparseArray<String>? = null,
        @Transient var buttonNameMap: SparseArray<String>? = null,
        @Transient var labelNameMap: SparseArray<String>? = null,
        val labelPicUrl: String? = null,
        val limitLabelPicUrl: String? = null,
        val entryPicUrl: String? = null
    ) : Serializable {
        /**
         * Compares every property, including the three SparseArrays, which are compared with their
         * own equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ConfigurationText) return false
            if (meLoginHint != other.meLoginHint) return false
            if (meVipTitle != other.meVipTitle) return false
            if (meVipSubtitle != other.meVipSubtitle) return false
            if (meVipButton != other.meVipButton) return false
            if (albumVipPaymentButton != other.albumVipPaymentButton) return false
            if (dialogVipPaymentButton != other.dialogVipPaymentButton) return false
            if (playingPageVipHint != other.playingPageVipHint) return false
            if (playlistVipHint != other.playlistVipHint) return false
            if (playlistVipButton != other.playlistVipButton) return false
            if (albumLimitFreeButton != other.albumLimitFreeButton) return false
            if (playingPageLimitFreeVipHint != other.playingPageLimitFreeVipHint) return false
            if (playlistLimitFreeVipHint != other.playlistLimitFreeVipHint) return false
            if (playlistLimitFreeVipButton != other.playlistLimitFreeVipButton) return false
            if (crownHint != other.crownHint) return false
            if (playPageFreeAlbumHint != other.playPageFreeAlbumHint) return false
            if (timeLimitedDays != other.timeLimitedDays) return false
            if (listenListAlbumVipPaymentButton != other.listenListAlbumVipPaymentButton) return false
            if (vipPaymentUrlMap != other.vipPaymentUrlMap) return false
            if (buttonNameMap != other.buttonNameMap) return false
            if (labelNameMap != other.labelNameMap) return false
            if (labelPicUrl != other.labelPicUrl) return false
            if (limitLabelPicUrl != other.limitLabelPicUrl) return false
            if (entryPicUrl != other.entryPicUrl) return false
            return true
        }

        /**
         * Combines the fields in the same order as equals with the usual multiply-by-31 scheme,
         * and null fields contribute 0.
         */
        override fun hashCode(): Int {
            var result = meLoginHint.hashCode()
            result = 31 * result + meVipTitle.hashCode()
            result = 31 * result + meVipSubtitle.hashCode()
            result = 31 * result + meVipButton.hashCode()
            result = 31 * result + albumVipPaymentButton.hashCode()
            result = 31 * result + dialogVipPaymentButton.hashCode()
            result = 31 * result + playingPageVipHint.hashCode()
            result = 31 * result + playlistVipHint.hashCode()
            result = 31 * result + playlistVipButton.hashCode()
            result = 31 * result + albumLimitFreeButton.hashCode()
            result = 31 * result + playingPageLimitFreeVipHint.hashCode()
            result = 31 * result + playlistLimitFreeVipHint.hashCode()
            result = 31 * result + playlistLimitFreeVipButton.hashCode()
            result = 31 * result + crownHint.hashCode()
            result = 31 * result + playPageFreeAlbumHint.hashCode()
            result = 31 * result + timeLimitedDays
            result = 31 * result + listenListAlbumVipPaymentButton.hashCode()
            result = 31 * result + (vipPaymentUrlMap?.hashCode() ?: 0)
            result = 31 * result + (buttonNameMap?.hashCode() ?: 0)
            result = 31 * result + (labelNameMap?.hashCode() ?: 0)
            result = 31 * result + (labelPicUrl?.hashCode() ?: 0)
            result = 31 * result + (limitLabelPicUrl?.hashCode() ?: 0)
            result = 31 * result + (entryPicUrl?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ConfigurationText(meLoginHint=$meLoginHint, meVipTitle=$meVipTitle, meVipSubtitle=$meVipSubtitle, meVipButton=$meVipButton, albumVipPaymentButton=$albumVipPaymentButton, dialogVipPaymentButton=$dialogVipPaymentButton, playingPageVipHint=$playingPageVipHint, playlistVipHint=$playlistVipHint, playlistVipButton=$playlistVipButton, albumLimitFreeButton=$albumLimitFreeButton, playingPageLimitFreeVipHint=$playingPageLimitFreeVipHint, playlistLimitFreeVipHint=$playlistLimitFreeVipHint, playlistLimitFreeVipButton=$playlistLimitFreeVipButton, crownHint=$crownHint, playPageFreeAlbumHint=$playPageFreeAlbumHint, timeLimitedDays=$timeLimitedDays, listenListAlbumVipPaymentButton=$listenListAlbumVipPaymentButton, vipPaymentUrlMap=$vipPaymentUrlMap, buttonNameMap=$buttonNameMap, labelNameMap=$labelNameMap, labelPicUrl=$labelPicUrl, limitLabelPicUrl=$limitLabelPicUrl, entryPicUrl=$entryPicUrl)"
        }

        /**
         * defaultWriteObject skips the transient SparseArrays, so each is written after it as a
         * HashMap, or as null. readObject reads them back in exactly this order, so the two
         * methods must change together.
         */
        private fun writeObject(out: ObjectOutputStream) {
            out.defaultWriteObject()
            out.writeObject(vipPaymentUrlMap?.let { toHashMap(it) })
            out.writeObject(buttonNameMap?.let { toHashMap(it) })
            out.writeObject(labelNameMap?.let { toHashMap(it) })
        }

        /**
         * Rebuilds the three SparseArrays in the order writeObject wrote them. A null written for
         * a missing map reads back as null.
         */
        private fun readObject(input: ObjectInputStream) {
            input.defaultReadObject()
            vipPaymentUrlMap = toSparseArray(input.readObject())
            buttonNameMap = toSparseArray(input.readObject())
            labelNameMap = toSparseArray(input.readObject())
        }

        /**
         * Copies by index. For example, a SparseArray holding keys 1 and 4 gives a HashMap with
         * the same two keys and values.
         */
        private fun toHashMap(array: SparseArray<String>): HashMap<Int, String?> {
            val map = HashMap<Int, String?>()
            for (i in 0 until array.size()) {
                map[array.keyAt(i)] = array.valueAt(i)
            }
            return map
        }

        /**
         * Anything that is not a Map, including null, gives null. Entries are put back without
         * checking the key or value types.
         */
        private fun toSparseArray(value: Any?): SparseArray<String>? {
            @Suppress("UNCHECKED_CAST")
            val map = value as? Map<Int, String?> ?: return null
            val array = SparseArray<String>()
            map.forEach { (key, item) -> array.put(key, item) }
            return array
        }

        companion object {
            /**
             * Kept fixed, so stored bytes still match after changes that Java serialization treats
             * as compatible.
             */
            private const val serialVersionUID = 1L
        }
    }

}
