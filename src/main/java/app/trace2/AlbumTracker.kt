/*
 * Turns album-page data into analytics events: each public method reads fields from an
 * AlbumDetailsBean, AlbumDetailsInfo, AlbumDetailsWrapper or Track, fills an
 * XmTraceApi.EventBuilder with string properties and sends it at once. Click methods register with
 * setDataMeta, while the slip methods register with setMetaId plus a service id, mostly
 * "slipPage", and most of them add exploreType "album". The only shared state is pendingExpose,
 * which lets trackAlbumExposure hold a page-view request until album details are available and
 * then report it once. Most methods drop the event silently when their main input is null, but the
 * hardware pair does not check and the element pair takes a non-null bean.
 */
package app.trace2

import app.album.AlbumDetailsWrapper
import app.text.StringUtils
import app.util4.DeviceInfo2
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumTracker
import com.ximalaya.ting.kid.domain.model.account.Account
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsBean
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumResourceBean
import com.ximalaya.ting.kid.domain.model.track.Track
import com.ximalaya.ting.kid.system.test.TestEnvironment

/**
 * A Kotlin object is a singleton, so pendingExpose is one flag shared by every album page in the
 * process, not one per screen.
 */
object AlbumTracker {

    // Set when an exposure is requested; cleared once the page view has been reported.
    @JvmField
    var pendingExpose = false

    /**
     * Every bean-based method follows this shape: it returns on a null bean, then runs one builder
     * chain that ends in send, so nothing is reported while the bean has not loaded.
     */
    fun trackAlbumClick(bean: AlbumDetailsBean?) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setDataMeta(46875)
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Exposure counterpart of trackAlbumClick: the same album properties, but registered through
     * setMetaId with the "slipPage" service id and an extra exploreType of "album".
     */
    fun trackAlbumSlipExpose(bean: AlbumDetailsBean?) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setMetaId(46876)
            .setServiceId("slipPage")
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .send()
    }

    /**
     * Sends the same properties as trackAlbumClick under its own data meta id, so only the id
     * tells the two clicks apart in the reported data.
     */
    fun trackAlbumSecondaryClick(bean: AlbumDetailsBean?) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setDataMeta(45110)
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Unlike trackAlbumSlipExpose, this slip event sets its service id after the properties and
     * sends no exploreType.
     */
    fun trackAlbumSecondarySlip(bean: AlbumDetailsBean?) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setMetaId(45111)
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("currPage", "album")
            .setServiceId("slipPage")
            .send()
    }

    /**
     * Adds a metaName property ahead of the usual album fields and is otherwise built like
     * trackAlbumClick.
     */
    fun trackMetaAlbumClick(bean: AlbumDetailsBean?) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setDataMeta(41857)
            .putProp("metaName", "")
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Slip partner of trackMetaAlbumClick, with the same metaName property plus exploreType
     * "album".
     */
    fun trackMetaAlbumSlip(bean: AlbumDetailsBean?) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setMetaId(41858)
            .setServiceId("slipPage")
            .putProp("metaName", "")
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .send()
    }

    /**
     * currentVipState comes from MemberPurchaseTracker when the event is sent, not from the bean, so it
     * reflects the user's state rather than the album's.
     */
    fun trackVipAlbumClick(bean: AlbumDetailsBean?) {
        // Of the album fields, only albumId and albumPaymentType are reported here, next to
        // currentVipState; title and type are left out.
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setDataMeta(46061)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("currentVipState", MemberPurchaseTracker.currentVipState())
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Builds the same properties as trackVipAlbumClick, including the currentVipState read at call
     * time, under a slip meta id and without exploreType.
     */
    fun trackVipAlbumSlip(bean: AlbumDetailsBean?) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setMetaId(46060)
            .setServiceId("slipPage")
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("currentVipState", MemberPurchaseTracker.currentVipState())
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Only info itself is guarded; albumDetail and yellowBarsVO may still be null when the event
     * is built.
     */
    fun trackYellowBarClick(info: AlbumDetailsInfo?) {
        if (info == null) return
        // Because ?. is followed by toString, a missing albumDetail or link yields the literal
        // text "null" and the event is still sent; for example, albumDetail == null reports
        // albumId as "null".
        XmTraceApi.EventBuilder()
            .setDataMeta(44639)
            .putProp("albumId", info.albumDetail?.albumId.toString())
            .putProp("albumTitle", info.albumDetail?.title.toString())
            .putProp("albumType", info.albumDetail?.albumType.toString())
            .putProp("albumPaymentType", info.albumDetail?.tracePaymentType.toString())
            .putProp("currPage", "album")
            .putProp("toUrl", info.yellowBarsVO?.link.toString())
            .send()
    }

    /**
     * Slip version of trackYellowBarClick, with the same "null" text fallbacks for a missing
     * albumDetail or yellowBarsVO.
     */
    fun trackYellowBarSlip(info: AlbumDetailsInfo?) {
        if (info == null) return
        XmTraceApi.EventBuilder()
            .setMetaId(44640)
            .setServiceId("slipPage")
            .putProp("albumId", info.albumDetail?.albumId.toString())
            .putProp("albumTitle", info.albumDetail?.title.toString())
            .putProp("albumType", info.albumDetail?.albumType.toString())
            .putProp("albumPaymentType", info.albumDetail?.tracePaymentType.toString())
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .putProp("toUrl", info.yellowBarsVO?.link.toString())
            .send()
    }

    /**
     * The item string is reported as it is under "item"; the caller decides which label names the
     * exposed entry.
     */
    fun trackItemSlipExpose(bean: AlbumDetailsBean?, item: String) {
        if (bean == null) return

        XmTraceApi.EventBuilder()
            .setMetaId(44629)
            .setServiceId("slipPage")
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("item", item)
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .send()
    }

    /**
     * Click partner of trackItemSlipExpose, with the same item property and no exploreType.
     */
    fun trackItemClick(bean: AlbumDetailsBean?, item: String) {
        if (bean == null) return

        XmTraceApi.EventBuilder()
            .setDataMeta(44628)
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("item", item)
            .putProp("currPage", "album")
            .send()
    }

    /**
     * resourceBean is non-null by type, so only info is checked; redirectUrl goes through
     * toString, so if it is null it is sent as the text "null".
     */
    fun trackResourceBannerClick(info: AlbumDetailsInfo?, resourceBean: AlbumResourceBean) {
        if (info == null) return
        XmTraceApi.EventBuilder()
            .setDataMeta(68621)
            .putProp("currPage", "album")
            .putProp("albumTitle", info.albumDetail?.title.toString())
            .putProp("albumId", info.albumDetail?.albumId.toString())
            .putProp("albumType", info.albumDetail?.albumType.toString())
            .putProp("albumPaymentType", info.albumDetail?.tracePaymentType.toString())
            .putProp("toUrl", resourceBean.redirectUrl.toString())
            .send()
    }

    /**
     * Reports the same redirectUrl as trackResourceBannerClick, but under the key "bannerUrl"
     * instead of "toUrl", so queries across both events must use the two keys.
     */
    fun trackResourceBannerSlip(info: AlbumDetailsInfo?, resourceBean: AlbumResourceBean) {
        if (info == null) return
        XmTraceApi.EventBuilder()
            .setMetaId(68622)
            .setServiceId("slipPage")
            .putProp("albumTitle", info.albumDetail?.title.toString())
            .putProp("albumId", info.albumDetail?.albumId.toString())
            .putProp("albumType", info.albumDetail?.albumType.toString())
            .putProp("albumPaymentType", info.albumDetail?.tracePaymentType.toString())
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .putProp("bannerUrl", resourceBean.redirectUrl.toString())
            .send()
    }

    /**
     * Sends a page-exit event through setPageExitMeta that records whether the immersive
     * background picture was displayed.
     */
    fun trackAlbumBackPicShow(bean: AlbumDetailsBean?) {
        if (bean == null) return
        val backImage = bean.immersiveHeaderImage
        // A null or blank image counts as absent; for example, "   " gives hasBackUrl false, and
        // isBackPic then becomes false without the device check.
        val hasBackUrl = backImage != null && !StringUtils.isBlank(backImage)

        // The background picture is only shown when an image exists and the device check fails
        val isBackPic = if (hasBackUrl) {
            !DeviceInfo2.instance.isTablet(TingApplication.getAppContext())
        } else {
            false
        }

        // showBackPic is sent as one of two fixed labels, the first when isBackPic is true;
        // albumVipType is sent here, while the click events do not carry it.
        XmTraceApi.EventBuilder()
            .setPageExitMeta(17822)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumTitle", bean.title)
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("albumVipType", bean.vipType.toString())
            .putProp("showBackPic", if (isBackPic) "是" else "否")
            .send()
    }

    /**
     * Reports the album page view at most once per request: a call with expose true arms
     * pendingExpose, and the event goes out on the first call, this one or a later one, that has
     * albumDetail loaded.
     */
    fun trackAlbumExposure(info: AlbumDetailsInfo?, expose: Boolean) {
        if (expose) {
            // Only ever sets the flag to true; passing expose false leaves an earlier request
            // armed, so a later call with loaded info still sends it.
            pendingExpose = expose
        }
        // An armed request survives this early return, so calling with expose true before the
        // details load and again with expose false after loading yields one page view.
        if (info == null || info.albumDetail == null) return
        // After a send has cleared the flag, repeated calls with expose false return here, so data
        // refreshes do not report the page view again.
        if (!pendingExpose) return

        val backImage = info.albumDetail?.immersiveHeaderImage
        // Applies the same background-picture rule as trackAlbumBackPicShow: a null or blank url
        // counts as absent, and a tablet reports the picture as not shown.
        val hasBackUrl = backImage != null && !StringUtils.isBlank(backImage)

        val isBackPic = if (hasBackUrl) {
            !DeviceInfo2.instance.isTablet(TingApplication.getAppContext())
        } else {
            false
        }

        // setPageViewMeta takes the page name "album" alongside the meta id; isKnowledge,
        // showBackPic and ifShowHalfPay use the same two labels, the first for true, and
        // albumVipCategory is derived by PracticeAlbumTracker.getVipCategory from newPayType.
        XmTraceApi.EventBuilder()
            .setPageViewMeta(17821, "album")
            .putProp("albumId", info.albumDetail?.albumId.toString())
            .putProp("albumType", info.albumDetail?.albumType.toString())
            .putProp("albumTitle", info.albumDetail?.title)
            .putProp("albumPaymentType", info.albumDetail?.tracePaymentType)
            .putProp("albumVipType", info.albumDetail?.vipType.toString())
            .putProp("isKnowledge", if (info.albumDetail?.isKnowledgeAlbum!!) "是" else "否")
            .putProp("showBackPic", if (isBackPic) "是" else "否")
            .putProp("albumVipCategory", PracticeAlbumTracker.getVipCategory(info.albumDetail!!.newPayType))
            .putProp("ifShowHalfPay", if (info.isSpecialStyleSemiFloatingLayer) "是" else "否")
            .putProp("currPage", "album")
            .send()

        // The flag is cleared only after send returns, so if anything in the chain throws, the
        // request stays armed for the next call.
        pendingExpose = false
    }

    /**
     * Both track and wrapper must be present; the album fields come from the wrapper's getters
     * rather than from a bean, and sourceId is included.
     */
    fun trackTrackClick(track: Track?, albumDetailsWrapper: AlbumDetailsWrapper?) {
        if (albumDetailsWrapper == null || track == null) return

        XmTraceApi.EventBuilder()
            .setDataMeta(41861)
            .putProp("trackName", track.name)
            .putProp("trackId", track.id.toString())
            .putProp("trackType", track.type.toString())
            .putProp("sourceId", albumDetailsWrapper.getSourceId().toString())
            .putProp("albumId", albumDetailsWrapper.getId().toString())
            .putProp("albumType", albumDetailsWrapper.getAlbumType().toString())
            .putProp("albumPaymentType", albumDetailsWrapper.getTracePaymentType())
            .putProp("albumTitle", (albumDetailsWrapper.getName()))
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Slip partner of trackTrackClick, with identical properties plus exploreType "album".
     */
    fun trackTrackSlipExpose(track: Track?, albumDetailsWrapper: AlbumDetailsWrapper?) {
        if (albumDetailsWrapper == null || track == null) return

        XmTraceApi.EventBuilder()
            .setMetaId(46851)
            .setServiceId("slipPage")
            .putProp("trackName", track.name)
            .putProp("trackId", track.id.toString())
            .putProp("trackType", track.type.toString())
            .putProp("sourceId", albumDetailsWrapper.getSourceId().toString())
            .putProp("albumId", albumDetailsWrapper.getId().toString())
            .putProp("albumType", albumDetailsWrapper.getAlbumType().toString())
            .putProp("albumPaymentType", albumDetailsWrapper.getTracePaymentType())
            .putProp("albumTitle", (albumDetailsWrapper.getName()))
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .send()
    }

    /**
     * Takes a non-null bean, so there is no guard; element labels which page element was clicked,
     * and the album title is not reported.
     */
    fun trackElementClick(albumDetail: AlbumDetailsBean, element: String) {
        XmTraceApi.EventBuilder()
            .setDataMeta(48359)
            .putProp("albumId", albumDetail.albumId.toString())
            .putProp("albumType", albumDetail.albumType.toString())
            .putProp("albumPaymentType", albumDetail.tracePaymentType)
            .putProp("element", element)
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Slip event for the element area; it carries no element property, so its exposures cannot be
     * told apart per element.
     */
    fun trackAlbumElementSlip(albumDetail: AlbumDetailsBean) {
        XmTraceApi.EventBuilder()
            .setMetaId(48358)
            .setServiceId("slipPage")
            .putProp("albumId", albumDetail.albumId.toString())
            .putProp("albumType", albumDetail.albumType.toString())
            .putProp("albumPaymentType", albumDetail.tracePaymentType)
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .send()
    }

    /**
     * loginState is "1" when the account service reports a login at send time and "0" otherwise; a
     * null item is replaced by an empty string, while buttonType is passed through unchanged.
     */
    fun trackLoginButtonClick(bean: AlbumDetailsBean?, item: String?, buttonType:String?) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setDataMeta(44637)
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("loginState", if (TingApplication.getInstance().serviceManager.accountService.hasLogin()) "1" else "0")
            .putProp("currentVipState", MemberPurchaseTracker.currentVipState())
            .putProp("item", item ?: "")
            .putProp("currPage", "album")
            .putProp("buttonType", buttonType)
            .send()
    }

    /**
     * Repeats the login and VIP lookups of trackLoginButtonClick, evaluated again when this method
     * is called, and adds exploreType "album".
     */
    fun trackLoginButtonSlip(bean: AlbumDetailsBean?, item: String?, buttonType:String?) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setMetaId(44638)
            .setServiceId("slipPage")
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("loginState", if (TingApplication.getInstance().serviceManager.accountService.hasLogin()) "1" else "0")
            .putProp("currentVipState", MemberPurchaseTracker.currentVipState())
            .putProp("item", item ?: "")
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .putProp("buttonType", buttonType)
            .send()
    }

    /**
     * Reports the source entry from wrapper data; getSourceId goes through toString, so its value
     * is always sent as text.
     */
    fun trackSourceClick(albumDetailsWrapper: AlbumDetailsWrapper?) {
        if (albumDetailsWrapper == null) return

        XmTraceApi.EventBuilder()
            .setDataMeta(44630)
            .putProp("sourceId", albumDetailsWrapper.getSourceId().toString())
            .putProp("albumId", albumDetailsWrapper.getId().toString())
            .putProp("albumType", albumDetailsWrapper.getAlbumType().toString())
            .putProp("albumPaymentType", albumDetailsWrapper.getTracePaymentType())
            .putProp("albumTitle", albumDetailsWrapper.getName())
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Slip partner of trackSourceClick, with exploreType added.
     */
    fun trackSourceSlip(albumDetailsWrapper: AlbumDetailsWrapper?) {
        if (albumDetailsWrapper == null) return

        XmTraceApi.EventBuilder()
            .setMetaId(46849)
            .setServiceId("slipPage")
            .putProp("sourceId", albumDetailsWrapper.getSourceId().toString())
            .putProp("albumId", albumDetailsWrapper.getId().toString())
            .putProp("albumType", albumDetailsWrapper.getAlbumType().toString())
            .putProp("albumPaymentType", albumDetailsWrapper.getTracePaymentType())
            .putProp("albumTitle", albumDetailsWrapper.getName())
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .send()
    }

    /**
     * Sends the same property set as trackSourceClick, so only the data meta id tells the two
     * events apart.
     */
    fun trackSourceAlbumClick(albumDetailsWrapper: AlbumDetailsWrapper?) {
        if (albumDetailsWrapper == null) return

        XmTraceApi.EventBuilder()
            .setDataMeta(44631)
            .putProp("sourceId", albumDetailsWrapper.getSourceId().toString())
            .putProp("albumId", albumDetailsWrapper.getId().toString())
            .putProp("albumType", albumDetailsWrapper.getAlbumType().toString())
            .putProp("albumPaymentType", albumDetailsWrapper.getTracePaymentType())
            .putProp("albumTitle", albumDetailsWrapper.getName())
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Slip partner of trackSourceAlbumClick, with exploreType added.
     */
    fun trackSourceAlbumSlip(albumDetailsWrapper: AlbumDetailsWrapper?) {
        if (albumDetailsWrapper == null) return

        XmTraceApi.EventBuilder()
            .setMetaId(46850)
            .setServiceId("slipPage")
            .putProp("sourceId", albumDetailsWrapper.getSourceId().toString())
            .putProp("albumId", albumDetailsWrapper.getId().toString())
            .putProp("albumType", albumDetailsWrapper.getAlbumType().toString())
            .putProp("albumPaymentType", albumDetailsWrapper.getTracePaymentType())
            .putProp("albumTitle", albumDetailsWrapper.getName())
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .send()
    }

    /**
     * Unlike the login methods, a null item is passed through without an empty-string fallback;
     * rankName goes out as leaderboardType.
     */
    fun trackRankClick(bean: AlbumDetailsBean?, item: String?, rankName: String) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setDataMeta(44621)
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("item", item)
            .putProp("leaderboardType", rankName)
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Slip version of trackRankClick, with the same item and leaderboardType handling.
     */
    fun trackRankSlip(bean: AlbumDetailsBean?, item: String?, rankName: String) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setMetaId(44622)
            .setServiceId("slipPage")
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("item", item)
            .putProp("leaderboardType", rankName)
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .send()
    }

    /**
     * Records which A/B group was shown for this album: abGroupB true reports group "B", and false
     * reports "A".
     */
    fun trackAbTestExpose(account: Account?, bean: AlbumDetailsBean?, abGroupB: Boolean) {
        if (bean == null) return
        // A missing account is reported as vipType 0 and uid -1, so logged-out users still produce
        // an event.
        val vipType = account?.vipType ?: 0
        val uid = account?.id ?: -1L
        // The activity id depends on the test environment: one value when it is PROD, and the
        // other value for every other environment.
        val activityId = if (TestEnvironment.getInstance()
                .getEnv() == TestEnvironment.Environment2.PROD
        ) "10253" else "10256"
        // Uses a data meta id like the click methods, fixes trackId at "0" and sends no currPage
        // property.
        XmTraceApi.EventBuilder()
            .setDataMeta(41856)
            .putProp("metaName", "")
            .putProp("trackId", "0")
            .putProp("uid", uid.toString())
            .putProp("vipType", vipType.toString())
            .putProp("activityId", activityId)
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("sourceId", bean.sourceId.toString())
            .putProp("abGroupName", if (abGroupB) "B" else "A")
            .send()
    }

    /**
     * Bean-based counterpart of trackSourceClick: it reports bean.sourceId together with the usual
     * album fields.
     */
    fun trackMetaSourceClick(bean: AlbumDetailsBean?) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setDataMeta(41855)
            .putProp("metaName", "")
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("sourceId", bean.sourceId.toString())
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Slip partner of trackMetaSourceClick, with its own meta id and, unlike most slip methods, no
     * exploreType.
     */
    fun trackMetaSourceSlip(bean: AlbumDetailsBean?) {
        if (bean == null) return
        XmTraceApi.EventBuilder()
            .setMetaId(46872)
            .putProp("metaName", "")
            .setServiceId("slipPage")
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("sourceId", bean.sourceId.toString())
            .putProp("currPage", "album")
            .send()
    }

    /**
     * There is no null check: with a null bean, albumId and albumType are sent as the text "null",
     * albumPaymentType as a null value, and the event is still sent.
     */
    fun trackHardwareClick(bean: AlbumDetailsBean?, hardwareType: String?) {
        XmTraceApi.EventBuilder()
            .setDataMeta(50534)
            .putProp("hardwareType", hardwareType)
            .putProp("albumId", bean?.albumId.toString())
            .putProp("albumType", bean?.albumType.toString())
            .putProp("albumPaymentType", bean?.tracePaymentType)
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Handles a null bean the same way as trackHardwareClick and adds no exploreType.
     */
    fun trackHardwareSlip(bean: AlbumDetailsBean?, hardwareType: String?) {
        XmTraceApi.EventBuilder()
            .setMetaId(50533)
            .setServiceId("slipPage")
            .putProp("albumId", bean?.albumId.toString())
            .putProp("albumType", bean?.albumType.toString())
            .putProp("albumPaymentType", bean?.tracePaymentType)
            .putProp("hardwareType", hardwareType)
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Same shape as trackItemClick but under its own meta id, with name reported as the item
     * property.
     */
    fun trackItemNameClick(bean: AlbumDetailsBean?, name: String) {
        if (bean == null) return

        XmTraceApi.EventBuilder()
            .setDataMeta(44626)
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("item", name)
            .putProp("currPage", "album")
            .send()
    }

    /**
     * Slip partner of trackItemNameClick, adding exploreType "album".
     */
    fun trackItemNameSlip(bean: AlbumDetailsBean?, name: String) {
        if (bean == null) return

        XmTraceApi.EventBuilder()
            .setMetaId(44627)
            .setServiceId("slipPage")
            .putProp("albumTitle", bean.title)
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("item", name)
            .putProp("currPage", "album")
            .putProp("exploreType", "album")
            .send()
    }

    /**
     * Registered under the "handSlip" service id rather than "slipPage", and without exploreType,
     * unlike the other slip methods.
     */
    fun trackHandSlip(bean: AlbumDetailsBean?) {
        if (bean == null) return

        XmTraceApi.EventBuilder()
            .setMetaId(46877)
            .setServiceId("handSlip")
            .putProp("albumId", bean.albumId.toString())
            .putProp("albumTitle", bean.title)
            .putProp("albumType", bean.albumType.toString())
            .putProp("albumPaymentType", bean.tracePaymentType)
            .putProp("currPage", "album")
            .send()
    }

}
