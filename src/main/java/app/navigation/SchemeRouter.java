/*
 * Turns in-app links into page navigation. openUrl is the main entry: it refuses when there is
 * neither a logged-in account nor a default child, defers until after login when the link carries
 * request_login=1, sends http and https addresses to the web view, and passes itingkid links to
 * routeUri. routeUri picks a single action from the link's path and reads that action's query
 * values through the getIntParam, getLongParam, getDecodedParam and getParamOrDefault helpers. Pay
 * and sign results schedule delayed account refreshes on the main thread, and the wrappers at the
 * end give callers other names for the same entry points. All members are static, and the class
 * keeps no state of its own.
 */
package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.common.CommonContainerActivity;
import com.ximalaya.ting.kid.container.album.practice.PracticeKnowledgeBookFragment;
import com.ximalaya.ting.kid.container.baji.BaJiUtil;
import app.bobo.BoboWorthHelper;
import com.ximalaya.ting.kid.container.download.DownloadMoreFlutterFragment;
import com.ximalaya.ting.kid.container.me.PasswordManageFragment;
import com.ximalaya.ting.kid.container.web.BaseWebViewFragment;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.column.Column;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.fragment.VipPurchaseFragment;
import com.ximalaya.ting.kid.fragment.YouZanFragment;
import com.ximalaya.ting.kid.fragment.comment.work.WorkCommentsIndexFragment;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.widget.dialog.baby.BabyAddDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Set;

import app.request3.UrlProvider;

import app.util3.AppShareHelper;
import app.util3.ChannelConfig;
import app.util3.NumberUtils;

import app.util4.LogUtil;
import app.util4.ResourceUtils;
import app.util4.ToastUtil;
import app.util4.VibrateUtilKt;

import app.ixnotra.IxnoTraUtil;

import fennoren.PlayStoreAccessor;

import netdisk.BaiduNetDiskManager;

import app.trace3.ChildMachineTraceHelper;

import kotlin.Unit;

/* Scheme 路由器：处理 itingkid://、http(s) 以及各种页面跳转逻辑 */
public final class SchemeRouter {

    /* 构建会员兑换页面 URL */
    public static String buildVipConvertUrl(String params) {
        // The route built here is read back by routeUri's "/vip_convert" branch through its
        // redeemCode parameter. A code of "ABC123" gives a string ending in "?redeemCode=ABC123",
        // and a null or empty code gives the bare path with no query. The code is appended without
        // encoding, so it must not contain query characters such as '&' or '#', or
        // getQueryParameter would return only the part before them.
        StringBuilder builder = new StringBuilder();
        builder.append("itingkid://wireless/vip_convert");
        if (!TextUtils.isEmpty(params)) {
            builder.append("?redeemCode=");
            builder.append(params);
        }
        return builder.toString();
    }

    /* 刷新账户信息，并关闭顶部的 WebView Fragment */
    public static void refreshAndCloseWebView(KidActivity activity) {
        // The account refresh comes before the null check, so it still runs when no activity is
        // given; only the closing step needs the activity.
        TingApplication.getInstance().getServiceManager().getAccountService().refreshAccountState(null);
        if (activity == null) {
            return;
        }
        BaseFragment topFragment = activity.getTopFragment();
        // Only a web view fragment on top is finished. If the user has already moved to another
        // page when the delayed call from handlePaySuccess runs, the top fragment is left open.
        if (topFragment instanceof BaseWebViewFragment) {
            topFragment.finish();
        }
    }

    /* 主路由 */
    public static boolean routeUri(KidActivity activity, Uri uri) {
        // Dispatch depends only on the path. Scheme and host are not checked here, although the
        // scheme is always itingkid when the call comes from openUrl. Branches are tried in order
        // and the first match wins. A null path matches none of them and falls through to the
        // final toast. The boolean returned differs from branch to branch and does not report
        // whether a page opened; openUrl ignores it.
        String path = uri.getPath();
        // Paths up to "/show_alert" are compared ignoring case, so "/LOGIN" also matches. From
        // "/ip_fragment_detail" on, comparisons are exact, except for "/baji_device_bind", which
        // again ignores case.
        if ("/customer_service".equalsIgnoreCase(path)) {
            /* Customer care */
            Navigator.openCustomerCare(activity);
            return true;
        } else if ("/app_store".equalsIgnoreCase(path)) {
            /* App store listing */
            Navigator.openAppStoreListing();
            return true;
        } else if ("/login".equalsIgnoreCase(path)) {
            /* Login: only launch if not already logged in */
            if (!TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()) {
                Navigator.openLoginDefault();
            }
            // True is returned whether or not the login page was opened.
            return true;
        } else if ("/edit_child_info".equalsIgnoreCase(path)) {
            /* Edit child profile */
            String childId = uri.getQueryParameter("childId");
            // The childId text is converted by parseLongSafe. A missing parameter passes null to
            // that helper, which then decides the id that is used.
            long cid = NumberUtils.parseLongSafe(childId);
            Navigator.openChildInfo(activity, cid);
            return true;
        } else if ("/tinglist_play_page".equalsIgnoreCase(path)) {
            /* Playlist play page */
            Navigator.playRadio(activity, uri);
            return true;
        } else if ("/ip_radio".equalsIgnoreCase(path)) {
            /* IP radio play */
            Navigator.playIpRadio(activity, uri);
            return false;
        } else if ("/autorenew_success".equalsIgnoreCase(path)) {
            /* Autorenew success: show purchase fragment with result code */
            String codeStr = uri.getQueryParameter("code");
            int code = NumberUtils.parseIntSafe(codeStr);
            // The sign-up result code is carried to the purchase page in the "arg.purchase_result"
            // extra. For example, "?code=1" passes 1. The intent names a fragment class and is
            // handed to the activity's own starter, not to startActivity.
            Intent intent = new Intent(activity, VipPurchaseFragment.class);
            intent.putExtra("arg.purchase_result", code);
            intent.addFlags(536870912);
            activity.startIntentForResult(intent);
            return true;
        } else if ("/half_autorenew_success".equalsIgnoreCase(path)) {
            /* Half-screen autorenew result */
            String codeStr = uri.getQueryParameter("code");
            int code = NumberUtils.parseIntSafe(codeStr);
            // handleSignResult acts only on code 10000. Any other value, including an unparsable
            // one, is logged and ignored.
            handleSignResult(code);
            return true;
        } else if ("/half_pay_success".equalsIgnoreCase(path)) {
            /* Half-screen pay success */
            handlePaySuccess(activity);
            // handlePaySuccess returns at once. The refresh and page close happen two seconds
            // later.
            return true;
        } else if ("/pay_vip".equalsIgnoreCase(path)) {
            /* Trigger VIP purchase/pay */
            try {
                // queryToBundle copies every query parameter as a string. Any exception from
                // building the bundle or opening the page is swallowed, and the branch still
                // returns true.
                Navigator.openVipPurchaseBundle(activity, queryToBundle(uri));
            } catch (Throwable e) {
            }
            return true;
        } else if ("/show_play_page".equalsIgnoreCase(path)) {
            /* Show play page */
            Navigator.handleTrackUri(activity, uri);
            return true;
        } else if ("/wechat_mini_program".equalsIgnoreCase(path)
                || "/open_wechatmini".equalsIgnoreCase(path)) {
            /* WeChat mini program */
            Navigator.handleMiniProgramUri(activity, uri);
            return true;
        } else if ("/subscriptions".equalsIgnoreCase(path)) {
            /* Subscriptions tab */
            Navigator.openHistoryTabAsync(activity, uri);
            return true;
        } else if ("/history_list".equalsIgnoreCase(path)) {
            /* History list */
            Navigator.openHistoryAndCollection(activity);
            return true;
        } else if ("/anti_addiction_settings".equalsIgnoreCase(path)) {
            /* Anti-addiction settings */
            Navigator.showAntiAddictionAsync(activity);
            return true;
        } else if ("/my_course".equalsIgnoreCase(path)) {
            /* My course */
            Navigator.openCoursesAsync(activity, uri);
            return true;
        } else if ("/work_comment".equalsIgnoreCase(path)) {
            /* Work comments index */
            Intent intent = new Intent(activity, WorkCommentsIndexFragment.class);
            activity.startIntentForResult(intent);
            return true;
        } else if ("/H5_Page_Encode".equalsIgnoreCase(path)) {
            /* Open encoded H5 url */
            String url = getDecodedParam(uri, "url");
            if (!TextUtils.isEmpty(url)) {
                openUrl(activity, url);
            }
            return true;
        } else if ("/web".equalsIgnoreCase(path)) {
            /* Open web URL with optional orientation */
            String url = getDecodedParam(uri, "url");
            // Only the exact, case-sensitive value "horizontal" selects the landscape web view,
            // which is opened with 0. Any other value, or none, opens the normal web page. Without
            // a url this branch returns false.
            String orientation = uri.getQueryParameter("orientation");
            if (!TextUtils.isEmpty(url)) {
                if (TextUtils.equals("horizontal", orientation)) {
                    Navigator.openWebViewLand(activity, url, 0);
                } else {
                    Navigator.openWebUrl(activity, url);
                }
                return true;
            }
            return false;
        } else if ("/system_web_browser".equalsIgnoreCase(path)) {
            /* Open url in external system browser */
            String url = getDecodedParam(uri, "url");
            if (!TextUtils.isEmpty(url)) {
                // The decoded address goes to openExternalUrl, not to the in-app web view. A
                // missing url returns false.
                Navigator.openExternalUrl(activity, url);
                return true;
            }
            return false;
        } else if ("/column".equalsIgnoreCase(path)) {
            /* Column page */
            String idStr = uri.getQueryParameter("id");
            int id = NumberUtils.parseIntSafe(idStr);
            String name = uri.getQueryParameter("name");
            // The id is parsed but the name is passed through raw, so a link without a name builds
            // a Column with a null name.
            Column column = new Column(id, name);
            Navigator.openColumnItems(activity, column);
            return true;
        } else if ("/columns".equalsIgnoreCase(path)) {
            /* Columns list page */
            String typeStr = uri.getQueryParameter("type");
            int type = NumberUtils.parseIntSafe(typeStr);
            String name = uri.getQueryParameter("name");
            String selectionStr = uri.getQueryParameter("selection");
            // A missing or empty selection becomes -1. A present one is parsed, so "selection=2"
            // passes 2.
            int selection = TextUtils.isEmpty(selectionStr) ? -1 : NumberUtils.parseIntSafe(selectionStr);
            Navigator.openColumnItemsHost(activity, type, name, selection);
            return true;
        } else if ("/all_columns".equalsIgnoreCase(path)) {
            /* All columns host with filters */
            String categoryId = uri.getQueryParameter("categoryIdV2");
            String age = uri.getQueryParameter("ageId");
            String sex = uri.getQueryParameter("sexId");
            String source = uri.getQueryParameter("source");
            // All four filters are passed as raw strings, each null when absent. None of them is
            // parsed or checked here.
            Navigator.openAllColumn(activity, categoryId, age, sex, source);
            return true;
        } else if ("/listen_home_page".equalsIgnoreCase(path)) {
            /* Listen homepage */
            Navigator.openListenMain(activity);
            return true;
        } else if ("/picbook_play".equalsIgnoreCase(path)) {
            /* Picbook play page */
            Navigator.playFromUri(uri);
            return true;
        } else if ("/listen_home_page_card".equalsIgnoreCase(path)) {
            /* Listen home card */
            Navigator.handleListenUri(activity, uri);
            return true;
        } else if ("/record_page".equalsIgnoreCase(path)) {
            /* Record page */
            openRecordPage(activity, uri);
            return false;
        } else if ("/YZ_H5_Page_Encode".equalsIgnoreCase(path)) {
            /* YouZan shop page of the encoded url */
            String url = getDecodedParam(uri, "url");
            if (!TextUtils.isEmpty(url)) {
                // The decoded address is handed to the shop fragment in the "extra_url" extra. An
                // empty address skips opening but still returns true.
                activity.startFragment(new Intent(activity, YouZanFragment.class).putExtra("extra_url", url));
            }
            return true;
        } else if ("/scanpage".equalsIgnoreCase(path)) {
            /* Scan page */
            Navigator.handleHomeTabUri(activity, uri);
            // The scan is requested only when MainFragment is on top at the moment
            // handleHomeTabUri returns; otherwise nothing is scanned. Because String.valueOf
            // receives the decoded value as an object, a missing "from" parameter arrives as the
            // four-letter text "null", not as null.
            if (activity.getTopFragment() instanceof MainFragment) {
                ((MainFragment) activity.getTopFragment()).requestScan(String.valueOf(getDecodedParam(uri, "from")));
            }
            return true;
        } else if ("/logout".equalsIgnoreCase(path)) {
            /* Logout */
            TingApplication.getInstance().getServiceManager().getAccountService().logout(null);
            // No callback is passed, so this branch neither waits for nor reacts to the logout
            // result.
            return true;
        } else if ("/smartdevice".equalsIgnoreCase(path)) {
            /* Smart device entry */
            Navigator.handleChildMachineUri(activity, uri);
            return true;
        } else if ("/XioaYa_H5_Page_Encode".equalsIgnoreCase(path)) {
            // The whole uri is passed on, and handleWebUri reads its own parameters.
            Navigator.handleWebUri(activity, uri);
            return true;
        } else if ("/rank_list".equalsIgnoreCase(path)) {
            /* Rank list */
            String contentId = getDecodedParam(uri, "content_id");
            // content_id is decoded and may be null when absent. It is passed on unchecked.
            Navigator.openRankDetail(contentId);
            return true;
        } else if ("/smart_speaker_play".equalsIgnoreCase(path)) {
            /* Smart speaker play (the speaker's token is the account's: logged out, login comes first) */
            activity.runWhenLoggedIn(() -> {
                Navigator.handleOfflineUri(activity, uri);
                // The callback returns Unit.INSTANCE because runWhenLoggedIn takes a Kotlin
                // function that returns Unit.
                return Unit.INSTANCE;
            });
            return true;
        } else if ("/sound_single_page".equalsIgnoreCase(path)) {
            /* Single sound by page */
            try {
                // pageId has no default. When it is missing, Integer.valueOf(null) throws
                // NumberFormatException, the catch below swallows it, and the branch returns
                // false. For "pageId=12" with no type, openRecommendPage gets 12 and the default
                // type 1.
                String pageId = getDecodedParam(uri, "pageId");
                int type = getIntParam(uri, "type", 1);
                Navigator.openRecommendPage(Integer.valueOf(pageId), type);
                return true;
            } catch (Throwable e) {
            }
            return false;
        } else if ("/half_pay".equalsIgnoreCase(path)) {
            /* Half-screen pay */
            return Navigator.handleOrderLink(activity, uri);
        } else if ("/open_bo_bo_main_page".equalsIgnoreCase(path)) {
            /* Open BO-BO homepage */
            Navigator.handleAccompanyUri(activity, uri);
            return true;
        } else if ("/open_first_meet_video".equalsIgnoreCase(path)) {
            /* First meet video */
            Navigator.openFirstMeetVideo(activity);
            return true;
        } else if ("/vibrate".equalsIgnoreCase(path)) {
            /* Vibrate */
            VibrateUtilKt.vibrate2(activity, "short", "light");
            return true;
        } else if ("/my_coupon".equalsIgnoreCase(path)) {
            /* My coupons */
            Navigator.openCoupons(activity);
            return true;
        } else if ("/my_orders".equalsIgnoreCase(path)) {
            /* My orders */
            Navigator.openOrdersAsync(activity);
            return true;
        } else if ("/my_hardware".equalsIgnoreCase(path)) {
            /* My hardware */
            String source = getDecodedParam(uri, "source");
            // source is decoded and may be null; openBoBoBall receives it unchanged.
            Navigator.openBoBoBall(activity, source);
            return true;
        } else if ("/my_wallet".equalsIgnoreCase(path)) {
            /* My wallet */
            Navigator.openWithdrawAsync(activity);
            return true;
        } else if ("/paid_album".equalsIgnoreCase(path)) {
            /* My paid albums */
            Navigator.openPaidAlbumAsync(activity);
            return true;
        } else if ("/my_download".equalsIgnoreCase(path)) {
            /* Download management */
            Navigator.openDownloadManageAsync(activity);
            return true;
        } else if ("/to_downloading".equalsIgnoreCase(path)) {
            /* Downloading progress page */
            Navigator.openDownloadManage(activity);
            return true;
        } else if ("/my_vip_purchase".equalsIgnoreCase(path)) {
            /* My VIP purchase */
            Navigator.openRightsOrVip(activity);
            return true;
        } else if ("/task_center".equalsIgnoreCase(path)) {
            /* Task center */
            Navigator.openPunch300Async(activity);
            return true;
        } else if ("/feedback".equalsIgnoreCase(path)) {
            /* Feedback page */
            Navigator.openSurvey(activity);
            return true;
        } else if ("/child_manager".equalsIgnoreCase(path)) {
            /* Child manager */
            Navigator.openChildSelect(activity);
            return true;
        } else if ("/openFlutterPage".equalsIgnoreCase(path)) {
            /* Open flutter module page */
            String route = uri.getQueryParameter("route");
            // route is passed raw and may be null. The "/all_service" branch below reaches the
            // same call with a fixed route instead.
            Navigator.openFlutterPage(activity, route);
            return true;
        } else if ("/vip_convert".equalsIgnoreCase(path)) {
            String params = uri.getQueryParameter("redeemCode");
            // This reads back the redeemCode that buildVipConvertUrl writes, so the two must agree
            // on the parameter name.
            Navigator.openVipConvertAsync(activity, params);
            return true;
        } else if ("/my_record".equalsIgnoreCase(path)) {
            /* My records */
            Navigator.openRecordManageAsync(activity, Boolean.FALSE);
            return true;
        } else if ("/dubbing_product".equalsIgnoreCase(path)) {
            /* Dubbing product */
            Navigator.openRecordManageAsync(activity, Boolean.TRUE);
            return true;
        } else if ("/add_child".equalsIgnoreCase(path)) {
            /* Add child */
            Navigator.openChildInfoFlutter(activity);
            return false;
        } else if ("/privacy".equalsIgnoreCase(path)) {
            /* Privacy policy */
            String privacyUrl = TingApplication.getInstance().getServiceManager().getAccountService().getPrivacyPolicy();
            // The policy address from the account service passes through appendNewActivityParam
            // before it opens under a localized title. The next two policy branches follow the
            // same steps.
            Navigator.openWebPage(activity,
                    ChannelConfig.INSTANCE.appendNewActivityParam(privacyUrl),
                    ResourceUtils.instance.getString2(R.string.privacy_policy));
            return false;
        } else if ("/child_privacy_summary".equalsIgnoreCase(path)) {
            /* Child privacy policy abstract */
            String policyUrl = UrlProvider.getInstance().getPolicyAbstractUrl();
            Navigator.openWebPage(activity,
                    ChannelConfig.INSTANCE.appendNewActivityParam(policyUrl),
                    ResourceUtils.instance.getString2(R.string.policy_abstract));
            return false;
        } else if ("/child_privacy".equalsIgnoreCase(path)) {
            /* Child privacy full */
            String privacyUrl = TingApplication.getInstance().getServiceManager().getAccountService().getChildrenPrivacyPolicy();
            Navigator.openWebPage(activity,
                    ChannelConfig.INSTANCE.appendNewActivityParam(privacyUrl),
                    ResourceUtils.instance.getString2(R.string.children_privacy));
            return false;
        } else if ("/third_party".equalsIgnoreCase(path)) {
            /* Third-party SDK policy */
            String policyUrl = UrlProvider.getInstance().getThirdPartySdkPolicyUrl();
            Navigator.openWebPage(activity,
                    ChannelConfig.INSTANCE.appendNewActivityParam(policyUrl),
                    ResourceUtils.instance.getString2(R.string.third_party_sdk_list));
            return false;
        } else if ("/qualification".equalsIgnoreCase(path)) {
            /* Qualification page */
            String qualificationUrl = UrlProvider.getInstance().getQualificationUrl();
            // Unlike the policy branches above, the qualification address is opened without
            // appendNewActivityParam.
            Navigator.openWebPage(activity,
                    qualificationUrl,
                    ResourceUtils.instance.getString2(R.string.ming_pin_qin_heng));
            return false;
        } else if ("/settings".equalsIgnoreCase(path) || "/downloadPage".equalsIgnoreCase(path)) {
            /* Settings */
            Navigator.openSetting(activity);
            return false;
        } else if ("/addBaby".equalsIgnoreCase(path)) {
            /* Add baby dialog */
            BabyAddDialog.Companion.show(activity, view -> onAddBabyClick(activity, view));
            return false;
        } else if ("/gotoAccountPage".equalsIgnoreCase(path)) {
            /* Account page */
            Navigator.openAccountSetting(activity);
            return false;
        } else if ("/accompanySet".equalsIgnoreCase(path)) {
            /* Accompany setting */
            Navigator.openAccompanySetting(activity);
            return false;
        } else if ("/protectEyeSet".equalsIgnoreCase(path)) {
            /* Eye protection setting */
            Navigator.openProtectEyeSetting(activity);
            return false;
        } else if ("/set_parent_password".equalsIgnoreCase(path)) {
            /* Set parent password (after login) */
            activity.runWhenLoggedIn(() -> setParentPassword(activity));
            // Both password branches pass their callback to runWhenLoggedIn. The two callbacks
            // differ only in the mode they give PasswordManageFragment: 0 to set a password, 1 to
            // change it.
            return true;
        } else if ("/modify_parent_password".equalsIgnoreCase(path)) {
            /* Modify parent password (after login) */
            activity.runWhenLoggedIn(() -> modifyParentPassword(activity));
            return true;
        } else if ("/download_quality".equalsIgnoreCase(path)) {
            /* Download quality */
            Navigator.openDownloadQuality(activity);
            return false;
        } else if ("/agreement".equalsIgnoreCase(path)) {
            /* User agreement */
            Navigator.openUserProtocol();
            return false;
        } else if ("/setting_privacy".equalsIgnoreCase(path)) {
            /* Setting privacy */
            Navigator.openPrivacyPage(activity);
            return false;
        } else if ("/check_update".equalsIgnoreCase(path)) {
            /* Check update */
            Navigator.showToastOrRefreshMain();
            return false;
        } else if ("/debugSet".equalsIgnoreCase(path)) {
            /* Debug settings */
            Navigator.openTestMode(activity);
            return false;
        } else if ("/show_bobo_value".equalsIgnoreCase(path)) {
            /* Show bobo value */
            BoboWorthHelper.INSTANCE.showWorthDialog(activity);
            return false;
        } else if ("/favorite_tracks_batch_download".equalsIgnoreCase(path)) {
            /* Batch download (flutter fragment) */
            DownloadMoreFlutterFragment.Companion.startTrackDownloadPage(activity);
            return true;
        } else if ("/read_album_list".equalsIgnoreCase(path)) {
            /* Read album list */
            Navigator.openReadList(activity);
            return false;
        } else if ("/listen_list_detail".equalsIgnoreCase(path)) {
            /* Listen list detail */
            String albumId = uri.getQueryParameter("tingListId");
            // The list id is read from "tingListId" and parsed as a long before openListenDetail
            // receives it.
            long id = NumberUtils.parseLongSafe(albumId);
            Navigator.openListenDetail(activity, id);
            return false;
        } else if ("/open_bo_bo_tab_page".equalsIgnoreCase(path)) {
            /* Open bo-bo tab page */
            Navigator.handleAccompanyMain(activity, uri);
            return false;
        } else if ("/open_learn_tab_page".equalsIgnoreCase(path)) {
            /* Open learn tab */
            Navigator.openKnowledgeFragmentDirect(activity);
            return false;
        } else if ("/open_parent_tab_page".equalsIgnoreCase(path)) {
            /* Open parent tab */
            Navigator.openParentMain(activity);
            return false;
        } else if ("/open_knowledge_tab_page".equalsIgnoreCase(path)) {
            /* Open knowledge tab */
            Navigator.openKnowledgeFragment(activity);
            return false;
        } else if ("/album_pack_page".equalsIgnoreCase(path)) {
            /* Album pack page */
            Navigator.handleIpDetailUri(activity, uri);
            return false;
        } else if ("/album_pack_page_vertical".equalsIgnoreCase(path)) {
            /* Album pack page (vertical) */
            Navigator.handleRecommendVerticalUri(activity, uri);
            return false;
        } else if ("/limit_free".equalsIgnoreCase(path)) {
            /* Limit-free zone */
            Navigator.openLimitFree(activity);
            return false;
        } else if ("/old_course_detail".equalsIgnoreCase(path)) {
            /* Old course detail */
            String albumId = uri.getQueryParameter("albumId");
            long id = NumberUtils.parseLongSafe(albumId);
            // openCourseAlbum needs a fragment to open from. With no fragment on top, nothing
            // opens.
            if (activity.getTopFragment() != null) {
                Navigator.openCourseAlbum(activity.getTopFragment(), id);
            }
            return false;
        } else if ("/reading_list".equalsIgnoreCase(path)) {
            /* Reading list */
            String level = uri.getQueryParameter("levelId");
            String pkg = uri.getQueryParameter("packageId");
            String unit = uri.getQueryParameter("unitId");
            String camp = uri.getQueryParameter("campId");
            String semester = uri.getQueryParameter("semesterId");
            String channel = uri.getQueryParameter("channelId");
            Navigator.openReadingList(activity, level, pkg, unit, camp, semester, channel);
            return true;
        } else if ("/math_list".equalsIgnoreCase(path)) {
            /* Math list */
            String level = uri.getQueryParameter("levelId");
            String pkg = uri.getQueryParameter("packageId");
            String unit = uri.getQueryParameter("unitId");
            String camp = uri.getQueryParameter("campId");
            String semester = uri.getQueryParameter("semesterId");
            String channel = uri.getQueryParameter("channelId");
            Navigator.openMathList(activity, level, pkg, unit, camp, semester, channel);
            return true;
        } else if ("/bobo_baidu_net_disk".equalsIgnoreCase(path)) {
            /* BO-BO Baidu disk */
            BaiduNetDiskManager.INSTANCE.jumpCheck(activity);
            return false;
        } else if ("/bobo_click_read".equalsIgnoreCase(path)) {
            /* BO-BO click read */
            Navigator.openClickRead(activity);
            return false;
        } else if ("/album_detail".equalsIgnoreCase(path)) {
            /* Album detail */
            String albumId = uri.getQueryParameter("albumId");
            long id = NumberUtils.parseLongSafe(albumId);
            String clear = uri.getQueryParameter("clearTop");
            int clearTop = NumberUtils.parseIntSafe(clear);
            // Only clearTop=1 selects playAlbumWithPaid. Any other value, including a missing one,
            // plays through playAlbumDefault. Both paths return false.
            if (clearTop == 1) {
                Navigator.playAlbumWithPaid(id);
                return false;
            }
            Navigator.playAlbumDefault(id);
            return false;
        } else if ("/album_practice_detail".equalsIgnoreCase(path)) {
            /* Practice detail */
            String albumId = uri.getQueryParameter("albumId");
            long id = NumberUtils.parseLongSafe(albumId);
            String source = uri.getQueryParameter("source");
            Navigator.openAlbumDetailOrLand(activity, id, source);
            return false;
        } else if ("/album_practice_reader".equalsIgnoreCase(path)) {
            /* Practice reader */
            String albumId = uri.getQueryParameter("albumId");
            long albumIdLong = NumberUtils.parseLongSafe(albumId);
            String recordId = uri.getQueryParameter("recordId");
            long recordIdLong = NumberUtils.parseLongSafe(recordId);
            String paraId = uri.getQueryParameter("paraId");
            // The album and record ids are parsed into longs, but paraId is passed as raw text and
            // may be null.
            Navigator.openTextReader(activity, albumIdLong, recordIdLong, paraId);
            return false;
        } else if ("/show_alert".equalsIgnoreCase(path)) {
            /* Show alert */
            String typeStr = uri.getQueryParameter("type");
            int type = NumberUtils.parseIntSafe(typeStr);
            // No page opens in this branch. The parsed type is only posted to the value holder
            // returned by getPosition.
            PlayStoreAccessor.INSTANCE.getPosition().postValue(type);
            return false;
        } else if ("/ip_fragment_detail".equals(path)) {
            /* 配音详情页 */
            String segmentInIpId = uri.getQueryParameter("segmentId");
            long id = NumberUtils.parseLongSafe(segmentInIpId);
            Navigator.openDubbingDetails(activity, id);
            return false;
        } else if ("/ip_fragment_work".equals(path)) {
            /* 配音作品页 */
            String ipSegmentWorkId = uri.getQueryParameter("segmentWorkId");
            long id = NumberUtils.parseLongSafe(ipSegmentWorkId);
            Navigator.openDubbingWorks(activity, id);
            return false;
        } else if ("/kid_ai_sound".equals(path)) {
            /* ai配音 */
            String source = uri.getQueryParameter("source");
            Navigator.openKidPelvoZa(activity, source);
            return false;
        } else if ("/ip_fragment_list".equals(path)) {
            /* 配音集合列表页 */
            long id = 0L;
            // id stays 0 if reading or parsing throws, so openIpCollection is always called.
            try {
                String ipId = uri.getQueryParameter("ip_id");
                id = NumberUtils.parseLongSafe(ipId);
            } catch (Throwable e) {
            }
            Navigator.openIpCollection(activity, id);
            return false;
        } else if ("/dubbing_record".equals(path)) {
            /* 配音录制 */
            long segmentId = getLongParam(uri, "segmentId", 0L);
            Navigator.openDubbingRecord(activity, segmentId);
            return true;
        } else if ("/H5_Page".equals(path)) {
            /* 内置webview */
            String url2 = getDecodedParam(uri, "url");
            // The decoded url can be null when absent, and it is passed on anyway.
            Navigator.openWebPageLegacy(activity, url2);
            return true;
        } else if ("/album_category_page".equals(path)) {
            /* 二级分类页 */
            long categoryId = getLongParam(uri, "id", 0L);
            String categoryName = getDecodedParam(uri, "name");
            Navigator.openSubColumn(activity, categoryId, categoryName);
            return true;
        } else if ("/album_tag_page".equals(path)) {
            /* 标签页 */
            long tagId = getLongParam(uri, "id", 0L);
            Navigator.openTagColumns(activity, tagId);
            return true;
        } else if ("/ting_list".equals(path)) {
            /* Ting list */
            long sceneId = getLongParam(uri, "sceneId", 0L);
            Navigator.openScenes(activity, sceneId);
            return true;
        } else if ("/pep_books".equals(path)) {
            /* PEP shelf */
            Navigator.openPepShelf(activity);
            return true;
        } else if ("/pep_books_view".equals(path)) {
            /* PEP shelf book */
            String bookId = getDecodedParam(uri, "bookId");
            Navigator.openPepShelfBook(activity, bookId);
            return true;
        } else if ("/example_detail".equals(path)) {
            /* Example detail */
            long albumId = getLongParam(uri, "albumId", 0L);
            Navigator.openExampleDetail(activity, albumId);
            return true;
        } else if ("/tagsAll".equals(path)) {
            /* All tags */
            int offset = getIntParam(uri, "pos", 0);
            // pos defaults to 0 when missing or not an integer.
            Navigator.openTagManage(activity, offset);
            return true;
        } else if ("/tagSingle".equals(path)) {
            /* Single tag detail */
            String title = getDecodedParam(uri, "title");
            // The link's "key" parameter becomes the tag type and "value" becomes the tag id. All
            // three parameters are decoded and may be null.
            String type = getDecodedParam(uri, "key");
            String tagId = getDecodedParam(uri, "value");
            Navigator.openTagSingle(activity, title, type, tagId);
            return true;
        } else if ("/course_play".equals(path)) {
            /* Course play */
            long albumId = getLongParam(uri, "albumId", 0L);
            // courseId becomes the chapter id and recordId becomes the track id, each 0 when
            // absent. The decoded "from" value is passed as the return address.
            long chapterId = getLongParam(uri, "courseId", 0L);
            long trackId = getLongParam(uri, "recordId", 0L);
            String returnUrl = getDecodedParam(uri, "from");
            Navigator.openCourseUnitDetail(activity, albumId, chapterId, trackId, returnUrl);
            return true;
        } else if ("/picbook_detail".equals(path)) {
            /* Picbook detail */
            long albumId = getLongParam(uri, "albumId", 0L);
            // This branch checks the activity for null, and openAlbumFactory opens from the top
            // fragment only when one exists.
            if (activity != null && activity.getTopFragment() != null) {
                Navigator.openAlbumFactory(activity.getTopFragment(), albumId);
            }
            return false;
        } else if ("/smart_read".equals(path)) {
            /* Smart read */
            Navigator.openSmartReadDevice(activity, "");
            // Both smart-read branches pass an empty source, not a value from the link.
            return false;
        } else if ("/smart_read_add".equals(path)) {
            /* Smart read add */
            Navigator.openSmartRead(activity, "");
            return false;
        } else if ("/intelligent_chat".equals(path)) {
            /* Intelligent chat */
            String agentId = getDecodedParam(uri, "agentId");
            String source = getDecodedParam(uri, "source");
            // Only fromLandscape=1 sets hideChat. For example, "fromLandscape=0", a missing value
            // or "abc" all give false.
            boolean hideChat = getIntParam(uri, "fromLandscape", 0) == 1;
            Navigator.openIntelligentPage(activity, agentId, source, hideChat);
            return true;
        } else if ("/ella_book_details".equals(path)) {
            /* Ella book details */
            String code = getDecodedParam(uri, "bookCode");
            Navigator.openQuanoZoDetail(activity, code);
            return true;
        } else if ("/ella_book_list".equals(path)) {
            /* Ella book list */
            int contentId = getIntParam(uri, "contentId", -1);
            // contentId defaults to -1, not 0, when missing or not an integer.
            Navigator.openQuanoZoList(activity, contentId);
            return true;
        } else if ("/album_comment".equals(path)) {
            /* Album comment */
            long albumId = getLongParam(uri, "albumId", 0L);
            long recordId = getLongParam(uri, "recordId", 0L);
            String sourceName = getDecodedParam(uri, "source");
            String sourceType = getDecodedParam(uri, "businessId");
            int commentType = getIntParam(uri, "tab", 0);
            // Here source and businessId come from getDecodedParam and may be null. The
            // "/dress_up_comment" branch below uses getParamOrDefault, so it passes empty strings
            // instead.
            Navigator.openAlbumComment(activity, albumId, recordId, sourceName, commentType, sourceType);
            return true;
        } else if ("/dress_up_comment".equals(path)) {
            /* Dress up comment */
            long albumId = getLongParam(uri, "albumId", 0L);
            long recordId = getLongParam(uri, "recordId", 0L);
            String sourceName = getParamOrDefault(uri, "source", "");
            String sourceType = getParamOrDefault(uri, "businessId", "");
            int commentType = getIntParam(uri, "tab", 0);
            Navigator.openDressUpComment(activity, albumId, recordId, sourceName, commentType, sourceType);
            return true;
        } else if ("/limit_free_listen_page".equals(path)) {
            /* Limited-time free listen page */
            String contentId = getDecodedParam(uri, "contentId");
            Navigator.openLimitFreeList(activity, contentId);
            return true;
        } else if ("/message_notice".equals(path)) {
            /* Message notice */
            String source = getDecodedParam(uri, "source");
            Navigator.openMessageNotice(activity, source);
            return true;
        } else if ("/all_service".equals(path)) {
            /* All services center */
            Navigator.openFlutterPage(activity, "/me_all_service");
            // The service center is reached through the Flutter page route, not through a native
            // page.
            return true;
        } else if ("/mine_album_black_list".equals(path)) {
            /* Black list */
            Navigator.openBlackListAsync(activity);
            return true;
        } else if ("/mine_listening_settings".equals(path)) {
            /* Listening settings */
            Navigator.showAntiAddictionAsync(activity);
            // This opens the same target as "/anti_addiction_settings".
            return true;
        } else if ("/recommend_to_friends".equals(path)) {
            /* Recommend to friends */
            AppShareHelper.INSTANCE.createShareDialog(activity);
            return true;
        } else if ("/qm_customer_service".equals(path)) {
            /* Online customer service */
            Navigator.openOnlineCustomerService(activity);
            return true;
        } else if ("/open_svip_dialog".equals(path)) {
            /* Open svip purchase dialog */
            long albumId = getLongParam(uri, "albumId", 0L);
            long trackId = getLongParam(uri, "trackId", 0L);
            String scene = getDecodedParam(uri, "scene");
            // The ids default to 0, and scene is decoded and may be null.
            Navigator.openSvipBuy(activity, albumId, trackId, scene);
            return true;
        } else if ("/open_catalog_dialog".equals(path)) {
            /* Open catalog dialog */
            long albumId = getLongParam(uri, "albumId", 0L);
            long recordId = getLongParam(uri, "recordId", 0L);
            Navigator.openPracticeCatalog(activity, albumId, recordId);
            return true;
        } else if ("/open_knowledge_book".equals(path)) {
            /* Open knowledge book */
            long albumId = getLongParam(uri, "albumId", 0L);
            // The knowledge book fragment shows itself over the activity with the given album id.
            PracticeKnowledgeBookFragment.Companion.show(activity, albumId);
            return true;
        } else if ("/phone_story_bind".equals(path)) {
            /* Phone story bind */
            Navigator.openIxnoTraBind(activity);
            return true;
        } else if ("/phone_story_center".equals(path)) {
            // 电子故事机中心页
            IxnoTraUtil.INSTANCE.handleJump(activity);
            return true;
        }else if("/baji_device_center".equals(path)){
            //跳转到吧唧设备中心
            BaJiUtil.INSTANCE.openDevicePage(activity);
            return true;
        }else if ("/baji_memory_manage".equals(path)){
            //跳转到吧唧设备-记忆管理
            Navigator.openBaJiMemoryManage(activity);
            return true;
        }else if ("/baji_ting_list".equals(path)){
            // Both values default to an empty string when missing or empty.
            Navigator.openBaJiTingList(activity,
                    getParamOrDefault(uri,"wallPaperRefId",""),
                    getParamOrDefault(uri,"source",""));
            return  true;
        }else if ("/baji_preview_dialog".equals(path)){
            // The wallpaper id defaults to 0 when missing or not a number.
            Navigator.showBaJiWallpaperPreview(activity,getLongParam(uri,"id",0L));
            return  true;
        }else if("/baji_device_control".equals(path)){
            Navigator.openBaJiControl(activity);
            return  true;
        }else if("/nfc_write".equals(path)){
            Navigator.openNfcWrite(activity);
            return  true;
        }else if("/video_tinglist_page".equals(path)){
            // tingId defaults to an empty string when missing.
            Navigator.openVideoAlbumPlayList(activity,getParamOrDefault(uri,"tingId",""));
            return  true;
        } else if("/baji_device_bind".equalsIgnoreCase(path)){
            Navigator.openBaJiBind(activity);
            // The click is reported after the bind page has been asked to open, under a fixed
            // product label.
            ChildMachineTraceHelper.INSTANCE.reportAddProductIconClick("电子吧唧");
            return  true;
        } else {
            /* Unknown uri */
            ToastUtil.INSTANCE.showToast("发现新功能，赶快去升级到最新版本吧", TingApplication.getAppContext(), 0, 17);
        }
        // Only the unknown-path branch reaches this line, after its upgrade toast; every matched
        // branch returns earlier.
        return false;
    }

    /* 参数解析工具 */
    public static int getIntParam(Uri uri, String key, int defaultValue) {
        // A missing or empty value returns the default. Text that is not an integer, or is out of
        // int range, makes parseInt throw, and the catch also returns the default. For example,
        // "pos=abc" or "pos=99999999999" with default 0 both give 0.
        try {
            String value = uri.getQueryParameter(key);
            return !TextUtils.isEmpty(value) ? Integer.parseInt(value) : defaultValue;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Works like getIntParam but parses a long. For example, "albumId=42" gives 42, and a missing
     * albumId gives the default.
     */
    public static long getLongParam(Uri uri, String key, long defaultValue) {
        try {
            String value = uri.getQueryParameter(key);
            return !TextUtils.isEmpty(value) ? Long.parseLong(value) : defaultValue;
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    @Nullable
    public static String getDecodedParam(Uri uri, String key) {
        // getQueryParameter already decodes once, and URLDecoder decodes again. So "a%2520b" in
        // the link becomes "a%20b" and then "a b", and a '+' turns into a space. A missing or
        // empty value gives null. Only the encoding exception is handled here, so a malformed
        // escape such as a lone '%' lets the decoder's IllegalArgumentException reach the caller.
        try {
            String value = uri.getQueryParameter(key);
            return !TextUtils.isEmpty(value) ? URLDecoder.decode(value, "utf-8") : null;
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    @Nullable
    public static String getParamOrDefault(Uri uri, String key, String defaultValue) {
        // The value is decoded through getDecodedParam. The default replaces both a missing and an
        // empty value, so callers never get null unless they pass null as the default.
        String value = getDecodedParam(uri, key);
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /* 签约结果处理 */
    public static void handleSignResult(int code) {
        // Every sign result is logged, whatever its code.
        LogUtil.instance.logDebug("SchemaController", "签约结果：" + code);
        if (code == 10000) {
            // 3秒后刷新账户状态
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAccountState4();
                }
            }, 3000L);
        }
    }

    public static void refreshAccountState4() {
        // This makes the same refresh call as refreshAndCloseWebView, without closing any page,
        // and passes no callback.
        TingApplication.getInstance().getServiceManager().getAccountService().refreshAccountState(null);
    }

    /* 支付成功回调 */
    public static void handlePaySuccess(final KidActivity activity) {
        LogUtil.instance.logDebug("SchemaController", "handlePaySuccess 支付成功：");
        // The posted task keeps a reference to the activity until it runs two seconds later.
        // refreshAndCloseWebView then handles a null activity by refreshing only.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAndCloseWebView(activity);
            }
        }, 2000L);
    }

    /* 打开特定页面入口 */
    public static void openRecordPage(BaseActivity activity, Uri uri) {
        // The ids go through parseLongSafe and the record type through parseIntSafe. coverPath and
        // pageFrom are decoded and may be null. Only fromAlbumRecord=1 turns on automatic opening
        // of the recorder; any other value or a missing one leaves it off.
        long albumId = NumberUtils.parseLongSafe(uri.getQueryParameter("albumId"));
        long trackId = NumberUtils.parseLongSafe(uri.getQueryParameter("trackId"));
        String coverPath = getDecodedParam(uri, "coverPath");
        String pageFrom = getDecodedParam(uri, "pageFrom");
        int recordType = NumberUtils.parseIntSafe(uri.getQueryParameter("recordType"));
        int autoOpenRecord = getIntParam(uri, "fromAlbumRecord", 0);
        Navigator.openRecordFollow(activity, albumId, trackId, coverPath, autoOpenRecord == 1, recordType, pageFrom);
    }

    /* 是否来自小程序 */
    public static boolean isFromMiniProgram(Uri uri) {
        // The text after '#' must equal the marker exactly, with the same case, or the link is not
        // treated as coming from the mini program.
        return "from_mini_program_ting_kid".equals(uri.getFragment());
    }

    /* 其他辅助方法 */
    @Nullable
    public static Bundle queryToBundle(@Nullable Uri uri) {
        // A null uri gives null, while a uri with no query gives an empty bundle. Each name is
        // stored once with its first value, so "a=1&a=2" stores "a" as "1".
        if (uri == null) {
            return null;
        }

        Bundle bundle = new Bundle();
        Set<String> names = uri.getQueryParameterNames();
        if (names != null && !names.isEmpty()) {
            for (String name : names) {
                bundle.putString(name, uri.getQueryParameter(name));
            }
        }

        return bundle;
    }

    public static boolean isItingKidUrl(String url) {
        // The text is decoded and lower-cased, then searched for the scheme word anywhere in it.
        // An address such as a web page whose query contains that word also counts. Decoding
        // errors, such as a lone '%', return false.
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            try {
                url = URLDecoder.decode(url, "utf-8");
                url = url.toLowerCase();
                return url.contains("itingkid");
            } catch (Exception e) {
                return false;
            }
        }
    }

    /* 上下文相关的URL处理 */
    public static boolean handleUrl(Activity activity, String url) {
        // A KidActivity goes through the full openUrl routing. Any other activity opens the
        // address in CommonContainerActivity. A null activity fails the instanceof check and
        // reaches openInContainer, which returns false.
        return activity instanceof KidActivity
                ? openUrl((KidActivity) activity, url)
                : openInContainer(activity, url);
    }

    public static boolean openUrl(final KidActivity activity, String url) {
        try {
            // Links are refused only when the application is a TingApplication and there is
            // neither a login nor a default child. Any other application object skips this gate.
            if (activity.getApplication() instanceof TingApplication) {
                AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
                Child defaultChild = accountService.getDefaultChild();
                if (!accountService.hasLogin() && defaultChild == null) {
                    return false;
                }
            }

            if (TextUtils.isEmpty(url)) {
                return false;
            } else {
                Uri uri = Uri.parse(url);
                // The trimmed scheme is used only for the comparisons below. The Uri itself is
                // unchanged, so routeUri still sees the original. A null scheme fails every
                // comparison and the method returns false.
                String scheme = uri.getScheme();
                if (scheme != null) {
                    scheme = scheme.trim();
                }

                // The login detour happens only for request_login=1 while logged out. A logged-in
                // user with the same link goes straight to the scheme checks.
                if ("1".equals(getDecodedParam(uri, "request_login")) &&
                        !TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()) {
                    // openUrlAfterLogin calls openUrl again with the same address. By then the
                    // user is logged in, so the link is routed normally.
                    activity.runWhenLoggedIn(() -> openUrlAfterLogin(activity, url));
                    return true;
                } else if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    if ("itingkid".equalsIgnoreCase(scheme)) {
                        if (isFromMiniProgram(uri)) {
                            // For links from the mini program, the main page is started first, and
                            // only then is the link itself routed.
                            Intent intent = new Intent(activity, MainFragment.class);
                            intent.addFlags(67108864);
                            activity.startIntentForResult(intent);
                        }

                        // Channel data is read from the link before routing, and on every itingkid
                        // link, whether or not it came from the mini program.
                        ChannelConfig.INSTANCE.parseChannelFromUri(uri);
                        // routeUri's result is ignored, so any itingkid link returns true, even an
                        // unknown path that only shows the upgrade toast.
                        routeUri(activity, uri);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    // The original address string is opened, not a rebuilt one, so any
                    // request_login parameter stays in it.
                    Navigator.openWebUrl(activity, url);
                    return true;
                }
            }
        } catch (Throwable e) {
            // Any exception thrown while checking or routing becomes false.
            return false;
        }
    }

    public static Unit openUrlAfterLogin(KidActivity activity, String url) {
        // The result of the repeated openUrl call is not passed on.
        openUrl(activity, url);
        return null;
    }

    public static boolean openUrlFromFragment(BaseFragment fragment, String url) {
        // Only a fragment whose host activity is a KidActivity can open links. A detached fragment
        // has no activity and also returns false.
        FragmentActivity context = fragment.getActivity();
        if (!(context instanceof KidActivity)) {
            return false;
        } else {
            return openUrl((KidActivity) context, url);
        }
    }

    public static boolean openWebPage(KidActivity activity, String url) {
        return openWebPageWithTitle(activity, url, "");
    }

    public static boolean openWebPageWithTitle(KidActivity activity, String url, String title) {
        // The "userNewActivity=true" parameter is added through appendParamIfValid before opening.
        // The method returns true whatever that step or the page opening does.
        String newUrl = UrlUtils.instance.appendParamIfValid(url, "userNewActivity", "true");
        Navigator.openWebPage(activity, newUrl, title);
        return true;
    }

    public static boolean openInContainer(@Nullable Activity activity, String url) {
        if (activity == null) {
            return false;
        } else {
            // The address is handed to CommonContainerActivity unchanged, and true is returned
            // once the start call is made.
            CommonContainerActivity.Companion.start(activity, url);
            return true;
        }
    }

    public static boolean openWirelessPath(@Nullable Activity activity, String path) {
        if (activity == null) {
            return false;
        } else {
            // The path is appended directly to the scheme and host, so it should start with '/',
            // as in "/baji_device_bind". The result is then the same route that routeUri matches.
            CommonContainerActivity.Companion.start(activity, "itingkid://wireless" + path);
            return true;
        }
    }

    public static void onAddBabyClick(KidActivity activity, View view) {
        // The clicked view is not used. This opens the same page as the "/add_child" route.
        Navigator.openChildInfoFlutter(activity);
    }

    public static Unit setParentPassword(KidActivity activity) {
        // Mode 0 is passed here, while modifyParentPassword passes 1 to the same fragment.
        PasswordManageFragment.Companion.start(activity, 0);
        return null;
    }

    public static Unit modifyParentPassword(KidActivity activity) {
        PasswordManageFragment.Companion.start(activity, 1);
        return null;
    }



    // Names by which callers reach the entries above.

    public static String obtainVipConvertScheme(String redeemCode) {
        // Same result as buildVipConvertUrl for the same code.
        return buildVipConvertUrl(redeemCode);
    }

    public static boolean open(KidActivity activity, String url) {
        // open and openScheme both delegate to openUrl and behave the same way.
        return openUrl(activity, url);
    }

    public static boolean openScheme(KidActivity activity, String url) {
        return openUrl(activity, url);
    }

    /** Opens an in-app page path such as "/baji_device_bind" (see {@link #openWirelessPath}). */
    public static boolean openPage(@Nullable Activity activity, String path) {
        return openWirelessPath(activity, path);
    }
}
