/*
 * Static helpers that turn app actions and deep-link URIs into screen launches. Most methods build
 * an Intent that names a fragment class, fill in string-keyed extras, and hand it to startFragment
 * on a BaseActivity or BaseFragment; a few start real activities with startActivity, show dialogs,
 * or give a request straight to PlayerLauncher. Where no activity is passed, the current top
 * activity from TingApplication is used. Many login-gated pages come in pairs: a Unit-returning
 * method that opens the page, and an ...Async wrapper that hands it to runWhenLoggedIn. The
 * handle...Uri methods read query parameters through SchemeRouter or NumberUtils and pick a page
 * from them, and the short-named methods near the end forward to the entries above.
 */
package app.navigation;

import app.speaker.SpeakerPlayer2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.URLUtil;
import android.widget.Toast;

import androidx.annotation.DrawableRes;


import app.payment2.VipPurchaseHelper;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.activity.ChildMachineActivity;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.activity.OutSideListenActivity;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper;
import com.sylador.xiaoyasmartdevice.reversecontrol.XYReversePlayerActivity;
import com.ximalaya.ting.kid.CheckoutActivity;
import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.kid.LoginActivityLand;
import com.ximalaya.ting.kid.LoginActivityPortrait;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.PaymentActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.WebActivity;
import com.ximalaya.ting.kid.container.NfcWriteActivity;
import com.ximalaya.ting.kid.container.accompany.AccompanyWebFragment;
import com.ximalaya.ting.kid.container.accompany.FirstMeetVideoFragment;
import com.ximalaya.ting.kid.container.album.AlbumDetailFragment;
import com.ximalaya.ting.kid.container.album.land.AlbumDetailsLandFragment;
import com.ximalaya.ting.kid.container.album.practice.PracticeAlbumCatalogDialog;
import com.ximalaya.ting.kid.container.album.practice.PracticeKnowledgeBookFragment;
import com.ximalaya.ting.kid.container.album.practice.SvipBuyDialogBottom;
import com.ximalaya.ting.kid.container.album.practice.TextReaderHelper;
import com.ximalaya.ting.kid.container.mellevex.RecommendListFlutterFragment;
import com.ximalaya.ting.kid.container.mellevex.RecommendListVerticalFlutterFragment;
import com.ximalaya.ting.kid.container.baji.BaJiCenterFragment;
import com.ximalaya.ting.kid.container.baji.BaJiHelper;
import com.ximalaya.ting.kid.container.baji.BaJiWallpaperPreviewDialog;
import com.ximalaya.ting.kid.container.boboball.BoBoBallCenterFragmentV2;
import com.ximalaya.ting.kid.container.boboball.BoBoBallHelper;
import com.ximalaya.ting.kid.container.boboclickread.ClickReadFlutterFragment;
import com.ximalaya.ting.kid.container.coupons.CouponsFlutterFragment;
import com.ximalaya.ting.kid.container.courses.CoursesFlutterFragment;
import com.ximalaya.ting.kid.container.customer.OnlineCustomerServiceActivity;
import com.ximalaya.ting.kid.container.downloadQuality.DownloadQualityFlutterFragment;
import com.ximalaya.ting.kid.container.dubbing.DubbingDetailsFragment;
import com.ximalaya.ting.kid.container.dubbing.DubbingRecordFragment;
import com.ximalaya.ting.kid.container.dubbing.DubbingWorksFragment;
import com.ximalaya.ting.kid.container.dubbing.IpCollectionPageFragment;
import com.ximalaya.ting.kid.container.ellareader.QuanoZoDetailFlutterFragment;
import com.ximalaya.ting.kid.container.intelligent.IntelligentMainFlutterFragment;
import com.ximalaya.ting.kid.container.ipdetails.IpDetailsPageFragment;
import com.ximalaya.ting.kid.container.limitfree.LimitFreeFlutterFragment;
import com.ximalaya.ting.kid.container.me.ChildInfoFlutterFragment;
import com.ximalaya.ting.kid.container.me.HistoryAndCollectionContainerFlutterFragment;
import com.ximalaya.ting.kid.container.netdisk.BaiduNetDiskFlutterFragment;
import com.ximalaya.ting.kid.container.newuserflow.EditInterestFlutterFragment;
import com.ximalaya.ting.kid.container.outsidelisten.OutsideListenFlutterFragment;
import com.ximalaya.ting.kid.container.player.KidTrackPlayerFragment;
import com.ximalaya.ting.kid.container.player.KidTrackPlayerLandFragment;
import com.ximalaya.ting.kid.container.player.pelvoza.KidPelvoZaFragment;
import com.ximalaya.ting.kid.container.rank.RankDetailFlutterFragment;
import com.ximalaya.ting.kid.container.setting.AccompanySettingFlutterFragment;
import com.ximalaya.ting.kid.container.setting.AccountSettingFlutterFragment;
import com.ximalaya.ting.kid.container.setting.SettingFlutterFragment;
import com.ximalaya.ting.kid.container.share.AlbumTrackShareFragment;
import com.ximalaya.ting.kid.container.smartRead.SmartReadDeviceFragment;
import com.ximalaya.ting.kid.container.smartRead.SmartReadFragment;
import com.ximalaya.ting.kid.container.smartRead.SmartReadHelper;
import com.ximalaya.ting.kid.container.sound.ListenDetailFlutterFragment;
import com.ximalaya.ting.kid.container.story.StoryHardCenterFragment;
import com.ximalaya.ting.kid.container.videoalbum.VideoAlbumPlayListFragment;
import com.ximalaya.ting.kid.container.web.WebViewLandFragment;
import com.ximalaya.ting.kid.data.web.AccountManager;
import com.ximalaya.ting.kid.data.web.PlayModeSettingHelper;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.domain.model.account.UserId;
import com.ximalaya.ting.kid.domain.model.album.AlbumTrackShareInfo;
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo;
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail;
import com.ximalaya.ting.kid.domain.model.column.AgePageView;
import com.ximalaya.ting.kid.domain.model.column.Column;
import com.ximalaya.ting.kid.domain.model.course.Quiz;
import com.ximalaya.ting.kid.domain.model.example.ExampleSubject;
import com.ximalaya.ting.kid.domain.model.example.ExampleUnitItem;
import com.ximalaya.ting.kid.domain.model.login.QrCodeLogin;
import com.ximalaya.ting.kid.domain.model.search.SearchTrack;
import com.ximalaya.ting.kid.domain.model.share.RecordShareInfo;
import com.ximalaya.ting.kid.domain.model.share.ScreenShotAlbumShareInfo;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.model.track.TrackIndex;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment;
import com.ximalaya.ting.kid.fragment.BaJiBindFragment;
import com.ximalaya.ting.kid.fragment.CustomerCareFragment;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.fragment.IxnoTraDeviceBindFragment;
import com.ximalaya.ting.kid.fragment.PrivacyFragment;
import com.ximalaya.ting.kid.fragment.ReadingsColumnFragment;
import com.ximalaya.ting.kid.fragment.RecordFinishFragment;
import com.ximalaya.ting.kid.fragment.RecordPlayerContainerFragment;
import com.ximalaya.ting.kid.fragment.SubColumnFragment;
import com.ximalaya.ting.kid.fragment.VipConvertFragment;
import com.ximalaya.ting.kid.fragment.VipPurchaseFragment;
import com.ximalaya.ting.kid.fragment.WebViewFragment;
import com.ximalaya.ting.kid.fragment.EvtaRiaNoAnimWebViewFragment;
import com.ximalaya.ting.kid.fragment.EvtaRiaStackWebViewFragment;
import com.ximalaya.ting.kid.fragment.EvtaRiaWebViewFragment;
import com.ximalaya.ting.kid.fragment.account.AccountSettingsFragment;
import com.ximalaya.ting.kid.fragment.account.AntiAddictionFragment;
import com.ximalaya.ting.kid.fragment.account.ChildManagerFragment;
import com.ximalaya.ting.kid.fragment.album.AlbumFactoryFragment;
import com.ximalaya.ting.kid.fragment.album.CourseUnitDetailFragment;
import com.ximalaya.ting.kid.fragment.content.ColumnItemsFragment;
import com.ximalaya.ting.kid.fragment.content.ColumnItemsHostFragment;
import com.ximalaya.ting.kid.fragment.course.QuizFragment;
import com.ximalaya.ting.kid.fragment.course.QuizReviewFragment;
import com.ximalaya.ting.kid.fragment.course.UserCoursesHostFragment;
import com.ximalaya.ting.kid.fragment.download.DownloadManageFragment;
import com.ximalaya.ting.kid.fragment.exampleclass.ExampleCommentFragment;
import com.ximalaya.ting.kid.fragment.exampleclass.ExampleDetailFragment;
import com.ximalaya.ting.kid.fragment.exampleclass.ExamplePhotoFragment;
import com.ximalaya.ting.kid.fragment.exampleclass.ExamplePlayerFragment;
import com.ximalaya.ting.kid.fragment.exampleclass.ExampleQuestionFragment;
import com.ximalaya.ting.kid.fragment.exampleclass.ExampleRecordFragment;
import com.ximalaya.ting.kid.fragment.exampleclass.ExampleUnitFragment;
import com.ximalaya.ting.kid.fragment.hardware.BoBoBallCenterFragment;
import com.ximalaya.ting.kid.fragment.hardware.DeviceListFragment;
import com.ximalaya.ting.kid.fragment.oauth.QRCodeOAuthFragment;
import com.ximalaya.ting.kid.fragment.oauth.QRCodeOAuthFragmentForThird;
import com.ximalaya.ting.kid.fragment.oauth.EvtaRiaAuthorizeFragment;
import com.ximalaya.ting.kid.fragment.paid.PaidAlbumFragment;
import com.ximalaya.ting.kid.fragment.peplearn.PepShelfActivity;
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment;
import com.ximalaya.ting.kid.fragment.record.RecordAlbumDetailFragment;
import com.ximalaya.ting.kid.fragment.record.RecordAlbumEditFragment;
import com.ximalaya.ting.kid.fragment.record.RecordDraftFragment;
import com.ximalaya.ting.kid.fragment.record.RecordFragment;
import com.ximalaya.ting.kid.fragment.record.RecordManageFragment;
import com.ximalaya.ting.kid.fragment.scene.ScenesFragment;
import com.ximalaya.ting.kid.fragment.search.SearchFlutterFragment;
import com.ximalaya.ting.kid.fragment.share.LandRecordPosterFragment;
import com.ximalaya.ting.kid.fragment.share.LandScreenShotAlbumShareFragment;
import com.ximalaya.ting.kid.fragment.share.RecordPosterFragment;
import com.ximalaya.ting.kid.fragment.share.ScreenShotAlbumShareFragment;
import com.ximalaya.ting.kid.fragment.tag.TagColumnsFragment;
import com.ximalaya.ting.kid.fragment.tag.TagManageFragment;
import com.ximalaya.ting.kid.fragment.tag.TagSingleFragment;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playing.PlayingRequest;
import com.ximalaya.ting.kid.service.CustomerRightsManager;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;
import com.ximalaya.ting.kid.system.test.TestEnvironment;
import app.lifecycle.AppUtils;
import com.ximalaya.ting.kid.system.test.TestModeFragment;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia;

import app.bobo.MainPageRefresher;


import java.io.Serializable;

import app.request3.UrlProvider;

import kotlin.Unit;

import app.util2.PreferenceStore;
import app.util2.LandModeHelper;

import app.trace2.ChannelTracker3;
import app.trace2.PageLoadTracker;

import app.util3.AgreementHelper;
import app.util3.NumberUtils;
import app.util3.SystemHelper;
import app.util3.UrlFormatter;

import app.trace3.ProductTracker;

import app.player5.PlayerLauncher;

import app.util4.LogUtil;
import app.util4.ResourceUtils;
import app.util4.ToastUtil;

import accompany.web.AccompanyHelper;

import app.album.AlbumDetailHelper;

import app.settings.AppSettings;

import app.passwordmanager.ParentControlHelper;

public class Navigator {

    /**
     * Tells the player page how it was launched. The values set in this class are: 1 for a track
     * with its album, 2 for a play record sent from a fragment, 3 or 5 for a download that is not
     * yet or already downloaded, 4 for the current player, a play record or a scene track, 6 for
     * an album with an optional track, 7 for a UGC track, 8 for a search result, 9 for a favorite,
     * 10 for a track index and 11 for a listen item.
     */
    private static final String ARG_ENTRY = "arg.entry";
    private static final String ARG_ALBUM_ID = "arg.album_id";
    /**
     * A boolean sent only by openTrackPlayerWithVideoTab; the other player entries leave it
     * absent.
     */
    private static final String ARG_ALBUM_VIDEO_TAB = "arg.album_video_tab";
    /**
     * Optional for entry 6: openTrackWithEntry6 adds it only when a track is given.
     */
    private static final String ARG_TRACK = "arg.track";
    private static final String ARG_PLAY_RECORD = "arg.play_record";
    private static final String ARG_FOLLOW_TRACK = "arg.follow_track";
    /**
     * The key under which the in-app web-view fragments launched here, and BoBoBallCenterFragment,
     * receive their address.
     */
    private static final String ARG_URI = "arg.uri";

    /**
     * The address is fetched from the account service on every call and opened in-app without a
     * title. If it is empty, openWebPage does nothing.
     */
    public static void openBlackListSettings(KidActivity activity) {
        String url = TingApplication.getInstance().getServiceManager().getAccountService().getBlackListSettingPageUrl();
        openWebPage(activity, url, null);
    }

    public static void openBlackListAsync(KidActivity activity) {
        // Does not open the page directly. openBlackListSettings is passed as the callback to
        // ParentControlHelper.requestVerify, so the settings page opens from that verification
        // flow.
        ParentControlHelper.INSTANCE.requestVerify(false, () -> openBlackListSettings(activity));
    }

    /**
     * Entry 8 marks a search result. The intent is built from the fragment's context and started
     * by the fragment, so it joins that fragment's page stack.
     */
    public static void openSearchTrackPlayer(BaseFragment fragment, SearchTrack searchTrack) {
        Intent intent = createPlayerIntent(fragment.getContext());
        intent.putExtra(ARG_ENTRY, 8);
        intent.putExtra("arg.search_track", searchTrack);
        fragment.startFragment(intent);
    }

    public static void openFavoriteTrackPlayer(BaseFragment fragment, SubscribeTrack subscribeTrack) {
        Intent intent = createPlayerIntent(fragment.getContext());
        intent.putExtra(ARG_ENTRY, 9);
        intent.putExtra("arg.favorite_track", subscribeTrack);
        fragment.startFragment(intent);
    }

    /**
     * isDownloaded selects entry 5, otherwise entry 3. The same download_track extra goes with
     * both, so the player tells the two cases apart only by the entry value.
     */
    public static void openDownloadPlayer(BaseActivity activity, DownloadTrack downloadTrack, boolean isDownloaded) {
        Intent intent = createPlayerIntent(activity);
        intent.putExtra(ARG_ENTRY, isDownloaded ? 5 : 3);
        intent.putExtra("arg.download_track", downloadTrack);
        activity.startFragment(intent);
    }

    public static void openUgcTrack(BaseActivity activity, FollowTrack track) {
        // A null track, or a set id of zero or below, stops here with the missing-parameter toast.
        // The player is never opened without a set.
        if (null == track || track.getSetId() <= 0) {
            showMissingParamToast();
        } else {
            Intent intent = createPlayerIntent(activity);
            intent.putExtra(ARG_ENTRY, 7);
            intent.putExtra("arg.ugc_track", track);
            // CLEAR_TOP is added to the NEW_TASK flag that createPlayerIntent already set. No
            // other player entry in this class adds it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startFragment(intent);
        }
    }

    public static void openTrackIndexPlayerActivity(BaseActivity activity, TrackIndex index) {
        // Only the album id is checked. A positive album id opens the player with entry 10,
        // whatever the track values inside the index hold.
        if (index == null || index.albumId <= 0) {
            showMissingParamToast();
        } else {
            Intent intent = createPlayerIntent(activity);
            intent.putExtra(ARG_ENTRY, 10);
            intent.putExtra("arg.track_index", index);
            activity.startFragment(intent);
        }
    }

    /**
     * 播放器页面的 Intent，横屏时使用横屏播放页
     */
    public static Intent createPlayerIntent(Context context) {
        // Landscape mode is read once, when the intent is built. setFlags replaces all flags, and
        // callers that need more use addFlags afterwards, so NEW_TASK stays on every intent this
        // returns.
        Intent intent;
        if (LandModeHelper.INSTANCE.isLandscapeMode()) {
            intent = new Intent(context, KidTrackPlayerLandFragment.class);
        } else {
            intent = new Intent(context, KidTrackPlayerFragment.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Opens the follow-read record player. The set id goes in as the album id and the record id as
     * the track id; author and cover are passed through unchecked as the name and cover extras.
     */
    public static void openRecordPlayer(BaseActivity activity, long setId, long recordId, String recordAuthor, String recordCover) {
        Intent intent = new Intent(activity, RecordPlayerContainerFragment.class);
        intent.putExtra("arg.record_player_album_id", setId);
        intent.putExtra("arg.record_player_track_id", recordId);
        intent.putExtra("arg.record_player_track_name", recordAuthor);
        intent.putExtra("arg.record_player_cover_url", recordCover);
        activity.startFragment(intent);
    }

    public static void openRecordPlayerFromFragment(BaseFragment fragment, long setId, long recordId, String recordAuthor, String recordCover) {
        // Routes through the fragment's host activity field mBaseActivity instead of the
        // fragment's own startFragment, so the page is started by the activity.
        openRecordPlayer(fragment.mBaseActivity, setId, recordId, recordAuthor, recordCover);
    }

    public static void openIpCollection(KidActivity activity, Long albumId) {
        // A null activity returns quietly. The last argument to start is always false from this
        // entry.
        if (activity == null) {
            return;
        }
        IpCollectionPageFragment.Companion.start(activity, albumId, false);
    }

    public static void playAlbumWithPaid(long albumId) {
        // Goes through AlbumDetailHelper with position -1 and no auto-play. The final flag is true
        // here and false in openAudioById, which is the only difference between the two.
        AlbumDetailHelper.INSTANCE.openAlbumDetail(albumId, -1, false, true);
    }

    public static void openAudioById(long albumId) {
        AlbumDetailHelper.INSTANCE.openAlbumDetail(albumId, -1, false, false);
    }

    /**
     * Type 0 is assumed, so this always reaches the album detail branch of openAudioWithAutoPlay
     * with auto-play off.
     */
    public static void openAudio(BaseFragment fragment, long albumId) {
        openAudioWithAutoPlay(fragment, albumId, false, 0);
    }

    public static void openAudioWithType(BaseFragment fragment, long albumId, int type) {
        openAudioWithAutoPlay(fragment, albumId, false, type);
    }

    public static void openAudioWithAutoPlay(BaseFragment fragment, long albumId, boolean autoPlay, int type) {
        // Types 0, 1 and 9 open the album detail through AlbumDetailHelper with position -1 and
        // the given autoPlay. Type 2 opens the DalteNix album on the current top activity and
        // ignores both autoPlay and the fragment. Any other type does nothing here, so callers
        // filter the type first, as openResource does.
        if (type == 0 || type == 1 || type == 9) {
            AlbumDetailHelper.INSTANCE.openAlbumDetail(albumId, -1, autoPlay, false);
        } else if (type == 2) {
            openDalteNixAlbum(currentActivity(), albumId, false, false);
        }
    }

    /**
     * Always marks the page as a picture book and clears pages stacked above it. buyRes and buyVip
     * are only passed on as flags for AlbumFactoryFragment to read.
     */
    public static void openDalteNixAlbum(BaseActivity activity, long albumId, boolean buyRes, boolean buyVip) {
        Intent intent = new Intent(activity, AlbumFactoryFragment.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("ARG_BUY_VIP", buyVip);
        intent.putExtra("ARG_BUY_RES", buyRes);
        intent.putExtra("ARG_PIC_BOOK", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startFragment(intent);
    }

    public static void openAlbumFactory(BaseFragment fragment, long albumId) {
        // Same page as openDalteNixAlbum, but without the picture-book or buy flags and without
        // CLEAR_TOP. openCourseAlbum below differs only by the is_course_album flag.
        Intent intent = new Intent(fragment.getContext(), AlbumFactoryFragment.class);
        intent.putExtra("albumId", albumId);
        fragment.startFragment(intent);
    }

    public static void openCourseAlbum(BaseFragment fragment, long albumId) {
        Intent intent = new Intent(fragment.getContext(), AlbumFactoryFragment.class);
        intent.putExtra("albumId", albumId);
        intent.putExtra("is_course_album", true);
        fragment.startFragment(intent);
    }

    public static void openPlayRecordPlayer(BaseFragment fragment, PlayRecord playRecord) {
        // Entry 2 with the play record, started from the fragment. openPlayRecord sends a record
        // with entry 4 from an activity instead.
        Intent intent = createPlayerIntent(fragment.getContext());
        intent.putExtra(ARG_ENTRY, 2);
        intent.putExtra(ARG_PLAY_RECORD, playRecord);
        fragment.startFragment(intent);
    }

    public static void openTrackPlayer(BaseFragment fragment, Track track, long albumId) {
        // Entry 1 carries the track and its album id. The video-tab variant below builds the same
        // intent and adds only ARG_ALBUM_VIDEO_TAB.
        Intent intent = createPlayerIntent(fragment.getContext());
        intent.putExtra(ARG_ENTRY, 1);
        intent.putExtra(ARG_TRACK, track);
        intent.putExtra(ARG_ALBUM_ID, albumId);
        fragment.startFragment(intent);
    }

    public static void openTrackPlayerWithVideoTab(BaseFragment fragment, Track track, long albumId, boolean isVideo) {
        Intent intent = createPlayerIntent(fragment.getContext());
        intent.putExtra(ARG_ENTRY, 1);
        intent.putExtra(ARG_TRACK, track);
        intent.putExtra(ARG_ALBUM_ID, albumId);
        intent.putExtra(ARG_ALBUM_VIDEO_TAB, isVideo);
        fragment.startFragment(intent);
    }

    public static void openVipPurchase(BaseActivity activity, long albumId) {
        // An empty channel is sent when none is known. The album id travels under arg.from, the
        // same key openVipPurchaseFrom uses for its route id.
        openVipPurchaseWithChannel(activity, albumId, "");
    }

    public static void openVipPurchaseWithChannel(BaseActivity activity, long albumId, String channel) {
        Intent intent = new Intent(activity, VipPurchaseFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("arg.from", albumId);
        intent.putExtra("arg.channel", channel);
        activity.startFragment(intent);
    }

    public static void openCurrentPlayer(BaseActivity activity) {
        // Entry 4 with a fixed play_from label and no track extra. The player is expected to show
        // whatever is already loaded.
        Intent intent = createPlayerIntent(activity);
        intent.putExtra(ARG_ENTRY, 4);
        intent.putExtra("arg.play_from", "播放条");
        activity.startFragment(intent);
    }

    public static void openPlayRecord(BaseActivity activity, PlayRecord playRecord) {
        // Also entry 4, but with a play record attached. playRecord uses this for record types 0,
        // 1 and 9.
        Intent intent = createPlayerIntent(activity);
        intent.putExtra(ARG_ENTRY, 4);
        intent.putExtra(ARG_PLAY_RECORD, playRecord);
        activity.startFragment(intent);
    }

    public static void openSurvey(KidActivity activity) {
        // Appends the parent id of the current user to the survey address. With no account service
        // or no current user, the parameter is left empty but still present. The result opens
        // in-app on the current top activity.
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        Long uid = null;
        if (accountService != null && accountService.getCurrentUserId() != null) {
            uid = accountService.getCurrentUserId().getParentId();
        }
        StringBuilder builder = new StringBuilder();
        builder.append("https://survey.example/vj/PgdErUZ.aspx?sojumpparm=");
        if (uid != null) {
            builder.append(uid);
        } else {
            builder.append("");
        }

        openUrlCurrent(builder.toString());
    }

    public static void openUrl(String url) {
        openUrlCurrent(url);
    }

    public static void openUrlCurrent(String url) {
        openUrlWithDefaults(currentActivity(), url);
    }

    public static void openUrlWithDefaults(BaseActivity activity, String url) {
        openWebPage(activity, url, null);
    }

    public static void openWebPage(BaseActivity activity, String url, String title) {
        // A null activity, or a null or empty url, does nothing. A userNewActivity=true query
        // opens the separate WebActivity with the title. Anything else opens WebViewFragment, and
        // the title extra is added only when it is non-empty.
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            boolean useKindleWebView = false;
            // Uri.getQueryParameter throws UnsupportedOperationException for non-hierarchical URIs
            // such as mailto: ones. The empty catch keeps those URLs on the default
            // WebViewFragment path instead of failing.
            try {
                Uri uri = Uri.parse(url);
                String userNewActivity = uri.getQueryParameter("userNewActivity");
                if (TextUtils.equals(userNewActivity, "true")) {
                    useKindleWebView = true;
                }
            } catch (Exception e) {

            }
            if (useKindleWebView) {
                WebActivity.start(activity, title, url);
            } else {
                Intent intent = new Intent(activity, WebViewFragment.class);
                intent.putExtra(ARG_URI, url);
                if (!TextUtils.isEmpty(title)) {
                    intent.putExtra("arg.title", title);
                }
                activity.startFragment(intent);
            }
        }
    }

    public static void openUrl(BaseActivity activity, String url) {
        // Tries three routes in order. First an external browser, when SystemHelper prefers one
        // and openExternalUrl succeeds. Then an app chooser, if any app can handle ACTION_VIEW.
        // Finally the in-app web page. For example, with no browser preference and no handling
        // app, the URL ends up in WebViewFragment.
        if (SystemHelper.preferExternalBrowser() && openExternalUrl(activity, url)) {
            return;
        }
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // A null result means no installed app can handle the URL, so the in-app page is used
            // instead of starting an empty chooser.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(Intent.createChooser(intent, activity.getString(2131953248)));
            } else {
                openUrlWithDefaults(activity, url);
            }
        } catch (Exception e) {
            // Uri.parse throws on a null url. This catch, like the no-handler branch, falls back
            // to the in-app page, so every failure on this path still shows something.
            openUrlWithDefaults(activity, url);
        }
    }

    public static boolean openExternalUrl(BaseActivity activity, String url) {
        // Returns true only when the URL passes URLUtil.isValidUrl and startActivity does not
        // throw. With no handling app, startActivity throws ActivityNotFoundException and false is
        // returned, so openUrl tries its next route. NEW_TASK with CLEAR_TASK starts the handler
        // in a fresh task.
        if (URLUtil.isValidUrl(url)) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    public static void openRecordFollowDefault(BaseFragment fragment, FollowTrack track) {
        // Reads the record type from the track itself and passes an empty page source. The login
        // check happens in openRecordFragment.
        openRecordFragment(fragment, track, track.getReadType(), "");
    }

    /**
     * When no one is logged in, the user is sent to login and the record page is not opened
     * afterwards; nothing here retries after login. CLEAR_TOP drops pages stacked above an
     * existing record page.
     */
    public static void openRecordFragment(BaseFragment fragment, FollowTrack followTrack, int readType, String pageFrom) {
        /*判断是否登陆*/
        if (!AccountManager.getInstance().isLoggedIn()) {
            startLogin();
            return;
        }
        Intent intent = new Intent(fragment.getContext(), RecordFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARG_FOLLOW_TRACK, followTrack);
        intent.putExtra("arg.recordType", readType);
        intent.putExtra("arg.pageFrom", pageFrom);
        fragment.startFragment(intent);
    }

    /**
     * Same login rule as openRecordFragment, but it starts from an activity and builds the
     * FollowTrack from its parts only after the check passes.
     */
    public static void openRecordFollow(BaseActivity activity, long setId, long recordId, String coverUrl, boolean fromAlbumScreen, int readType, String pageFrom) {
        /*判断是否登陆*/
        if (!AccountManager.getInstance().isLoggedIn()) {
            startLogin();
            return;
        }
        FollowTrack followTrack = new FollowTrack();
        followTrack.setSetId(setId);
        followTrack.setRecordId(recordId);
        followTrack.setCoverPath(coverUrl);
        followTrack.setFromAlbumRecord(fromAlbumScreen);
        Intent intent = new Intent(activity, RecordFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(ARG_FOLLOW_TRACK, followTrack);
        intent.putExtra("arg.recordType", readType);
        intent.putExtra("arg.pageFrom", pageFrom);
        activity.startFragment(intent);
    }

    public static void startRecordFromFragment(BaseFragment fragment, long setId, long recordId, String coverUrl, boolean fromAlbumScreen, int readType, String pageFrom) {
        // Builds the FollowTrack first and relies on openRecordFragment for the login check, so a
        // logged-out user gets the login page and the track is discarded.
        FollowTrack followTrack = new FollowTrack();
        followTrack.setSetId(setId);
        followTrack.setRecordId(recordId);
        followTrack.setCoverPath(coverUrl);
        followTrack.setFromAlbumRecord(fromAlbumScreen);
        openRecordFragment(fragment, followTrack, readType, pageFrom);
    }

    public static Unit openHistoryTab(KidActivity activity) {
        // Returns Unit so it can serve as the body of the lambda given to runWhenLoggedIn. It
        // passes 0 and 0 to the container, while openHistoryTabFromUri passes 1 and a tab index.
        HistoryAndCollectionContainerFlutterFragment.Companion.start(activity, 0, 0);
        return null;
    }

    public static void openHistoryAndCollection(KidActivity activity) {
        activity.runWhenLoggedIn(() -> openHistoryTab(activity));
    }

    public static Unit openHistoryTabFromUri(Uri uri, KidActivity activity) {
        // The tab query is 1-based with a default of 1, and the container takes a 0-based index.
        // So tab=2 gives index 1, and a missing tab gives index 0.
        int tab = SchemeRouter.getIntParam(uri, "tab", 1);
        HistoryAndCollectionContainerFlutterFragment.Companion.start(activity, 1, tab - 1);
        return null;
    }

    public static void openHistoryTabAsync(KidActivity activity, Uri uri) {
        activity.runWhenLoggedIn(() -> openHistoryTabFromUri(uri, activity));
    }

    public static void openParentMain(KidActivity activity) {
        // Asks MainFragment to show its parent page through a boolean extra. CLEAR_TOP brings an
        // existing MainFragment forward instead of stacking a new one.
        Intent intent = new Intent(activity, MainFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_parent_fragment", true);
        activity.startFragment(intent);
    }

    public static void openKnowledgeFragment(KidActivity activity) {
        // The three knowledge entries build the same intent, and only this one tolerates a null
        // activity. The other two throw on null when the intent is built.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MainFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_knowledge_fragment", true);
        activity.startFragment(intent);
    }

    public static void openKnowledgeFragmentDirect(KidActivity activity) {
        Intent intent = new Intent(activity, MainFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_knowledge_fragment", true);
        activity.startFragment(intent);
    }

    public static void openKnowledgeTabAgain(KidActivity activity) {
        Intent intent = new Intent(activity, MainFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_knowledge_fragment", true);
        activity.startFragment(intent);
    }

    public static Unit openDownloadManage(KidActivity activity) {
        // The Unit return lets openDownloadManageAsync pass it to runWhenLoggedIn. No tab is
        // chosen, unlike openDownloadedTab, which sends show_item 2.
        activity.startFragment(new Intent(activity, DownloadManageFragment.class));
        return null;
    }

    public static void openDownloadManageAsync(KidActivity activity) {
        activity.runWhenLoggedIn(() -> openDownloadManage(activity));
    }

    public static void openDownloadedTab(KidActivity activity) {
        Intent intent = new Intent(activity, DownloadManageFragment.class);
        intent.putExtra("arg.show_item", 2);
        activity.startFragment(intent);
    }

    public static void openCoursesAsync(KidActivity activity, Uri uri) {
        activity.runWhenLoggedIn(() -> openCoursesFlutter(activity, uri));
    }

    public static Unit openCoursesFlutter(KidActivity activity, Uri uri) {
        // Any exception from the launcher, including one raised by a bad uri, is swallowed, so a
        // failure opens nothing and reports nothing.
        try {
            CoursesFlutterFragment.Launcher.start(activity, uri);
        } catch (Exception ignored) {

        }
        return null;
    }

    public static void openMainPageAsync(KidActivity activity) {
        // After login this refreshes the main page through refreshMainActivity instead of opening
        // one. Nothing happens if the top activity is not MainActivity at that point.
        activity.runWhenLoggedIn(() -> refreshMainActivity());
    }

    /***
     * 打开VIP兑换码页面
     */
    public static Unit openVipConvert(KidActivity activity, String convertCode) {
        // The code is passed on unchanged as the redeemCode extra. openVipConvertAsync runs this
        // only after login, while toExchange calls it at once.
        Intent intent = new Intent(activity, VipConvertFragment.class);
        intent.putExtra("redeemCode", convertCode);
        activity.startFragment(intent);
        return null;
    }

    public static void openVipConvertAsync(KidActivity activity, String convertCode) {
        activity.runWhenLoggedIn(() -> openVipConvert(activity, convertCode));
    }

    public static Unit refreshMainActivity() {
        // Acts only when the current top activity is MainActivity; otherwise it returns without
        // effect. refreshMainActivityTab makes the same check on the activity passed in.
        if (currentActivity() instanceof MainActivity) {
            MainPageRefresher.INSTANCE.refresh((MainActivity) currentActivity());
        }
        return null;
    }

    public static Unit refreshMainActivityTab(KidActivity activity) {
        if (activity instanceof MainActivity) {
            MainPageRefresher.INSTANCE.refresh((MainActivity) activity);
        }
        return null;
    }

    public static void refreshMainActivityTabAsync(KidActivity activity) {
        activity.runWhenLoggedIn(() -> refreshMainActivityTab(activity));
    }

    /** MainActivity's login tips bar came into view: counted as a login guide exposure. */
    public static void onLoginTipsShown() {
        ChannelTracker3.INSTANCE.trackLoginGuideShow();
    }

    public static void startLogin() {
        // The plain login: no SSO, no log flag and no new-user flow. Many entries here send
        // logged-out users to this.
        openLoginWithOptions(false, false);
    }

    public static void openLoginWithSso(boolean forSso) {
        openLoginWithOptions(forSso, false);
    }

    public static void openNewUserLogin() {
        openLoginActivity(false, false, true);
    }

    public static void openLoginActivity(boolean forSso, boolean showLoginLog, boolean forNewUserFlow) {
        // Portrait is the default when there is no top activity. Otherwise the top activity's
        // orientation picks the portrait or landscape login. The log flag and the new-user flow
        // both remove the launch animation.
        boolean usePortrait = currentActivity() == null || currentActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        Context context = TingApplication.getAppContext();

        Intent intent = new Intent(context, usePortrait ? LoginActivityPortrait.class : LoginActivityLand.class);
        intent.putExtra("arg.for_sso", forSso);
        intent.putExtra("arg.for_new_user_flow", forNewUserFlow);
        if (showLoginLog || forNewUserFlow) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        // Without a top activity the application context starts the login. Android requires
        // NEW_TASK when an activity is started from a context that is not an activity.
        if (currentActivity() == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            currentActivity().startActivity(intent);
            //在页面跳转是无动画
            if (forNewUserFlow) {
                // Must come right after startActivity to apply. Zero enter and exit animations
                // keep the new-user flow switch instant.
                currentActivity().overridePendingTransition(0, 0);
            }
        }
    }

    public static void openLoginWithOptions(boolean forSso, boolean showLoginLog) {
        openLoginActivity(forSso, showLoginLog, false);
    }

    public static void openPayment(String goodsId) {
        // The goods id travels as choose_book_id. When there is no top activity, the app context
        // starts the page with NEW_TASK, the same fallback the login entry uses.
        Context context = TingApplication.getAppContext();
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("choose_book_id", goodsId);
        if (currentActivity() == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            currentActivity().startActivity(intent);
        }
    }

    public static void openCheckout(DalteNixDetail detail) {
        // Only the album payment info from the detail is passed, as a Parcelable. SINGLE_TOP means
        // a checkout already at the top receives this intent instead of a second copy being
        // created. The top-activity fallback matches openPayment.
        Context context = TingApplication.getAppContext();
        Intent intent = new Intent(context, CheckoutActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Bundle bundle = new Bundle();
        bundle.putParcelable("album_payment_info", detail.getAlbumPaymentInfo());
        intent.putExtras(bundle);
        if (currentActivity() == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            currentActivity().startActivity(intent);
        }
    }

    public static void showMainFragmentTabDefault(BaseActivity activity) {
        // Does nothing unless the top fragment is MainFragment; then it switches to the home tab.
        // handleHomeTabUri uses this and selectMainTab.
        BaseFragment fragment = activity.getTopFragment();
        if (fragment instanceof MainFragment) {
            ((MainFragment) fragment).showHomeTab();
        }
    }

    public static void selectMainTab(BaseActivity activity, String from) {
        BaseFragment fragment = activity.getTopFragment();
        if (fragment instanceof MainFragment) {
            ((MainFragment) fragment).showHomeTab();
        }
    }

    public static void openFreeVipActivity(BaseFragment fragment) {
        // -1 is the route id for a purchase tied to no album, the same value openRightsOrVip
        // passes.
        openVipPurchaseFragment(fragment, -1);
    }

    public static void openVipPurchaseFragment(BaseFragment fragment, long routeId) {
        openVipPurchaseFrom(fragment, routeId, "");
    }

    public static void openVipPurchaseFragment(BaseFragment fragment, long routeId, String channel) {
        openVipPurchaseFrom(fragment, routeId, channel);
    }

    public static void openVipPurchaseFrom(BaseFragment fragment, long routeId, String channel) {
        // A detached fragment, or one with no context, returns silently, because the intent is
        // built from that context.
        if (fragment.isDetached() || fragment.getContext() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), VipPurchaseFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("arg.from", routeId);
        intent.putExtra("arg.channel", channel);
        fragment.startFragment(intent);
    }

    /**
     * 打开订单中心页面
     */
    public static Unit openOrders(KidActivity activity) {
        // A missing account service skips the page quietly and still returns. The orders URL is
        // fetched fresh on each call and opened in-app; openWithdraw and openPunch300Home follow
        // the same shape.
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        if (accountService != null) {
            String ordersUrl = accountService.getOrdersUrl();
            openUrlWithDefaults(activity, ordersUrl);
        }
        return null;
    }

    public static void openOrdersAsync(KidActivity activity) {
        activity.runWhenLoggedIn(() -> openOrders(activity));
    }

    /**
     * 打开提现页面
     */
    public static Unit openWithdraw(KidActivity activity) {
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        if (accountService != null) {
            String ordersUrl = accountService.getWithdrawUrl();
            openUrlWithDefaults(activity, ordersUrl);
        }
        return null;
    }

    public static void openWithdrawAsync(KidActivity activity) {
        activity.runWhenLoggedIn(() -> openWithdraw(activity));
    }

    /**
     * 打开 Punch300 首页
     */
    public static Unit openPunch300Home(KidActivity activity) {
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        if (accountService != null) {
            String ordersUrl = accountService.getPunch300HomeUrl();
            openUrlWithDefaults(activity, ordersUrl);
        }
        return null;
    }

    public static void openPunch300Async(KidActivity activity) {
        activity.runWhenLoggedIn(() -> openPunch300Home(activity));
    }

    public static void openPunchWeb(long albumId) {
        // Uses getPunchWebPageUrl for the album. openCoursePunchWeb asks for the course punch
        // address instead. Both open in-app on the top activity.
        openUrlWithDefaults(currentActivity(), TingApplication.getInstance().getServiceManager().getAccountService().getPunchWebPageUrl(albumId));
    }

    /**
     * 打开优惠券页面
     */
    public static Unit openCoupons(BaseActivity activity) {
        // Takes any BaseActivity. The Unit return lets openCouponsAsync gate it behind login.
        CouponsFlutterFragment.Companion.start(activity);
        return null;
    }

    public static void openCouponsAsync(KidActivity activity) {
        activity.runWhenLoggedIn(() -> openCoupons(activity));
    }

    /**
     * 打开下载质量设置页面
     */
    public static void openDownloadQuality(KidActivity activity) {
        DownloadQualityFlutterFragment.Companion.start(activity);
    }

    /**
     * 打开课程小节详情
     */
    public static void openCourseUnitDetail(KidActivity activity, long albumId, long courseId, long lessonId, String statFrom) {
        // A null activity returns quietly. The lesson id goes under the recordId key and the stat
        // source under from. No unitId is sent, unlike openCourseUnitDetailForFragment.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CourseUnitDetailFragment.class);
        intent.putExtra("from", statFrom);
        intent.putExtra("albumId", albumId);
        intent.putExtra("recordId", lessonId);
        intent.putExtra("courseId", courseId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startFragment(intent);
    }

    public static void openCourseUnitDetailForFragment(BaseFragment fragment, long albumId, long courseId, long unitId, long recordId) {
        // Sends unitId and recordId separately but no from value; both unit-detail entries use
        // CLEAR_TOP.
        Intent intent = new Intent(fragment.getContext(), CourseUnitDetailFragment.class);
        intent.putExtra("unitId", unitId);
        intent.putExtra("albumId", albumId);
        intent.putExtra("recordId", recordId);
        intent.putExtra("courseId", courseId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startFragment(intent);
    }

    public static void openPrivacy() {
        // Ignores any passed activity and starts PrivacyFragment on the current top activity.
        BaseActivity activity = currentActivity();
        activity.startFragment(new Intent(activity, PrivacyFragment.class));
    }

    public static void openPrivacyPolicyCurrent() {
        openPrivacyPolicyPage(currentActivity());
    }

    public static void openPrivacyPolicyPage(BaseActivity activity) {
        // The privacy URL from the account service goes through openUrl, so it may leave the app
        // for a browser or chooser. openUserProtocol instead keeps its page in-app with a title.
        String url = TingApplication.getInstance().getServiceManager().getAccountService().getPrivacyPolicy();
        openUrl(activity, url);
    }

    public static void openAboutUs(BaseActivity activity) {
        // The address comes from UrlProvider, not from the account service, and may also leave the
        // app through openUrl.
        openUrl(activity, UrlProvider.getInstance().aboutUsUrl());
    }

    public static Context getAppContext() {
        return TingApplication.getAppContext();
    }

    public static void openServiceAgreementPage() {
        openUrl(currentActivity(), UrlProvider.getInstance().userProtocolUrl());
    }

    public static void openPrivacyPolicyDefault() {
        openUrl(currentActivity(), UrlProvider.getInstance().privacyPolicyUrl());
    }

    public static void openUserProtocol() {
        // Formats the URL with UrlFormatter and opens it in-app, using the user protocol string
        // resource as title. openUserProtocolPage sends the raw URL through openUrl instead.
        String url = TingApplication.getInstance().getServiceManager().getAccountService().getUserProtocol();
        openWebPage(currentActivity(), UrlFormatter.INSTANCE.format(url), ResourceUtils.INSTANCE.getString2(R.string.user_protocol));
    }

    public static void openUserProtocolCurrent() {
        openUserProtocolPage(currentActivity());
    }

    public static void openUserProtocolPage(BaseActivity activity) {
        String url = TingApplication.getInstance().getServiceManager().getAccountService().getUserProtocol();
        openUrl(activity, url);
    }

    public static void openListenMain(KidActivity activity) {
        // Asks MainFragment for its listen page. handleListenUri builds the same intent and adds a
        // page to switch to.
        Intent intent = new Intent(activity, MainFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_listen_fragment", true);
        activity.startFragment(intent);
    }

    public static void openDeviceList(BaseActivity activity) {
        // Checks login through hasLogin on the account service rather than AccountManager. A
        // logged-out user gets the login page and no device list.
        if (TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()) {
            Intent intent = new Intent(activity, DeviceListFragment.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startFragment(intent);
        } else {
            startLogin();
        }
    }

    public static void openAlbumTrackShare(BaseFragment fragment, AlbumTrackShareInfo albumTrackShareInfo) {
        // The share info is passed whole under share_track_album. This page does not switch to a
        // landscape class, unlike the poster and screenshot entries.
        Intent intent = new Intent(fragment.getContext(), AlbumTrackShareFragment.class);
        intent.putExtra("share_track_album", albumTrackShareInfo);
        fragment.startFragment(intent);
    }

    public static void openAlbumDetailOrLand(BaseActivity activity, long ablumId, String from) {
        // Landscape mode picks AlbumDetailsLandFragment, otherwise AlbumDetailFragment. Both
        // receive the album id, the source string and the practice flag set to true.
        boolean isLandScreen = LandModeHelper.INSTANCE.isLandscapeMode();
        Class<?> targetClass = isLandScreen ? AlbumDetailsLandFragment.class : AlbumDetailFragment.class;
        Intent intent = new Intent(activity, targetClass);
        intent.putExtra("albumId", ablumId);
        intent.putExtra("source", from);
        intent.putExtra("arg_show_practice", true);
        activity.startFragment(intent);
    }

    public static void openVideoAlbumPlayList(BaseActivity activity, String ubmingId) {
        // The id is sent under the tingId key.
        Intent intent = new Intent(activity, VideoAlbumPlayListFragment.class);
        intent.putExtra("tingId", ubmingId);
        activity.startFragment(intent);
    }

    public static void openPracticeKnowledgeBook(BaseActivity activity, PracticeAlbumDetailsBasicInfo practiceAlbumDetailsBasicInfo) {

        // A logged-out user goes to login, and the knowledge book is not opened afterwards.
        if (!AccountManager.getInstance().isLoggedIn()) {
            startLogin();
            return;
        }

        Intent intent = new Intent(activity, PracticeKnowledgeBookFragment.class);
        intent.putExtra("arg_album_detail", practiceAlbumDetailsBasicInfo);
        activity.startFragment(intent);
    }


    public static void openRecordAlbumDetail(BaseFragment fragment, long setId) {
        // The record album pages read their id under arg:album_id, which is a different key from
        // ARG_ALBUM_ID.
        Intent intent = new Intent(fragment.getContext(), RecordAlbumDetailFragment.class);
        intent.putExtra("arg:album_id", setId);
        fragment.startFragment(intent);
    }

    public static void openRecordAlbumCreate(BaseFragment fragment) {
        fragment.startFragment(new Intent(fragment.getContext(), RecordAlbumEditFragment.class));
    }

    public static void openRecordAlbumEdit(BaseFragment fragment) {
        // Without a set id the edit entry opens the same page as creation, with no album id extra.
        openRecordAlbumCreate(fragment);
    }

    public static void openRecordAlbumEdit(BaseFragment fragment, long setId) {
        Intent intent = new Intent(fragment.getContext(), RecordAlbumEditFragment.class);
        intent.putExtra("arg:album_id", setId);
        fragment.startFragment(intent);
    }

    public static void openRecordDraft(BaseFragment fragment) {
        fragment.startFragment(new Intent(fragment.getContext(), RecordDraftFragment.class));
    }

    /**
     * 在当前顶层 activity 中打开
     */
    public static void startIntentOnTop(Intent intent) {
        // Starts on whichever activity is on top at call time, not on the caller's activity.
        currentActivity().startFragment(intent);
    }

    public static void openSmartRead(BaseActivity activity, String sn) {
        // A non-empty serial number goes to the page's own start method, which takes no activity.
        // An empty or null one opens the page through the given activity, with that value as
        // param1.
        if (!TextUtils.isEmpty(sn)) {
            SmartReadFragment.Companion.start(sn);
        } else {
            Intent intent = new Intent(activity, SmartReadFragment.class);
            intent.putExtra("param1", sn);
            activity.startFragment(intent);
        }
    }

    public static void openSmartReadDevice(BaseActivity activity, String sn) {
        // Stores the serial number in SmartReadHelper before starting, so the helper holds it as
        // well as the intent. The number is also logged at debug level.
        Intent itemIntent = new Intent(activity, SmartReadDeviceFragment.class);
        itemIntent.putExtra("param1", sn);
        SmartReadHelper.INSTANCE.setDeviceSn(sn);
        LogUtil.INSTANCE.logDebug("Navigator", "------toSmartReadDevice sn " + sn);
        activity.startFragment(itemIntent);
    }

    public static void openTagColumns(KidActivity activity, long tagId) {
        // The three tag entries return quietly on a null activity.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TagColumnsFragment.class);
        intent.putExtra("tag_id", tagId);
        activity.startFragment(intent);
    }

    public static void openTagManage(KidActivity activity, int item) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, TagManageFragment.class);
        intent.putExtra("arg.show_item", item);
        activity.startFragment(intent);
    }

    public static void openTagSingle(KidActivity activity, String tagTitle, String columnType, String tagName) {
        if (activity == null) {
            return;
        }
        // The column type goes out as the key extra and the tag name as the value extra, next to
        // the title.
        Intent intent = new Intent(activity, TagSingleFragment.class);
        intent.putExtra("arg:tag_single_title", tagTitle);
        intent.putExtra("arg:tag_single_key", columnType);
        intent.putExtra("arg:tag_single_value", tagName);
        activity.startFragment(intent);
    }


    public static void openIxnoTraBind(KidActivity activity) {
        // Opens the bind page directly, with no login or null check.
        activity.startFragment(new Intent(activity, IxnoTraDeviceBindFragment.class));
    }

    public static void openRightsOrVip(KidActivity activity) {
        // Prefers the VIP payment URL from CustomerRightsManager and opens it through
        // SchemeRouter. With no URL it falls back to the native purchase page, with no album (-1)
        // and the channel from TingApplication.
        String url = CustomerRightsManager.INSTANCE.getVipPaymentUrl(false, 5);
        if (!TextUtils.isEmpty(url)) {
            SchemeRouter.open(activity, url);
        } else {
            openVipPurchaseWithChannel(activity, -1, TingApplication.getChannel());
        }

    }

    public static void openLimitFreeList(KidActivity activity, String albumId) {
        // A null or empty album id opens nothing. Otherwise the id is appended to the route as the
        // contentId query.
        if (TextUtils.isEmpty(albumId)) {
            return;
        }
        Intent intent = new Intent(activity, BaseFlutterFragment.class);
        intent.putExtra("extra_route", "/limit_free_listen_list?contentId=" + albumId);
        activity.startFragment(intent);
    }

    public static void openLevelPage(KidActivity activity, String level) {
        // Appends level as L plus the given value, so level 3 becomes level=L3. With no level the
        // configured page opens unchanged through SchemeRouter.
        String url = ConfigManager.getH5Url("levelPage");
        SchemeRouter.open(activity, !TextUtils.isEmpty(level) ? UrlUtils.INSTANCE.appendParam(url, "level", "L" + level) : url);
    }


    public static void openChildMachine(Activity activity) {
        // Starts a real activity with NEW_TASK instead of a fragment page. openOutSideListen does
        // the same and adds the serial number.
        Intent intent = new Intent(activity, ChildMachineActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void openOutSideListen(Activity activity, String sn) {
        Intent intent = new Intent(activity, OutSideListenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sn", sn);
        activity.startActivity(intent);
    }

    public static void openTextReader(BaseActivity activity, long albumId, long trackId) {
        // Passes an empty paragraph id.
        openTextReader(activity, albumId, trackId, "");
    }

    /**
     * 打开文本阅读器
     */
    public static void openTextReader(BaseActivity activity, long albumId, long trackId, String paragraphId) {
        // Album ids of zero or below are dropped silently; the track and paragraph ids are not
        // checked here. The reader itself is opened by TextReaderHelper.
        if (albumId <= 0) {
            return;
        }
        TextReaderHelper.INSTANCE.openReader(activity, albumId, trackId, paragraphId);
    }

    public static void openAccountSetting(KidActivity activity) {
        // The config key defaults to true, so the route page is used unless config turns it off;
        // AccountSettingsFragment is the fallback.
        if (ConfigManager.getBoolOrDefault("EnableAccountSettingFlutter", true)) {
            Intent intent = new Intent(activity, AccountSettingFlutterFragment.class);
            intent.putExtra("extra_route", "/account_setting");
            intent.putExtra("extra_is_child", false);
            activity.startFragment(intent);
        } else {
            activity.startFragment(new Intent(activity, AccountSettingsFragment.class));
        }
    }

    public static void openRecommendPage(int id, int tabVisibleValue) {
        // Builds a minimal PageCard around the id and reads the age group from the stage entry of
        // the data store. A tabVisibleValue of 3 maps to page flag 1, and any other value maps to
        // 0. The page is marked as a dependency page and opened on the top activity.
        AgePageView.PageCard pageCard = new AgePageView.PageCard(id, "", null, "", 1, 0, false, "");
        Intent intent = new Intent(currentActivity(), RecommendPageFragment.class);
        intent.putExtra("extra_page_card", pageCard);
        // The cast expects the data store to hold an AgeGroup under stage; the same read appears
        // in openReadings.
        intent.putExtra("extra_age_group_id", ((AgeGroup) TingApplication.getInstance().getDataStoreCompat().get("stage")).id);
        intent.putExtra("extra_page_flag", tabVisibleValue == 3 ? 1 : 0);
        intent.putExtra("EXTRA_IS_DEPENDENCY_PAGE", true);
        currentActivity().startFragment(intent);
    }


    public static void openClause(KidActivity activity) {
        AgreementHelper.INSTANCE.open(activity);
    }

    public static void openPrivacyPage(KidActivity activity) {
        // With the flag off, openPrivacy uses the current top activity, not the activity passed
        // in.
        boolean usePrivacyPageFlutter = ConfigManager.getBool2("PrivacyPageUseFlutter");
        if (usePrivacyPageFlutter) {
            String flutterRoute = "/privacy";
            openFlutterPage(activity, flutterRoute);
        } else {
            openPrivacy();
        }
    }

    public static void openFlutterPage(KidActivity activity, String flutterRoute) {
        // The route is logged before the empty check, so an empty route is still logged but opens
        // nothing. The page is always marked as not a child page.
        LogUtil.INSTANCE.logDebug("Navigator", "handleOpenFlutterPage route = " + flutterRoute);
        if (TextUtils.isEmpty(flutterRoute)) {
            return;
        }
        Intent intent = new Intent(activity, BaseFlutterFragment.class);
        intent.putExtra("extra_route", flutterRoute);
        intent.putExtra("extra_is_child", false);
        activity.startFragment(intent);
    }

    public static void openReadings(KidActivity activity) {
        // The config flag defaults to false. When it is on, the route carries the current age
        // group id from the stage entry; when it is off, the older native column page opens.
        if (ConfigManager.getBoolOrDefault("EnableReadListFlutter", false)) {
            openFlutterPage(activity, "/read_list?ageGroupId=" + ((AgeGroup) TingApplication.getInstance().getDataStoreCompat().get("stage")).id);
        } else {
            activity.startFragment(new Intent(activity, ReadingsColumnFragment.class));
        }
    }

    public static void showPaymentToast(long albumId) {
        // Shows the payment prompt string at the bottom of the screen with duration code 0, using
        // the app context so no activity is needed.
        ToastUtil.INSTANCE.showToast(TingApplication.getAppContext().getString(R.string.resource_payment_prompt), TingApplication.getAppContext(), 0, Gravity.BOTTOM);
    }

    public static void openResource(BaseFragment fragment, int resourceType, long id, int source, boolean autoPlay, String modeUrl) {
        // Dispatches on resourceType. 3 opens the example detail, 4 the course album, 5 a payment
        // toast for logged-in users or login otherwise, 6 the live course URL for the id, and 7
        // the given modeUrl. Types 0, 1, 2 and 9 open album pages, and any other type shows the
        // upgrade toast. For example, type 2 with source -1 and autoPlay false goes through
        // openAudioWithType to openDalteNixAlbum on the top activity.
        boolean isSupportedResourceType = resourceType == 0
                || resourceType == 1
                || resourceType == 2
                || resourceType == 9;
        if (resourceType == 3) {
            openExampleDetailFragment(fragment, id);
        } else if (resourceType == 5) {
            AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
            if (accountService.hasLogin()) {
                showPaymentToast(id);
            } else {
                startLogin();
            }
        } else if (resourceType == 4) {
            openCourseAlbum(fragment, id);
        } else if (isSupportedResourceType) {
            // A source other than -1 wins over autoPlay and opens the album at that position;
            // autoPlay is not passed on in that case.
            if (source != -1) {
                openResourceWithPosition(fragment, id, source, resourceType);
            } else if (autoPlay) {
                openAudioWithAutoPlay(fragment, id, autoPlay, resourceType);
            } else {
                openAudioWithType(fragment, id, resourceType);
            }
        } else if (resourceType == 6) {
            AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
            openUrlCurrent(accountService.getLiveCourseDetailUrl(id));
        } else if (resourceType == 7) {
            openUrlCurrent(modeUrl);
        } else {
            fragment.showToast("您当前版本过低，请升级后继续使用");
        }
    }

    public static void openResourceDefault(BaseFragment fragment, int resourceType, long id, boolean autoPlay) {
        openResource(fragment, resourceType, id, -1, autoPlay, "");
    }

    public static void openResourceWithPosition(BaseFragment fragment, long id, int source, int type) {
        // Same type split as openAudioWithAutoPlay, but the source becomes the position passed to
        // AlbumDetailHelper. Type 2 ignores it.
        if (type == 0 || type == 1 || type == 9) {
            AlbumDetailHelper.INSTANCE.openAlbumDetail(id, source, false, false);
        } else if (type == 2) {
            openDalteNixAlbum(currentActivity(), id, false, false);
        }
    }

    public static void openPlayByTypeWithIndex(BaseFragment fragment, int resourceType, long id, int source, String modeUrl) {
        // Never auto-plays, and forwards modeUrl, which is only read for type 7.
        openResource(fragment, resourceType, id, source, false, modeUrl);
    }

    public static void openTrackIndexPlayer(BaseFragment fragment, TrackIndex trackIndex) {
        // Same check and entry 10 as openTrackIndexPlayerActivity, started from a fragment.
        if (null == trackIndex || trackIndex.albumId <= 0) {
            showMissingParamToast();
        } else {
            Intent intent = createPlayerIntent(fragment.getContext());
            intent.putExtra(ARG_ENTRY, 10);
            intent.putExtra("arg.track_index", trackIndex);
            fragment.startFragment(intent);
        }
    }

    public static void playByTypeDirect(BaseFragment fragment, int type, long albumId, long trackId) {
        // Types 0 and 1 open the player on a TrackIndex whose first and third values are both the
        // track id. Type 2 plays at once through PlayerLauncher without opening a page. Every
        // other type, including 9, which openResource accepts, gets the upgrade toast.
        if (type != 0 && type != 1) {
            if (type == 2) {
                PlayerLauncher.INSTANCE.play(new PlayingRequest(new ResId(1, trackId, albumId)));
            } else {
                fragment.showToast("您当前版本过低，请升级后继续使用");
            }
        } else {
            TrackIndex trackIndex = new TrackIndex(trackId, albumId, trackId);
            Navigator.openTrackIndexPlayer(fragment, trackIndex);
        }
    }

    public static void playRecord(BaseFragment fragment, PlayRecord record) {
        // Switches on the record's stored type. 0, 1 and 9 open the player page on the top
        // activity. 2 plays directly, resuming at breakSecond times 1000, so 75 becomes 75000. 3
        // opens the example detail and 4 the album through openAudio. Other types show the upgrade
        // toast.
        switch (record.playRecordType) {
            case 0:
            case 1:
            case 9:
                openPlayRecord(currentActivity(), record);
                break;
            case 2:
                PlayerLauncher.INSTANCE.play(new PlayingRequest(new ResId(1, record.trackId, record.albumId), false, record.breakSecond * 1000, true, false, record.isZh, record.inAlbumBlackList));
                break;
            case 3:
                openExampleDetailFragment(fragment, record.albumId);
                break;
            case 4:
                openAudio(fragment, record.albumId);
                break;
            default:
                fragment.showToast("您当前版本过低，请升级后继续使用");
                break;
        }
    }

    public static void openPlayRecordResource(BaseFragment fragment, int type, long resourceId) {
        openResourceDefault(fragment, type, resourceId, false);
    }

    public static void openChildInfo(BaseActivity activity, long childId) {
        // A logged-out user is sent to login instead of the edit page for the child.
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        if (accountService.hasLogin()) {
            ChildInfoFlutterFragment.Companion.launchEdit(activity, childId);
        } else {
            startLogin();
        }
    }

    public static void openColumnItems(BaseActivity activity, Column column) {
        // Always opens the column untabbed; ColumnItemsHostFragment is the tabbed host below.
        Intent intent = new Intent(activity, ColumnItemsFragment.class);
        intent.putExtra("arg.column", column);
        intent.putExtra("arg.is_tabbed", false);
        activity.startFragment(intent);
    }

    public static void openColumnItemsHost(BaseActivity activity, long type, String name, long selection) {
        Intent intent = new Intent(activity, ColumnItemsHostFragment.class);
        intent.putExtra("arg.type", type);
        intent.putExtra("arg.name", name);
        intent.putExtra("arg.selection", selection);
        activity.startFragment(intent);
    }

    public static void openSubColumn(KidActivity activity, long columnId, String columnName) {
        // A null activity returns quietly.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SubColumnFragment.class);
        intent.putExtra("column_id", columnId);
        intent.putExtra("column_name", columnName);
        activity.startFragment(intent);
    }

    public static void openAllColumn(BaseActivity activity, String categoryId, String ageId, String sexId, String from) {

        // Empty or null parts become empty strings before concatenation, because Java would
        // otherwise write a null as the text null into the route. The values are inserted as
        // given, without URL encoding.
        String catId = TextUtils.isEmpty(categoryId) ? "" : categoryId;
        String ageIdKey = TextUtils.isEmpty(ageId) ? "" : ageId;
        String sexKey = TextUtils.isEmpty(sexId) ? "" : sexId;
        String sourceKey = TextUtils.isEmpty(from) ? "" : from;
        Intent intent = new Intent(activity, BaseFlutterFragment.class);
        intent.putExtra("extra_route", "/all_column?categoryId=" + catId + "&ageId=" + ageIdKey + "&sexId=" + sexKey + "&source=" + sourceKey);
        activity.startFragment(intent);
    }

    public static void openMessageNotice(BaseActivity activity, String type) {

        // Unlike openAllColumn, the type is inserted into the route without being normalized
        // first.
        Intent intent = new Intent(activity, BaseFlutterFragment.class);
        intent.putExtra("extra_route", "/message_notice?source=" + type);
        activity.startFragment(intent);
    }

    public static void openMathList(BaseActivity activity, String levelId, String packageId, String unitId, String campId, String semesterId, String channelId) {

        // Unlike most route pages here, these two request non-portrait and full screen. The route
        // lists semesterId last, although it is the fifth parameter.
        Intent intent = new Intent(activity, BaseFlutterFragment.class);
        intent.putExtra("extra_route", "/math_list?levelId=" + levelId + "&packageId=" + packageId + "&unitId=" + unitId + "&campId=" + campId + "&channelId=" + channelId + "&semesterId=" + semesterId);
        intent.putExtra("extra_orientation_portrait", false);
        intent.putExtra("extra_full_screen", true);
        activity.startFragment(intent);
    }

    public static void openReadingList(BaseActivity activity, String levelId, String packageId, String unitId, String campId, String semesterId, String channelId) {
        Intent intent = new Intent(activity, BaseFlutterFragment.class);
        intent.putExtra("extra_route", "/reading_list?levelId=" + levelId + "&packageId=" + packageId + "&unitId=" + unitId + "&campId=" + campId + "&channelId=" + channelId + "&semesterId=" + semesterId);
        intent.putExtra("extra_orientation_portrait", false);
        intent.putExtra("extra_full_screen", true);
        activity.startFragment(intent);
    }

    public static void openDalteNixDetail(BaseActivity activity, String contentId) {
        QuanoZoDetailFlutterFragment.Companion.launch(activity, contentId);
    }

    public static void openQuanoZoList(KidActivity activity, int contentId) {
        // The int content id becomes the contentId query of the book list route.
        Intent intent = new Intent(activity, BaseFlutterFragment.class);
        intent.putExtra("extra_route", "/ella_book_list?contentId=" + contentId);
        activity.startFragment(intent);
    }

    public static void openAppStoreListing() {
        // Asks a market app to show this app by its package name. When no market app is installed,
        // startActivity throws and a long toast appears instead. NEW_TASK is needed because the
        // app context starts it.
        Context context = TingApplication.getAppContext();
        try {
            String marketUrl = String.format("market://details?id=%s", context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(marketUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.market_url_error, Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    public static void openCoursePunchWeb(long albumId) {
        // Uses the course punch address for the album and opens it in-app on the top activity.
        String url = TingApplication.getInstance().getServiceManager().getAccountService().getCoursePunchWebPageUrl(albumId);
        openUrlCurrent(url);
    }

    public static void openCustomerCare(BaseActivity activity) {
        activity.startFragment(new Intent(activity, CustomerCareFragment.class));
    }

    /**
     * 打开用户授权页
     */
    public static void openDeviceAuthorize(BaseFragment baseFragment, String authorizeUrl, String appKey, String url_from) {
        // Passes the authorize URL, app key and source under keys the authorize page reads.
        Intent intent = new Intent(baseFragment.getContext(), EvtaRiaAuthorizeFragment.class);
        intent.putExtra("key:xiao_ya_url", authorizeUrl);
        intent.putExtra("key:xiao_ya_key", appKey);
        intent.putExtra("key:xiao_ya_url_from", url_from);
        baseFragment.startFragment(intent);
    }

    public static void openChildSelect(KidActivity activity) {
        // A login check comes first. The route page is used only when the ChildSelectUserFlutter
        // config is on, which defaults to false; otherwise ChildManagerFragment opens.
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        if (accountService.hasLogin()) {

            if (ConfigManager.getBoolOrDefault("ChildSelectUserFlutter", false)) {
                String flutterRoute = "/child_select";
                openFlutterPage(activity, flutterRoute);
            } else {
                activity.startFragment(new Intent(activity, ChildManagerFragment.class));
            }
        } else {
            startLogin();
        }
    }

    public static void openCourses(BaseActivity activity) {
        activity.startFragment(new Intent(activity, UserCoursesHostFragment.class));
    }

    public static void openOnlineCustomerService(KidActivity activity) {
        OnlineCustomerServiceActivity.Launcher.start(activity);
    }

    public static void openAccompanySetting(KidActivity activity) {
        AccompanySettingFlutterFragment.Companion.launch(activity);
    }

    public static void openSetting(KidActivity activity) {
        SettingFlutterFragment.Companion.start(activity);
    }

    public static void openTestMode(KidActivity activity) {
        activity.startFragment(new Intent(activity, TestModeFragment.class));
    }

    public static Unit openPaidAlbums(KidActivity activity) {
        // The Unit return lets openPaidAlbumAsync gate it behind login; openPurchasedAlbums calls
        // it at once.
        Intent intent = new Intent(activity, PaidAlbumFragment.class);
        activity.startFragment(intent);
        return null;
    }

    public static void openPaidAlbumAsync(KidActivity activity) {
        activity.runWhenLoggedIn(() -> openPaidAlbums(activity));
    }

    public static void handleRecommendVerticalUri(KidActivity activity, Uri uri) {
        // Reads title and source decoded, and contentsId and contentType as longs defaulting to 0.
        // Any failure while reading or launching is swallowed, and nothing opens.
        try {
            String pageTitle = SchemeRouter.getDecodedParam(uri, "title");
            long pageId = SchemeRouter.getLongParam(uri, "contentsId", 0);
            long categoryId = SchemeRouter.getLongParam(uri, "contentType", 0);
            String from = SchemeRouter.getDecodedParam(uri, "source");
            RecommendListVerticalFlutterFragment.Launcher.launch(activity, pageTitle, pageId, categoryId, from);
        } catch (Exception ignored) {

        }
    }

    public static void handleIpDetailUri(KidActivity activity, Uri uri) {
        try {
            // ipDetail=1 opens the IP details page using only contentsId, source and
            // originalSource. Any other value, including a missing one that defaults to 0, opens
            // the recommend list with all the other values. All parameters are read before the
            // branch, and any exception is swallowed.
            int type = SchemeRouter.getIntParam(uri, "ipDetail", 0);

            String pageTitle = SchemeRouter.getDecodedParam(uri, "title");
            long tagId = SchemeRouter.getLongParam(uri, "tagId", 0);
            long contentsId = SchemeRouter.getLongParam(uri, "contentsId", 0);
            long contentType = SchemeRouter.getLongParam(uri, "contentType", 0);
            long channelPageId = SchemeRouter.getLongParam(uri, "channelPageId", 0);
            String channelTitle = SchemeRouter.getDecodedParam(uri, "channelTitle");
            String moduleTag = SchemeRouter.getDecodedParam(uri, "moduleTag");
            String moduleTitle = SchemeRouter.getDecodedParam(uri, "moduleTitle");
            String from = SchemeRouter.getDecodedParam(uri, "source");
            String source = SchemeRouter.getDecodedParam(uri, "originalSource");
            if (type == 1) {
                openIpDetails(activity, contentsId, from, source);
            } else {
                RecommendListFlutterFragment.Launcher.launch(activity, pageTitle, tagId, contentsId, contentType, channelPageId, channelTitle, moduleTag, moduleTitle, from);
            }
        } catch (Exception ignored) {

        }
    }

    public static void openIpDetails(KidActivity activity, long contentsId, String from, String scheme_from) {
        IpDetailsPageFragment.Launcher.start(activity, contentsId, from, scheme_from);
    }

    public static void openPelvoZa(KidActivity activity, String sn) {
        // A null activity returns quietly; the serial number is passed straight to the page.
        if (activity == null) {
            return;
        }
        KidPelvoZaFragment.Companion.start(activity, sn);
    }

    public static void openRecordManageAsync(KidActivity activity, Boolean goDubbing) {
        activity.runWhenLoggedIn(() -> openRecordManage(activity, goDubbing));
    }

    public static Unit openRecordManage(KidActivity activity, Boolean goDubbing) {
        // Only a true goDubbing adds arg:go_dubbing; false leaves the extra absent instead of
        // setting false.
        Intent intent = new Intent(activity, RecordManageFragment.class);
        if (goDubbing) {
            intent.putExtra("arg:go_dubbing", true);
        }
        activity.startFragment(intent);
        return null;
    }

    public static void showToastOrRefreshMain() {
        // While a login is in progress it only shows the logging toast. Otherwise, if the top
        // activity is MainActivity, it calls checkUpdate(false, true); on any other activity
        // nothing happens.
        if (LoginService.getInstance().isLogining()) {
            currentActivity().showToast(R.string.logging_quality_login_toast);
        } else {
            if (currentActivity() instanceof MainActivity) {
                ((MainActivity) currentActivity()).checkUpdate(false, true);
            }
        }
    }

    public static void openDubbingDetails(KidActivity activity, long albumId) {
        // Both dubbing entries start from the activity's top fragment rather than the activity,
        // and both return quietly on null.
        if (activity == null) {
            return;
        }
        DubbingDetailsFragment.Companion.start(activity.getTopFragment(), albumId);
    }

    public static void openDubbingWorks(KidActivity activity, long albumId) {
        if (activity == null) {
            return;
        }
        DubbingWorksFragment.Launcher.openOrCreateWork(activity.getTopFragment(), albumId);
    }

    public static void openDubbingRecord(KidActivity activity, long materialId) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, DubbingRecordFragment.class);
        // The material id is sent under ARG_SEGMENT_ID.
        intent.putExtra("ARG_SEGMENT_ID", materialId);
        activity.startFragment(intent);
    }

    public static void openVipPurchaseBundle(BaseActivity activity, Bundle bundle) {
        // A null bundle leaves arg_params absent. A given bundle is nested as one extra, not
        // merged into the intent's own extras.
        Intent intent = new Intent(activity, VipPurchaseFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtra("arg_params", bundle);
        }
        activity.startFragment(intent);

    }

    public static void openRecordFinish(BaseFragment fragment, FollowTrack followTrack, int readType, int type, boolean openSvip) {
        // openSvip is sent under arg.recordPause and type under arg.reciteType. The key names
        // differ from the parameter names, so the receiving page reads these keys.
        Intent intent = new Intent(fragment.getContext(), RecordFinishFragment.class);
        intent.putExtra(ARG_FOLLOW_TRACK, followTrack);
        intent.putExtra("arg.recordType", readType);
        intent.putExtra("arg.reciteType", type);
        intent.putExtra("arg.recordPause", openSvip);
        fragment.startFragment(intent);
    }

    public static void openDressUpComment(BaseActivity activity, long lessonId, long albumId, String statFrom, int indexType, String indexSource) {
        // Only the lesson id is checked. The route puts lessonId under albumId and albumId under
        // recordId, so lesson 12 in album 34 gives albumId=12 and recordId=34. NEW_TASK is added
        // here, unlike in openAlbumComment.
        if (lessonId <= 0) {
            return;
        }
        String flutterRoute = "/dress_up_comment?albumId=" + lessonId + "&source=" + statFrom + "&tab=" + indexType + "&businessId=" + indexSource + "&recordId=" + albumId;
        Intent intent = new Intent(activity, BaseFlutterFragment.class);
        intent.putExtra("extra_route", flutterRoute);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startFragment(intent);
    }

    public static void openAlbumComment(BaseActivity activity, long lessonId, long albumId, String statFrom, int indexType, String indexSource) {
        // Both ids must be above zero. The route has the same layout as openDressUpComment, with
        // the album_comment path.
        if (lessonId <= 0 || albumId <= 0) {
            return;
        }
        String flutterRoute = "/album_comment?albumId=" + lessonId + "&source=" + statFrom + "&tab=" + indexType + "&businessId=" + indexSource + "&recordId=" + albumId;
        Intent intent = new Intent(activity, BaseFlutterFragment.class);
        intent.putExtra("extra_route", flutterRoute);
        activity.startFragment(intent);
    }

    public static void openProtectEyeSetting(KidActivity activity) {
        Intent intent = new Intent(activity, BaseFlutterFragment.class);
        intent.putExtra("extra_route", "/protect_eye_setting");
        activity.startFragment(intent);
    }

    public static void openQuiz(BaseActivity activity, ResId resId, int seq) {
        // The cast picks the Parcelable overload of putExtra. The UserId combines the current
        // account id and the selected child's id, so both an account and a selected child must
        // exist before this is called.
        Intent itemIntent = new Intent(activity, QuizFragment.class);
        itemIntent.putExtra("res_id", (Parcelable) resId);
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        itemIntent.putExtra("user_id", new UserId(accountService.getCurrentAccount().getId(), accountService.getSelectedChild().getId()));
        itemIntent.putExtra("section_seq", seq);
        activity.startFragment(itemIntent);
    }

    public static void openQuizReview(BaseActivity activity, Quiz quiz, Quiz.Answers answers, int index) {
        // Quiz, answers and the index to review are passed whole.
        Intent intent = new Intent(activity, QuizReviewFragment.class);
        intent.putExtra("quiz", quiz);
        intent.putExtra("answer", answers);
        intent.putExtra("index", index);
        activity.startFragment(intent);
    }

    public static void openListenDetail(KidActivity activity, long pageId) {
        // This and the other launcher entries that follow swallow any exception from the launch,
        // so a failure opens nothing and leaves no trace.
        try {
            ListenDetailFlutterFragment.Companion.launch(activity, pageId);
        } catch (Exception ignored) {
        }
    }

    public static void openLimitFree(KidActivity activity) {
        try {
            LimitFreeFlutterFragment.Companion.launch(activity);
        } catch (Exception ignored) {
        }
    }

    public static void openEditInterest(BaseFragment fragment) {
        // Launched from a fragment, without a try; exceptions reach the caller.
        EditInterestFlutterFragment.Companion.launch(fragment);
    }

    public static void openRankDetail(String rankId) {
        //列表id
        try {
            RankDetailFlutterFragment.Companion.start(currentActivity(), Long.parseLong(rankId));
        } catch (Exception ignored) {
        }
    }

    public static void openSearchFlutter(BaseActivity activity, String keyword, String hint, String source, String tab) {
        // All four strings are passed to the search launcher unchanged.
        try {
            SearchFlutterFragment.Companion.launchSearch(activity, keyword, hint, source, tab);
        } catch (Exception ignored) {
        }
    }

    public static void openNetDisk(KidActivity activity) {
        try {
            BaiduNetDiskFlutterFragment.Companion.launch(activity);
        } catch (Exception ignored) {
        }
    }

    public static void openIntelligentPage(KidActivity activity, String catalogId, String subjectId, boolean isFreeTrial) {
        // Playback is paused first, even when the page then refuses to open. Android 6.0 (API 23)
        // and older get a toast and nothing else. Newer systems open the page once logged in.
        PlayerHelper.getInstance().whenPlayerReady(PlayerHandle::pause);
        if (Build.VERSION.SDK_INT <= 23) {
            ToastUtil.INSTANCE.showToast("当前系统版本过低，不支持该功能", TingApplication.getInstance(), 0, Gravity.CENTER);
            return;
        }
        activity.runWhenLoggedIn(() -> openIntelligentMainFragment(activity, catalogId, subjectId, isFreeTrial));
    }

    public static Unit openIntelligentMainFragment(KidActivity activity, String catalogId, String subjectId, boolean isFreeTrial) {
        IntelligentMainFlutterFragment.Companion.startIntelligentChat(activity, catalogId, subjectId, isFreeTrial);
        return null;
    }

    public static void openReversePlayer(Activity activity, String snNumber) {
        // Starts a real activity, then sets a slide-up enter animation with no exit animation. The
        // override must follow startActivity directly to apply.
        Intent intent = new Intent(activity, XYReversePlayerActivity.class);
        intent.putExtra("arg.device_sn", snNumber);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_up, 0);
    }

    public static void handleAccompanyUri(KidActivity activity, Uri data) {
        // All four values are read decoded from the URI before the availability check.
        String source = SchemeRouter.getDecodedParam(data, "source");
        String toPage = SchemeRouter.getDecodedParam(data, "toPage");
        String taskId = SchemeRouter.getDecodedParam(data, "taskId");
        String uid = SchemeRouter.getDecodedParam(data, "uid");
        //跳转陪伴指导首页
        AccompanyHelper accompanyVMHelper = AccompanyHelper.INSTANCE;
        // When the helper reports it is not available, the guide opens with the source and the web
        // page is skipped.
        if (accompanyVMHelper.isAvailable() == false) {
            accompanyVMHelper.openGuide(activity, source);
            return;
        }
        Intent intent = new Intent(activity, AccompanyWebFragment.class);
        // An already created page is flagged to reload when it next resumes.
        if (AccompanyWebFragment.Companion.isCreated()) {
            AccompanyWebFragment.Companion.setReloadOnResume(true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("arg_is_in_tab", false);
        intent.putExtra("arg_is_preload", false);
        intent.putExtra("arg_page_source", source);
        intent.putExtra("arg_page_task_id", taskId);
        intent.putExtra("arg_page_to_page", toPage);
        intent.putExtra("arg_page_uid", uid);
        // The whole URI is also sent as arg.schema, next to the values split out above.
        intent.putExtra("arg.schema", data.toString());
        activity.startFragment(intent);
    }

    public static void handleAccompanyMain(KidActivity activity, Uri data) {
        // Unlike handleAccompanyUri, the parameters go into the shared AccompanyHelper instead of
        // the intent. The page is reached as MainFragment's accompany tab.
        String source = SchemeRouter.getDecodedParam(data, "source");
        String toPage = SchemeRouter.getDecodedParam(data, "toPage");
        String taskId = SchemeRouter.getDecodedParam(data, "taskId");
        String uid = SchemeRouter.getDecodedParam(data, "uid");
        AccompanyHelper accompanyVMHelper = AccompanyHelper.INSTANCE;
        accompanyVMHelper.setSource(source);
        accompanyVMHelper.setToPage(toPage);
        accompanyVMHelper.setTaskId(taskId);
        accompanyVMHelper.setUid(uid);
        if (accompanyVMHelper.isTabEnabled()) {
            AccompanyWebFragment.Companion.setReloadOnResume(true);
        }
        // 跳转底部陪伴 tab
        Intent intent = new Intent(activity, MainFragment.class);
        // CLEAR_TOP brings an existing MainFragment forward with the accompany tab requested.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_accompany_fragment", true);
        activity.startFragment(intent);
    }

    public static void handleListenUri(KidActivity activity, Uri data) {
        // pageId is parsed with NumberUtils and passed as extra_switch_page, together with the
        // request to show the listen page.
        int page = NumberUtils.parseIntSafe(data.getQueryParameter("pageId"));

        Intent intent = new Intent(activity, MainFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("key.show_listen_fragment", true);
        intent.putExtra("extra_switch_page", page);
        activity.startFragment(intent);
    }

    public static void playFromUri(Uri uri) {
        // Plays at once through PlayerLauncher with resource type 1, using the albumId and trackId
        // queries; no page opens.
        long albumId = NumberUtils.parseLongSafe(uri.getQueryParameter("albumId"));
        long trackId = NumberUtils.parseLongSafe(uri.getQueryParameter("trackId"));
        PlayerLauncher.INSTANCE.play(new PlayingRequest(new ResId(1, trackId, albumId)));
    }


    public static void handleTrackUri(KidActivity activity, Uri uri) {
        // The recordId query fills the first TrackIndex value. An albumId that parses to zero or
        // below ends in the missing-parameter toast of openTrackIndexPlayerActivity.
        long setId = NumberUtils.parseLongSafe(uri.getQueryParameter("recordId"));
        long albumId = NumberUtils.parseLongSafe(uri.getQueryParameter("albumId"));
        long trackId = NumberUtils.parseLongSafe(uri.getQueryParameter("trackId"));
        int showVideoTab = NumberUtils.parseIntSafe((uri.getQueryParameter("showVideoTab")));
        // The video mode is saved for the album before the player opens, so it is already set when
        // the player starts.
        if (showVideoTab == 1) {
            //切换成视频模式
            PlayModeSettingHelper.INSTANCE.updateVideoModeAlbum(albumId, true);
        }
        openTrackIndexPlayerActivity(activity, new TrackIndex(setId, albumId, trackId));
    }

    public static void handleOfflineUri(KidActivity activity, Uri data) {
        // All values stay as decoded strings, including album, track, baby id and position.
        String sn = SchemeRouter.getDecodedParam(data, "sn");
        String albumId = SchemeRouter.getDecodedParam(data, "albumId");
        String trackId = SchemeRouter.getDecodedParam(data, "trackId");
        String babyId = SchemeRouter.getDecodedParam(data, "babyId");
        String durationMilliseconds = SchemeRouter.getDecodedParam(data, "position");
        String directlyPlay = SchemeRouter.getDecodedParam(data, "directlyPlay");
        String remoteDeviceType = SchemeRouter.getDecodedParam(data, "source");
        // directlyPlay=1 sends everything to SpeakerPlayer2 to play on the device, with a fixed
        // default source when the URI has none. Any other value opens the reverse-control player
        // for the serial number.
        if ("1".equals(directlyPlay)) {
            SpeakerPlayer2.playOnSpeaker(activity, remoteDeviceType == null ? "xxm" : remoteDeviceType, sn, albumId, trackId, babyId, durationMilliseconds);
        } else {
            openReversePlayer(activity, sn);
        }
    }

    public static boolean handleOrderLink(KidActivity activity, Uri data) {
        // Returns what showHalfPayPopup reports. It returns false when reading the parameters or
        // showing the popup throws anything, errors included.
        try {
            String orderSource = SchemeRouter.getDecodedParam(data, "orderSource");
            long albumId = SchemeRouter.getLongParam(data, "albumId", 0);
            String businessId = SchemeRouter.getDecodedParam(data, "businessId");
            String title = SchemeRouter.getDecodedParam(data, "mainTitle");
            String subTitle = SchemeRouter.getDecodedParam(data, "subTitle");
            return VipPurchaseHelper.INSTANCE.showHalfPayPopup(activity, orderSource, albumId, businessId, title, subTitle);
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * 点读
     */
    public static void openClickRead(KidActivity activity) {
        try {
            ClickReadFlutterFragment.Companion.start(activity);
        } catch (Exception ignored) {
        }
    }

    public static void openScenePlayer(BaseActivity activity, ConcreteTrack track) {
        // Entry 4 with the scene track; the cast picks the Serializable overload of putExtra.
        Intent intent = createPlayerIntent(activity);
        intent.putExtra(ARG_ENTRY, 4);
        intent.putExtra("arg.scene_player_track", (Serializable) track);
        activity.startFragment(intent);
    }

    public static void openScenes(KidActivity activity, long id) {
        if (activity == null) {
            return;
        }
        Intent itemIntent = new Intent(activity, ScenesFragment.class);
        itemIntent.putExtra("arg.default_scene_id", id);
        activity.startFragment(itemIntent);
    }

    public static void openGrowthScene(KidActivity activity) {}

    public static void openListenTrack(BaseFragment fragment, long listenId, long trackId, long albumId) {
        // Entry 11. The track id goes under arg.track_id, not ARG_TRACK, and the album id under
        // ARG_ALBUM_ID.
        Intent intent = createPlayerIntent(fragment.getContext());
        intent.putExtra(ARG_ENTRY, 11);
        intent.putExtra("arg.listen_id", listenId);
        intent.putExtra("arg.track_id", trackId);
        intent.putExtra(ARG_ALBUM_ID, albumId);
        fragment.startFragment(intent);
    }

    public static void openTrackWithEntry6(BaseFragment fragment, long albumId, Track track) {
        // Entry 6 always carries the album id, and the track only when one is given;
        // openTrackPlayerForAlbumDefault passes none.
        Intent intent = createPlayerIntent(fragment.getContext());
        intent.putExtra(ARG_ENTRY, 6);
        intent.putExtra(ARG_ALBUM_ID, albumId);
        if (track != null) {
            intent.putExtra(ARG_TRACK, track);

        }
        fragment.startFragment(intent);
    }

    public static void openTrackPlayerForAlbumDefault(BaseFragment fragment, long albumId) {
        openTrackWithEntry6(fragment, albumId, null);
    }


    public static void openNoAnimWebView(BaseActivity activity, String url) {
        // Both no-animation web entries use CLEAR_TOP and ARG_URI. This one returns on a null
        // activity.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EvtaRiaNoAnimWebViewFragment.class);
        intent.putExtra(ARG_URI, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startFragment(intent);
    }

    public static void openNoAnimWebViewFromFragment(BaseFragment fragment, String url) {
        // Builds the intent from the fragment's host activity but starts it through the fragment;
        // a null fragment returns quietly.
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.mBaseActivity, EvtaRiaNoAnimWebViewFragment.class);
        intent.putExtra(ARG_URI, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startFragment(intent);
    }

    public static void openRecordPoster(BaseFragment fragment, RecordShareInfo recordShareInfo, boolean isLand) {

        // Follows only isLand. openScreenShot also switches to landscape when the app is in
        // landscape mode.
        Class<?> targetClass = isLand ? LandRecordPosterFragment.class : RecordPosterFragment.class;

        Intent intent = new Intent(fragment.getContext(), targetClass);
        intent.putExtra("extra_record_share_info", recordShareInfo);
        fragment.startFragment(intent);
    }

    public static void openScreenShot(BaseFragment fragment, ScreenShotAlbumShareInfo recordShareInfo, boolean isLand) {
        // Either the isLand argument or the app-wide landscape mode selects the landscape share
        // page.
        boolean isLandScreen = isLand || LandModeHelper.INSTANCE.isLandscapeMode();
        Class<?> targetClass = isLandScreen ? LandScreenShotAlbumShareFragment.class : ScreenShotAlbumShareFragment.class;
        Intent intent = new Intent(fragment.getContext(), targetClass);
        intent.putExtra("extra_share_info", recordShareInfo);
        fragment.startFragment(intent);
    }

    public static void openStackWebView(BaseActivity activity, String url) {
        // Same as the no-animation web entry, but it targets the stack web view page; handleWebUri
        // picks this for clearTopFlag=1.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, EvtaRiaStackWebViewFragment.class);
        intent.putExtra(ARG_URI, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startFragment(intent);
    }

    public static void openExamplePlayer(BaseActivity fragment, long albumId, long trackId, int resourceType, ExampleSubject exampleSubject) {

        Intent itemIntent = new Intent(fragment, ExamplePlayerFragment.class);
        // The resource id is built with type 0 from the track and album ids. SINGLE_TOP reuses a
        // player already at the top instead of stacking a second one.
        itemIntent.putExtra("example_question_resId", (Parcelable) new ResId(0, trackId, albumId));
        itemIntent.putExtra("example_question_resType", resourceType);
        itemIntent.putExtra("example_subject", exampleSubject);
        itemIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startFragment(itemIntent);
    }

    public static void openExampleUnit(BaseActivity fragment, ExampleSubject exampleSubject) {

        // The subject goes under arg.example_subject, a different key from the example_subject
        // used by the player and question pages.
        Intent itemIntent = new Intent(fragment, ExampleUnitFragment.class);
        itemIntent.putExtra("arg.example_subject", exampleSubject);
        itemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startFragment(itemIntent);
    }


    public static void openExampleQuestion(BaseActivity fragment, long albumId, long trackId, ExampleSubject exampleSubject) {

        Intent itemIntent = new Intent(fragment, ExampleQuestionFragment.class);
        // Question, record and comment pages all build the ResId with type 5. The question page
        // reads it under example_question_resId, the other two under example_read_resId.
        itemIntent.putExtra("example_question_resId", (Parcelable) new ResId(5, trackId, albumId));
        itemIntent.putExtra("example_subject", exampleSubject);
        itemIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startFragment(itemIntent);
    }

    public static void openExamplePhoto(BaseFragment fragment, ExampleUnitItem unitItem) {

        // The unit item is passed whole; SINGLE_TOP as with the other example pages.
        Intent itemIntent = new Intent(fragment.getContext(), ExamplePhotoFragment.class);
        itemIntent.putExtra("extra_example_unit_item", unitItem);
        itemIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        fragment.startFragment(itemIntent);
    }


    public static void openExampleRecord(BaseActivity activity, String title, long albumId, long trackId, ExampleSubject exampleSubject) {

        Intent itemIntent = new Intent(activity, ExampleRecordFragment.class);
        itemIntent.putExtra("example_read_resId", (Parcelable) new ResId(5, trackId, albumId));
        itemIntent.putExtra("example_read_subject", exampleSubject);
        itemIntent.putExtra("example_section_title", title);

        itemIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startFragment(itemIntent);
    }

    public static void openExampleComment(BaseActivity activity, long albumId, long trackId, ExampleUnitItem unitItem) {

        Intent itemIntent = new Intent(activity, ExampleCommentFragment.class);
        itemIntent.putExtra("example_read_resId", (Parcelable) new ResId(5, trackId, albumId));
        itemIntent.putExtra("extra_example_unit_item", unitItem);

        itemIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startFragment(itemIntent);
    }

    public static void openExampleDetailFragment(BaseFragment fragment, long albumId) {
        // The plain detail entry: no purchase panel and no CLEAR_TOP. openResource and playRecord
        // use it for type 3.
        Intent itemIntent = new Intent(fragment.getContext(), ExampleDetailFragment.class);
        itemIntent.putExtra("albumId", albumId);
        fragment.startFragment(itemIntent);
    }

    public static void openExampleDetailWithPurchase(BaseFragment fragment, long albumId) {
        // Adds the purchase-info flag and CLEAR_TOP to the plain detail intent.
        Intent itemIntent = new Intent(fragment.getContext(), ExampleDetailFragment.class);
        itemIntent.putExtra("albumId", albumId);
        itemIntent.putExtra("example_show_purchase_info", true);
        itemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startFragment(itemIntent);
    }

    public static void openExampleDetail(KidActivity activity, long albumId) {
        // Same intent as openExampleDetailFragment, built from an activity and guarded against
        // null.
        if (activity == null) {
            return;
        }
        Intent itemIntent = new Intent(activity, ExampleDetailFragment.class);
        itemIntent.putExtra("albumId", albumId);
        activity.startFragment(itemIntent);
    }

    public static void openNfcWrite(KidActivity activity) {
        // Starts a real activity, not a fragment page.
        Intent intent = new Intent(activity, NfcWriteActivity.class);
        activity.startActivity(intent);
    }

    public static void openBaJiBind(BaseActivity activity) {
        // SINGLE_TOP keeps a bind page already on top from being stacked again.
        Intent intent = new Intent(activity, BaJiBindFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startFragment(intent);
    }

    public static void openPracticeCatalog(KidActivity activity, long albumId, long trackId) {
        // Shows a dialog, not a page.
        PracticeAlbumCatalogDialog.Companion.showDialog(activity, albumId, trackId);
    }

    public static void openSvipBuy(KidActivity activity, long albumId, long trackId, String from) {
        // The dialog's factory takes the source before the track id, unlike this method's own
        // parameter order.
        SvipBuyDialogBottom.Companion.newInstance(activity, albumId, from, trackId);
    }

    public static void openBaJiControl(BaseActivity activity) {
        // Bound devices get the control route; unbound ones are sent to the bind page instead.
        // openBaJiMemoryManage follows the same rule.
        if (BaJiHelper.INSTANCE.isBound()) {
            String flutterRoute = "/baji_control";
            Intent intent = new Intent(activity, BaseFlutterFragment.class);
            intent.putExtra("extra_route", flutterRoute);
            activity.startFragment(intent);
        } else {
            openBaJiBind(activity);
        }
    }

    public static void openBaJiMemoryManage(BaseActivity activity) {
        if (BaJiHelper.INSTANCE.isBound()) {
            String flutterRoute = "/baji_memory_manage";
            Intent intent = new Intent(activity, BaseFlutterFragment.class);
            intent.putExtra("extra_route", flutterRoute);
            activity.startFragment(intent);
        } else {
            openBaJiBind(activity);
        }
    }

    public static void openBaJiTingList(BaseActivity activity, String wallpaperRefId, String source) {
        // Both values are inserted into the route as given, with no encoding or empty checks.
        String flutterRoute = "/baji_ting_list?wallPaperRefId=" + wallpaperRefId + "&source=" + source;
        Intent intent = new Intent(activity, BaseFlutterFragment.class);
        intent.putExtra("extra_route", flutterRoute);
        activity.startFragment(intent);
    }

    public static void openBaJiCenter(BaseActivity activity) {
        // CLEAR_TOP brings an existing center page forward.
        Intent intent = new Intent(activity, BaJiCenterFragment.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startFragment(intent);
    }

    public static void showBaJiWallpaperPreview(BaseActivity activity, long wallpaperRefId) {
        // The dialog is shown on the activity's support fragment manager under a fixed tag.
        BaJiWallpaperPreviewDialog.Companion.newInstance(wallpaperRefId).show(activity.getSupportFragmentManager(), "BaJiWallpaperPreviewDialog");
    }

    public static void showMissingParamToast() {
        // Shown centered with the application as context, so no activity is needed.
        ToastUtil.INSTANCE.showToast("缺少必要参数", TingApplication.getInstance(), 0, Gravity.CENTER);
    }

    public static void openWebViewLand(BaseActivity activity, String url, @DrawableRes int loadingBgRes) {
        // A null activity returns quietly. The loading background is a drawable resource id for
        // the page to use while it loads.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebViewLandFragment.class);
        intent.putExtra(ARG_URI, url);
        intent.putExtra("arg_loading_bg_res", loadingBgRes);
        activity.startFragment(intent);
    }

    public static void openDeviceWebView(BaseFragment baseFragment, int bizType, String url) {
        // The base URL depends on the device type: early-education appends url to the device web
        // base, and library appends it to the account web base. Any other type starts the page
        // with no ARG_URI extra at all.
        String realUrl = "";
        Intent intent = new Intent(baseFragment.mBaseActivity, EvtaRiaWebViewFragment.class);
        if (bizType == DeviceListFragment.Companion.getTYPE_EARLY_EDUCATION()) {
            realUrl = UrlProvider.getInstance().getDeviceWebUrl() + url;
            intent.putExtra(ARG_URI, realUrl);
        } else if (bizType == DeviceListFragment.Companion.getTYPE_LIBRARY()) {
            realUrl = UrlProvider.getInstance().getAccountWebUrl() + url;
            intent.putExtra(ARG_URI, realUrl);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        baseFragment.startFragment(intent);
    }

    public static void openBoBoBallWebCenter(BaseFragment fragment) {
        // The center address comes from UrlProvider and is sent as ARG_URI.
        Intent intent = new Intent(fragment.getContext(), BoBoBallCenterFragment.class);
        intent.putExtra(ARG_URI, UrlProvider.getInstance().getBoBoCenterUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startFragment(intent);
    }

    public static void openBoBoBallCenterV2(BaseActivity activity, String sn, Long babyId, String source) {
        // babyId is a boxed Long, so it goes in through the Serializable overload of putExtra and
        // may be null.
        Intent intent = new Intent(activity, BoBoBallCenterFragmentV2.class);
        intent.putExtra("sn", sn);
        intent.putExtra("source", source);
        intent.putExtra("babyId", babyId);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startFragment(intent);
    }

    public static void openBoBoBallCenterV2WithSource(BaseActivity activity, String source) {
        // Sends only the source; the page gets no serial number or baby id.
        Intent intent = new Intent(activity, BoBoBallCenterFragmentV2.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("source", source);
        activity.startFragment(intent);
    }

    public static void openBoBoBallCenter(KidActivity activity, String source) {
        // Both this and openBoBoBall below forward to openBoBoBallCenterV2WithSource.
        openBoBoBallCenterV2WithSource(activity, source);
    }

    public static void openBoBoBall(KidActivity activity, String source) {
        openBoBoBallCenter(activity, source);
    }

    public static void openPepShelf(KidActivity activity) {
        // Starts a real activity; a null activity returns quietly.
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent(activity, PepShelfActivity.class));
    }

    public static void openPepShelfBook(KidActivity activity, String bookId) {
        // Same activity, with the book id as an extra.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PepShelfActivity.class);
        intent.putExtra("extra_book_id", bookId);
        activity.startActivity(intent);
    }

    public static void openStoryHardCenter(BaseActivity fragment) {
        // CLEAR_TOP brings an existing center page forward.
        Intent itemIntent = new Intent(fragment, StoryHardCenterFragment.class);
        itemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startFragment(itemIntent);
    }

    @Deprecated
    public static void openWebPageLegacy(KidActivity activity, String url) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, WebViewFragment.class);
        intent.putExtra(ARG_URI, url);
        activity.startFragment(intent);
    }

    public static void handleHomeTabUri(KidActivity activity, Uri data) {
        // A from value of homeTab, in any letter case, goes through selectMainTab; every other
        // value, including none, goes through showMainFragmentTabDefault. Both end in showHomeTab
        // on a top MainFragment.
        String from = SchemeRouter.getDecodedParam(data, "from");
        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("homeTab")) {
            selectMainTab(activity, from);
        } else {
            showMainFragmentTabDefault(activity);
        }
    }

    public static void handleWebUri(KidActivity activity, Uri data) {
        // An empty url opens nothing. clearTopFlag=1 picks the stack web view, and any other value
        // picks the no-animation one.
        String url = SchemeRouter.getDecodedParam(data, "url");
        if (!TextUtils.isEmpty(url)) {
            String clearTop = SchemeRouter.getDecodedParam(data, "clearTopFlag");
            if ("1".equals(clearTop)) {
                openStackWebView(activity, url);
            } else {
                openNoAnimWebView(activity, url);
            }
        }
    }

    public static void handleMiniProgramUri(KidActivity activity, Uri data) {
        // An empty path also drops the userName, so launchMiniProgram gets the default user name
        // and no path.
        String path = SchemeRouter.getDecodedParam(data, "path");
        String userName = SchemeRouter.getDecodedParam(data, "userName");
        if (!TextUtils.isEmpty(path)) {
            launchMiniProgram(userName, path);
        } else {
            launchMiniProgram(null, null);
        }
    }

    public static void handleChildMachineUri(KidActivity activity, Uri data) {
        // Chooses on the target query. children, boboball, boboballv2 and boboballv4 set product
        // types 6, 7, 8 and 9 on both product-type fields, set a product name, then open the child
        // machine activity. The three boboball targets also store pagefrom in preferences. The
        // device web targets build addresses from the current serial number, and a missing or
        // unknown target opens the device home page.
        String target = SchemeRouter.getDecodedParam(data, "target");

        // Comparing from the literal side lets a null target fall through every branch to the
        // device home page.
        if ("children".equals(target)) {
            // 早教机
            ChildMachineHelper.INSTANCE.setProductType(6);
            ChildMachineHelper.INSTANCE.setSearchProductType(6);
            ProductTracker.INSTANCE.setProductName("早教机");
            openChildMachine(activity);
        } else if ("boboball".equals(target)) {
            // 波波球1代
            String pageFrom = SchemeRouter.getDecodedParam(data, "pagefrom");
            // The page source is saved before the product type is set, under the same preference
            // key the allDevice branch writes.
            PreferenceStore.getInstance().putString("boboball_config_net_page_from", pageFrom);
            ChildMachineHelper.INSTANCE.setProductType(7);
            ChildMachineHelper.INSTANCE.setSearchProductType(7);
            ProductTracker.INSTANCE.setProductName("波波球1代");
            openChildMachine(activity);
        } else if ("boboballv2".equals(target)) {
            // 波波球2代
            String pageFrom = SchemeRouter.getDecodedParam(data, "pagefrom");
            PreferenceStore.getInstance().putString("boboball_config_net_page_from", pageFrom);
            ChildMachineHelper.INSTANCE.setProductType(8);
            ChildMachineHelper.INSTANCE.setSearchProductType(8);
            ProductTracker.INSTANCE.setProductName("波波球2代");
            openChildMachine(activity);
        } else if ("boboballv4".equals(target)) {
            // 波波球4代
            String pageFrom = SchemeRouter.getDecodedParam(data, "pagefrom");
            PreferenceStore.getInstance().putString("boboball_config_net_page_from", pageFrom);
            ChildMachineHelper.INSTANCE.setProductType(9);
            ChildMachineHelper.INSTANCE.setSearchProductType(9);
            ProductTracker.INSTANCE.setProductName("波波球4代");
            openChildMachine(activity);
        } else if ("offlineListen".equals(target)) {
            //离线内容, 需要带上 sn 参数
            String sn = SchemeRouter.getDecodedParam(data, "sn");
            // V4 is checked before V2, and anything else counts as type 7. An empty serial number
            // leaves the product types unchanged, but openOfflineListen still runs with it.
            if (!TextUtils.isEmpty(sn)) {
                boolean isBoBoBallV2 = ChildMachineHelper.INSTANCE.isBoBoBallV2(sn);
                if (ChildMachineHelper.INSTANCE.isBoBoBallV4(sn)) {
                    ChildMachineHelper.INSTANCE.setProductType(9);
                    ChildMachineHelper.INSTANCE.setSearchProductType(9);
                } else if (isBoBoBallV2) {
                    ChildMachineHelper.INSTANCE.setProductType(8);
                    ChildMachineHelper.INSTANCE.setSearchProductType(8);
                } else {
                    ChildMachineHelper.INSTANCE.setProductType(7);
                    ChildMachineHelper.INSTANCE.setSearchProductType(7);
                }
            }
            BoBoBallHelper.INSTANCE.openOfflineListen(activity, sn);
        } else if ("allDevice".equals(target)) {
            // The device list entry records allDevice as the page source before opening.
            PreferenceStore.getInstance().putString("boboball_config_net_page_from", "allDevice");
            openDeviceList(activity);
        } else if ("setting".equals(target)) {
            // 设置
            String url = "https://m.device-home.example/xmkp-boboship-pro/setting?isHideNavBar=true&sn=" + ChildMachineHelper.INSTANCE.getMCurBoBoSn();
            // The current serial number from ChildMachineHelper is appended as read, so this
            // depends on a device having been selected earlier.
            openUrlCurrent(url);
        } else if ("aboutTheMac".equals(target)) {
            // 关于
            String url = "https://m.device-home.example/xmkp-boboship-pro/about?isHideNavBar=true&speakerVersion=" + ChildMachineHelper.INSTANCE.getMCurBoBoVersion() +
                    "&sn=" + ChildMachineHelper.INSTANCE.getMCurBoBoSn() + "&deviceModel=" + ChildMachineHelper.INSTANCE.getCurDeviceModel();
            openUrlCurrent(url);
        } else if ("storytelling".equals(target)) {
            String url = "https://m.device-home.example/xmkp-boboship-pro/storytelling?isHideNavBar=true&sn=" + ChildMachineHelper.INSTANCE.getMCurBoBoSn();
            openUrlCurrent(url);
        } else if ("babySteps".equals(target)) {
            String url = "https://m.device-home.example/xmkp-boboship-pro/babySteps?sn=" + ChildMachineHelper.INSTANCE.getMCurBoBoSn();
            openUrlCurrent(url);
        } else if ("upgrade".equals(target)) {
            // 升级
            String url = "https://m.device-home.example/device-h5-inapp/upgrade/" + ChildMachineHelper.INSTANCE.getMCurBoBoSn() + "?romVersion=" + ChildMachineHelper.INSTANCE.getMCurBoBoVersion() +
                    "&xyUid=" + AccountManager.getInstance().getAccount().getBasicInfo().uid + "&channelId=0";
            // The upgrade address also carries the uid from AccountManager's account, so a
            // logged-in account must exist when this runs.
            openUrlCurrent(url);
        } else if ("edificationListen".equals(target)) {
            openOutsideListenFlutter(activity);
        } else {
            openDeviceHome(activity);
        }
    }

    public static void openOutsideListenFlutter(KidActivity activity) {
        // Opens the edification variant of the outside listen page; openOutsideListen starts the
        // default one.
        OutsideListenFlutterFragment.Companion.startEdification(activity);
    }


    public static void openOutsideListen(BaseActivity activity, String source) {
        try {
            // The cast sits inside the try, so any activity that is not a KidActivity makes the
            // call open nothing.
            OutsideListenFlutterFragment.Companion.start((KidActivity) activity);
        } catch (Exception e) {

        }
    }

    public static void openReaderActivityPage(KidActivity activity) {
        // Opens the fixed reader address through SchemeRouter instead of a web page helper.
        SchemeRouter.open(activity, "https://cdn.reader-activity.example/wo_reader/");
    }

    public static boolean launchMiniProgram(String userName, String path) {
        // Opens a WeChat mini program. An empty user name becomes a fixed default. When WeChat is
        // not installed, a toast shows and false is returned before any request is built. Debug
        // test mode requests the preview build, and anything else the release build.
        if (TextUtils.isEmpty(userName)) {
            userName = "gh_xxxxxxxxxxxx";
        }
        IWXAPI wxapi = WXAPIFactory.createWXAPI(TingApplication.getAppContext(), AppSettings.value);
        // 未安装微信时直接返回，不打开小程序
        boolean isInstalled = wxapi.isWXAppInstalled();
        if (isInstalled == false) {
            ToastUtil.INSTANCE.showToast(ResourceUtils.INSTANCE.getString2(R.string.wecaht_not_installed), TingApplication.getAppContext(), 0, Gravity.CENTER);
            return false;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.miniprogramType = isTestModeEnabled() ? WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW : WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        req.userName = userName;
        boolean needsUid = false;
        // With a non-empty path, the uid is appended only when an account exists and needsUid
        // matches the user name. With an empty path req.path stays unset.
        if (!TextUtils.isEmpty(path)) {
            Account currentAccount = TingApplication.getInstance().getServiceManager().getAccountService().getCurrentAccount();
            needsUid = currentAccount != null && needsUid(userName);
            if (needsUid) {
                req.path = UrlUtils.INSTANCE.appendParam(path, "uid", String.valueOf(currentAccount.getId()));
            } else {
                req.path = path;
            }
        }
        // The result of sendReq is both logged to PageLoadTracker and returned; installation is
        // read a second time for the log.
        boolean result = wxapi.sendReq(req);
        PageLoadTracker.INSTANCE.trackWechatLaunch(result, req.path, req.userName, wxapi.isWXAppInstalled());
        return result;
    }

    /***
     * 是否开启了测试模式
     * @return true:debug,且开启测试模式
     */
    public static boolean isTestModeEnabled() {
        // Both must hold: a debug build and the preview switch in TestEnvironment. A release build
        // always gets the release mini program.
        return AppUtils.isDebug() && TestEnvironment.getInstance().isXcxPreviewDebugEnabled();
    }

    //是否需要在小程序path 中添加当前用户id信息
    public static boolean needsUid(String userName) {
        // A plain substring match on the configured string, so a name that appears inside a longer
        // entry also matches. An empty config matches no non-empty name.
        String miniProgramString = ConfigManager.getStringOrEmpty("miniProgremsAppendUid");
        return miniProgramString.contains(userName);
    }

    public static void openDeviceHome(BaseActivity activity) {
        // The device home address comes from UrlProvider; CLEAR_TOP brings an existing page
        // forward.
        Intent intent = new Intent(activity, EvtaRiaWebViewFragment.class);
        intent.putExtra(ARG_URI, UrlProvider.getInstance().getDeviceHomeUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startFragment(intent);
    }

    public static void openQrCodeLogin(BaseFragment fragment, QrCodeLogin qrCodeLogin) {
        // The QR login data is passed whole; openQrCodeOAuthThird sends a URL to a different page
        // instead.
        Intent intent = new Intent(fragment.getContext(), QRCodeOAuthFragment.class);
        intent.putExtra("key_qr_code", qrCodeLogin);
        fragment.startFragment(intent);
    }

    public static void openChildInfoFlutter(BaseActivity activity) {
        ChildInfoFlutterFragment.Companion.launchAddChild(activity);
    }

    public static void playRadio(KidActivity activity, Uri uri) {
        // Both radio entries parse tingListId and trackId into the media id, with a null second
        // part, and pass false. They differ only in the media and request type.
        PlayerLauncher radio = PlayerLauncher.INSTANCE;
        radio.play(radio.toRadioRequest(new PlayerRadioMedia(new PlayerRadioMedia.Id(
                NumberUtils.parseLongSafe(uri.getQueryParameter("tingListId")),
                NumberUtils.parseLongSafe(uri.getQueryParameter("trackId"))), null), false));
    }

    public static void playIpRadio(KidActivity activity, Uri uri) {
        PlayerLauncher radio = PlayerLauncher.INSTANCE;
        radio.play(radio.toIpRadioRequest(new PlayerIpRadioMedia(new PlayerIpRadioMedia.Id(
                NumberUtils.parseLongSafe(uri.getQueryParameter("tingListId")),
                NumberUtils.parseLongSafe(uri.getQueryParameter("trackId"))), null), false));
    }


    public static void openQrCodeOAuthThird(BaseFragment fragment, String url) {
        // The scanned URL is passed unchanged under key_url.
        Intent intent = new Intent(fragment.getContext(), QRCodeOAuthFragmentForThird.class);
        intent.putExtra("key_url", url);
        fragment.startFragment(intent);
    }

    public static void openAntiAddictionVerify(BaseActivity activity) {
        // Hands openAntiAddiction to ParentControlHelper.requestVerify, so the page opens from the
        // verification flow.
        ParentControlHelper.INSTANCE.requestVerify(false, () -> openAntiAddiction(activity));
    }

    public static void openAntiAddiction(BaseActivity activity) {
        // The intent is built from the passed activity but started on the current top activity.
        // Any exception is printed, and nothing opens.
        try {
            Intent intent = new Intent(activity, AntiAddictionFragment.class);
            currentActivity().startFragment(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void openAntiAddictionSettings(KidActivity activity) {
        openAntiAddiction(activity);
    }

    public static void showAntiAddictionAsync(KidActivity activity) {
        // Same verification step as openAntiAddictionVerify, reaching the same page through
        // openAntiAddictionSettings.
        ParentControlHelper.INSTANCE.requestVerify(false, () -> openAntiAddictionSettings(activity));
    }

    public static BaseActivity getTopActivity() {
        return currentActivity();
    }

    public static BaseActivity currentActivity() {
        // openLoginActivity, openPayment and openCheckout check this for null and fall back to the
        // app context.
        return TingApplication.getInstance().getCurrentActivity();
    }


    // Shorter names by which callers reach the entries above.

    public static void openLoginDefault() {
        // This and the other short login names all lead to startLogin with no options.
        startLogin();
    }

    public static void toLogin() {
        startLogin();
    }

    public static void openLogin() {
        startLogin();
    }

    public static void openLogin(boolean forSso, boolean showLoginLog, boolean forNewUserFlow) {
        // Passes all three options straight to openLoginActivity.
        openLoginActivity(forSso, showLoginLog, forNewUserFlow);
    }

    public static void openUrlInCurrent(String url) {
        // Both one-argument URL names open in-app on the current top activity, never in an
        // external browser.
        openUrlCurrent(url);
    }

    public static void openWebUrl(String url) {
        openUrlCurrent(url);
    }

    public static void openWebUrl(BaseActivity activity, String url) {
        // Opens in-app on the given activity; toWebView goes through openUrl instead.
        openUrlWithDefaults(activity, url);
    }

    public static void openTextReaderDefault(BaseActivity activity, long albumId, long trackId) {
        openTextReader(activity, albumId, trackId);
    }

    public static void openPlayByTypeFragment(BaseFragment fragment, int type, long resourceId) {
        // Same as openResourceDefault with autoPlay off.
        openPlayRecordResource(fragment, type, resourceId);
    }

    public static void playAlbumDefault(long albumId) {
        // Goes to the album detail through openAudioById; no player opens directly.
        openAudioById(albumId);
    }

    public static void playAlbumNoAuto(BaseFragment fragment, long albumId) {
        openAudio(fragment, albumId);
    }

    // ---- Names other screens call these pages by ----

    public static boolean handleUri(KidActivity activity, Uri uri) {
        // Returns SchemeRouter.routeUri's answer unchanged.
        return SchemeRouter.routeUri(activity, uri);
    }

    public static void navigateToPlayPage(BaseFragment fragment, int albumType, long albumId) {
        // No position and no auto-play; openPlayByTypeDefault lets the caller choose auto-play.
        openResourceDefault(fragment, albumType, albumId, false);
    }

    public static void openPlayByTypeDefault(BaseFragment fragment, int albumType, long albumId, boolean autoPlay) {
        openResourceDefault(fragment, albumType, albumId, autoPlay);
    }

    /** Account scan results open the account settings, where bindings are managed. */
    public static void openAccountBinding(BaseActivity activity) {
        // Activities that are not a KidActivity open nothing.
        if (activity instanceof KidActivity) {
            openAccountSetting((KidActivity) activity);
        }
    }

    public static void openAlbum(BaseFragment fragment, int albumType, long albumId) {
        navigateToPlayPage(fragment, albumType, albumId);
    }

    public static void openNewerAlbumPlayer(BaseFragment fragment, Track track, long albumId) {
        // Same as openTrackPlayer: entry 1 with track and album.
        openTrackPlayer(fragment, track, albumId);
    }

    public static void openFirstMeetVideo(KidActivity activity) {
        // Opened on its own, the page closes itself (no host listens for its close).
        activity.startFragment(new Intent(activity, FirstMeetVideoFragment.class).putExtra("arg_is_alone", true));
    }

    public static void openAlbumDetail(BaseFragment fragment, long albumId) {
        // A null fragment is ignored. The page opened is AlbumFactoryFragment, not
        // AlbumDetailFragment.
        if (fragment != null) {
            openAlbumFactory(fragment, albumId);
        }
    }

    public static void openBaJiStorageManager(BaseActivity activity) {
        // A null activity is ignored; otherwise the bound check of openBaJiMemoryManage applies.
        if (activity != null) {
            openBaJiMemoryManage(activity);
        }
    }

    public static void openBaiduNetDisk(KidActivity activity) {
        openNetDisk(activity);
    }

    /** Comment page of an album; the track id goes where the album comment page expects it. */
    public static void openComments(BaseActivity activity, long albumId, long trackId, String statFrom, int indexType, String indexSource) {
        // albumId fills the lessonId slot and trackId the albumId slot, so the route becomes
        // albumId=<album>&recordId=<track>, and both must be above zero.
        openAlbumComment(activity, albumId, trackId, statFrom, indexType, indexSource);
    }

    public static void openCouponRights(KidActivity activity) {
        openCoupons(activity);
    }

    public static void openCoursePunchPage(long albumId) {
        // openCoursePunchPage and toPunch go to the course punch page, while openPunchPage goes to
        // the plain punch page.
        openCoursePunchWeb(albumId);
    }

    public static void openPunchPage(long albumId) {
        openPunchWeb(albumId);
    }

    public static void toPunch(long albumId) {
        openCoursePunchWeb(albumId);
    }

    /** Device page of the given device list type (early-education machine or AI library). */
    public static void openDeviceWebPage(BaseFragment fragment, int type, String sn) {
        // The serial number is appended to the base URL for the type as the url part.
        openDeviceWebView(fragment, type, sn);
    }

    public static void openEvtaRiaNoAnimWebView(BaseActivity activity, String url) {
        openNoAnimWebView(activity, url);
    }

    public static void openEvtaRiaNoAnimWebViewFragment(BaseFragment fragment, String url) {
        openNoAnimWebViewFromFragment(fragment, url);
    }

    /** Smart-device hardware page, opened when the device service asks for it. */
    public static void openEvtaRiaWebView(BaseFragment fragment) {
        // A null fragment returns quietly. The hardware address from UrlProvider opens with
        // CLEAR_TOP.
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.mBaseActivity, EvtaRiaWebViewFragment.class);
        intent.putExtra(ARG_URI, UrlProvider.getInstance().getHardwareUrl());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startFragment(intent);
    }

    public static void openFeedback(BaseActivity activity) {
        // Fetches the feedback address on each call and opens it in-app.
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        openUrlWithDefaults(activity, accountService.getFeedbackPageUrl());
    }

    public static void openHelpCenter(BaseActivity activity) {
        openCustomerCare(activity);
    }

    public static void openHelp(BaseFragment fragment) {
        // A null fragment is ignored; the help page is started on the fragment's host activity.
        if (fragment != null) {
            openCustomerCare(fragment.mBaseActivity);
        }
    }

    public static void openFlutterRoute(KidActivity activity, String route) {
        openFlutterPage(activity, route);
    }

    public static void openKidPelvoZa(KidActivity activity, String source) {
        openPelvoZa(activity, source);
    }

    public static void openKnowledgeMain(KidActivity activity) {
        // Goes to the null-guarded knowledge entry.
        openKnowledgeFragment(activity);
    }

    public static void openMainPage(KidActivity activity) {
        // Refreshes the main page after login; no page is opened.
        openMainPageAsync(activity);
    }

    /** The player behind the mini play bar. */
    public static void openMiniPlayer(Activity activity) {
        // A plain Activity that is not a BaseActivity opens nothing.
        if (activity instanceof BaseActivity) {
            openCurrentPlayer((BaseActivity) activity);
        }
    }

    public static void openPrivacyPolicy() {
        openPrivacyPolicyCurrent();
    }

    public static void openPurchasedAlbums(BaseActivity activity) {
        // Activities that are not a KidActivity open nothing; no login wait applies here.
        if (activity instanceof KidActivity) {
            openPaidAlbums((KidActivity) activity);
        }
    }

    public static void openQuanoZoDetail(BaseActivity activity, String bookCode) {
        // The book code is passed as the content id.
        openDalteNixDetail(activity, bookCode);
    }

    public static void openReadList(KidActivity activity) {
        openReadings(activity);
    }

    public static void openRecordAlbumEditById(BaseFragment fragment, long setId) {
        openRecordAlbumEdit(fragment, setId);
    }

    public static void openRecordPlayerFragment(BaseFragment fragment, long setId, long recordId, String recordAuthor, String recordCover) {
        openRecordPlayerFromFragment(fragment, setId, recordId, recordAuthor, recordCover);
    }

    public static void openRecordShare(BaseFragment fragment, RecordShareInfo info, boolean isLand) {
        openRecordPoster(fragment, info, isLand);
    }

    public static void openRecordWithTrack(BaseFragment fragment, long setId, long recordId, String coverUrl, boolean fromAlbumScreen, int readType, String pageFrom) {
        startRecordFromFragment(fragment, setId, recordId, coverUrl, fromAlbumScreen, readType, pageFrom);
    }

    /** A scanned third-party login code opens the OAuth confirmation page. */
    public static void openScanLogin(BaseFragment fragment, String url) {
        openQrCodeOAuthThird(fragment, url);
    }

    public static void openScreenShotShare(BaseFragment fragment, ScreenShotAlbumShareInfo info, boolean isLand) {
        openScreenShot(fragment, info, isLand);
    }

    /** A device authorization link: url, the app key ("k" query parameter) and its source. */
    public static void openUrlWithKey(BaseFragment fragment, String url, String appKey, String urlFrom) {
        openDeviceAuthorize(fragment, url, appKey, urlFrom);
    }

    public static void openVipPurchaseForFragment(BaseFragment fragment, long albumId) {
        openVipPurchaseFragment(fragment, albumId);
    }

    public static void openWoReader(KidActivity activity) {
        openReaderActivityPage(activity);
    }

    public static void playFromRecord(BaseFragment fragment, PlayRecord record) {
        playRecord(fragment, record);
    }

    public static void startIntentInMain(Intent intent) {
        // Runs on the current top activity, whatever activity is on top at call time.
        startIntentOnTop(intent);
    }

    public static void toDubbingRecord(Context context, long materialId) {
        // Contexts other than KidActivity, such as the application context, open nothing; the same
        // holds for toDubbingWork.
        if (context instanceof KidActivity) {
            openDubbingRecord((KidActivity) context, materialId);
        }
    }

    public static void toDubbingWork(Context context, long albumId) {
        if (context instanceof KidActivity) {
            openDubbingWorks((KidActivity) context, albumId);
        }
    }

    /** Camp detail page with its purchase panel shown. */
    public static void toExampleCampPurchase(BaseActivity activity, long albumId) {
        // Same intent as openExampleDetailWithPurchase, built from an activity and guarded against
        // null.
        if (activity == null) {
            return;
        }
        Intent itemIntent = new Intent(activity, ExampleDetailFragment.class);
        itemIntent.putExtra("albumId", albumId);
        itemIntent.putExtra("example_show_purchase_info", true);
        itemIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startFragment(itemIntent);
    }

    public static void toExampleCoursePurchase(BaseFragment fragment, long albumId) {
        openExampleDetailWithPurchase(fragment, albumId);
    }

    public static void toExampleExercise(BaseActivity activity, long albumId, long trackId, ExampleSubject subject) {
        openExampleQuestion(activity, albumId, trackId, subject);
    }

    public static void toExampleLesson(BaseActivity activity, long albumId, long trackId, int resourceType, ExampleSubject subject) {
        openExamplePlayer(activity, albumId, trackId, resourceType, subject);
    }

    public static void toExampleReading(BaseActivity activity, String title, long albumId, long trackId, ExampleSubject subject) {
        openExampleRecord(activity, title, albumId, trackId, subject);
    }

    public static void toExampleWorkCorrection(BaseActivity activity, long albumId, long trackId, ExampleUnitItem item) {
        openExampleComment(activity, albumId, trackId, item);
    }

    public static void toExampleWorkUpload(BaseFragment fragment, ExampleUnitItem item) {
        openExamplePhoto(fragment, item);
    }

    public static void toExchange(KidActivity activity, String code) {
        // Opens at once, without the login wait that openVipConvertAsync adds.
        openVipConvert(activity, code);
    }

    public static void toWebView(BaseActivity activity, String url) {
        // Goes through openUrl, so the address may leave the app for a browser or chooser;
        // openWebUrl keeps it in-app.
        openUrl(activity, url);
    }
}
