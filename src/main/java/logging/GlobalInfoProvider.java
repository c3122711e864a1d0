/*
 * Supplies the log SDK with the device, user and context fields attached to uploaded logs, plus
 * the HTTP client used for uploading. getGlobal fills a set of static device fields on its first
 * call and reuses them afterwards. It then copies them, the current network mode, the user id and
 * the map from buildExtraParams onto the Global object. buildExtraParams gathers login,
 * membership, channel, benefit, age and network-quality flags as strings, and it reads the channel
 * field that getGlobal sets just before calling it. The static expendInquiry gives the logger a
 * map that holds the current user id when there is one.
 */
package logging;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.ting.android.xmlog.manager.IExpendInquiry;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;
import com.ximalaya.ting.android.xmnetmonitor.nqe.NqeLogger;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.baseutils.ChannelKeyConfig;
import com.ximalaya.ting.kid.data.web.AccountManager;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.common.Id;
import com.ximalaya.ting.kid.domain.model.newuser.BusTypeBenefitBean;
import com.ximalaya.ting.kid.domain.service.AccountService;

import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import age.BirthDateUtils;

import fennoren.PlayStoreAccessor;

import app.logupload.LogConfig;
import app.util2.ChannelKeyRegistry;
import app.util2.LandModeHelper;
import app.util3.DeviceInfoUtil;
import app.util4.DateUtil;
import app.util4.DeviceInfo2;
import app.device2.NetworkUtil;

import alvinia.NetworkQualityDetect;

import okhttp3.OkHttpClient;

import alsara.AlsaraManager;

public class GlobalInfoProvider implements LogConfig {

    /**
     * Captured once when the class is loaded, so every read in the process sees the same
     * millisecond string.
     */
    public static final String sessionTimestamp = "" + System.currentTimeMillis();
    /**
     * Delegates to buildUidParams on every query, so the map reflects whoever is signed in at that
     * moment; LogInitializer registers it with the logger config.
     */
    public static IExpendInquiry expendInquiry = (appKey, secretKey) -> {
        return buildUidParams(appKey, secretKey);
    };

    public final Context context;
    public final OkHttpClient httpClient;

    /**
     * Static caches shared by every instance: getGlobal fills each on first use and does not
     * refresh it afterwards, though a null from its source is looked up again on the next call.
     */
    public static String macAddress;
    public static String imei;
    public static String carrierOperator;
    public static String appPackage;
    public static String channel;
    public static String version;
    public static String deviceId;

    public GlobalInfoProvider(Context context, OkHttpClient client) {
        this.context = context;
        this.httpClient = client;
    }

    /**
     * Returns 0 when no account is current; buildUidParams then omits uid, while getGlobal sends
     * the string 0.
     */
    public static long getCurrentUserId() {
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        return accountService.getCurrentAccount() != null ? accountService.getCurrentAccount().getId() : 0L;
    }

    /**
     * Capacity 2 is ample for the single possible entry; with no user id above zero the returned
     * map is empty, not null.
     */
    public static Map buildUidParams(String appKey, String secretKey) {
        Map map = new HashMap(2);
        long currentUserId = getCurrentUserId();
        if (currentUserId > 0) {
            map.put("uid", currentUserId);
        }
        return map;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getVersionName() {
        return "<log-secret-key>";
    }

    /**
     * Only the cached static fields are reused; network mode, uid and the extra map are recomputed
     * on every call, so each upload reports the current state.
     */
    @Override
    public Global getGlobal() {
        if (macAddress == null) {
            macAddress = DeviceInfoUtil.getMacAddress(this.context);
        }
        if (imei == null) {
            imei = DeviceInfoUtil.getImei(this.context);
        }
        if (carrierOperator == null) {
            carrierOperator = DeviceInfoUtil.getCarrierOperator(this.context);
        }
        if (appPackage == null) {
            appPackage = this.context.getPackageName();
        }
        if (channel == null) {
            channel = TingApplication.getChannel();
        }
        if (version == null) {
            version = "6.10.0";
        }
        if (deviceId == null) {
            deviceId = DeviceInfoUtil.getDeviceId(this.context);
        }
        String networkModeName = DeviceInfoUtil.getNetworkMode(this.context);
        Global global = Global.getGlobal();
        global.setAppPackage(appPackage);
        global.setCarrierOperator(carrierOperator);
        global.setChannel(channel);
        global.setDeviceId(deviceId);
        global.setImei(imei);
        global.setAppId(6666);
        global.setMacAddress(macAddress);
        global.setNetworkMode(networkModeName);
        global.setUid(getCurrentUserId() + "");
        global.setVersion(version);
        global.setExt(buildExtraParams());
        return global;
    }

    /**
     * Every value is a string; keys whose source is absent, such as age group, child ids and
     * benefit flags, are left out, except for the guest defaults written when there is no account.
     */
    public Map<String, String> buildExtraParams() {
        Map<String, String> map = new HashMap<>();
        // 登陆状态
        boolean isLoginStatus = AccountManager.getInstance().isLoggedInWithChild();
        // Login is reported as 1 or 0, while most flags below use the Chinese words for yes and
        // no.
        map.put("isLogin", String.valueOf(isLoginStatus ? 1 : 0));
        map.put("deviceActivation", ApiCallback.getUserActiveTimeForTrack() + "");

        Account account = AccountManager.getInstance().getAccount();
        if (account != null) {
            // 是否是会员
            String trackVipCategory = account.getTraceVipCategory();
            map.put("isVip", trackVipCategory);
            // 老用户
            int oldUser = account.isOldUser();
            map.put("isOldUser", String.valueOf(oldUser));
            // 用户会员状态
            if (account.getPaidStatus() > 0) {
                String paidStatusTrace = account.getPaidStatusTrace();
                map.put("userVipState", paidStatusTrace);
            }
            if (account.getSvipPaidStatus() > 0) {
                String paidStatusTrace = account.getSvipPaidStatusTrace();
                map.put("userSvipState", paidStatusTrace);
            }
        } else {
            map.put("isVip", "非会员");
            map.put("isOldUser", "0");
            map.put("userVipState", "游客");
            map.put("userSvipState", "游客");
        }
        // 年龄分组ID
        Id ageGroupId = AccountManager.getInstance().getStoredAgeGroup();
        if (ageGroupId != null) {
            map.put("ageGroupId", String.valueOf(ageGroupId.id));
        }
        Child selectedChild = AccountManager.getInstance().getSelectedChild();
        // uid and babyId are added only when a child is selected, even if an account exists.
        if (selectedChild != null) {
            // 登陆用户的UID
            map.put("uid", String.valueOf(getCurrentUserId()));
            // 登陆用户孩子的ID
            map.put("babyId", String.valueOf(selectedChild.getId()));
        }
        // 是否平板设备
        map.put("isPadDevice", DeviceInfo2.instance.isTablet(TingApplication.getAppContext()) ? "是" : "否");
        // 是否是HD模式
        map.put("isHdMode", LandModeHelper.INSTANCE.isLandscapeMode() ? "是" : "否");
        // 是否是大屏渠道
        ChannelKeyConfig config2 = ChannelKeyRegistry.INSTANCE.findConfig(channel);
        // channel is the static field set by getGlobal; a registered config marks a large-screen
        // channel and adds its name and app key, otherwise only the no flag is written.
        if (config2 != null) {
            map.put("hdChannelName", channel);           // 大屏渠道名称
            map.put("isHdChannel", "是");        // 是否是大屏渠道
            map.put("hdAppKey", config2.getAppKey());              // 大屏渠道密钥
        } else {
            map.put("isHdChannel", "否");
        }
        map.put("islearningModel", "否");
        map.put("isMobileWeb", NetworkUtil.isMobileNetwork(TingApplication.getAppContext()) ? "是" : "否");
        // When the benefit holder has no value, the three benefit flags are omitted.
        BusTypeBenefitBean value = (BusTypeBenefitBean) PlayStoreAccessor.INSTANCE.getBenefitBean().getValue();
        if (value != null) {
            map.put("isBckHave", value.isBckHaveBenefit() ? "是" : "否");
            map.put("isMathsHave", value.isMathsHaveBenefit() ? "是" : "否");
            map.put("isNewEngHave", value.isNewEngHaveBenefit() ? "是" : "否");
        }
        // 是否是新用户
        boolean firstDayNewUser = account != null && account.isFirstDayNewUser();
        map.put("isNewUser", firstDayNewUser ? "是" : "否");
        // The device counts as new today only when today's date, formatted as yyyyMMdd in the
        // default locale, equals ApiCallback.userActiveTime as a string.
        String yyyyMMdd = DateUtil.instance.formatDate(new Date(System.currentTimeMillis()), "yyyyMMdd", Locale.getDefault());
        String newDevice = !yyyyMMdd.equals(String.valueOf(ApiCallback.userActiveTime)) ? "否" : "是";
        // 是否是今日新设备
        map.put("isNewDevice", newDevice);
        // Age stays -1 when there is neither a selected nor a default child, or when the birthday
        // is empty or trims to empty; the default child is used only if none is selected.
        int realAge = -1;
        String babyBirthday = null;
        if (selectedChild == null) {
            // 默认用户
            selectedChild = AccountManager.getInstance().getDefaultChild();
        }
        // 孩子生日
        if (selectedChild != null) {
            babyBirthday = selectedChild.getBirthday();
        }
        if (!TextUtils.isEmpty(babyBirthday)) {
            babyBirthday = BirthDateUtils.INSTANCE.trimToYearMonth(babyBirthday);
            if (!TextUtils.isEmpty(babyBirthday)) {
                realAge = BirthDateUtils.INSTANCE.calculateAge(babyBirthday);
            }
        }
        // 年龄
        map.put("age", String.valueOf(realAge));
        // OAID
        String oaid = DeviceInfoUtil.getOaid(this.context);
        map.put("oaid", oaid);

        // 用户代理
        map.put("userAgent", ServiceHttpClient.getInstance().getUserAgent());
        // 网络质量检测
        NetworkQualityDetect quality = NetworkQualityDetect.Companion.getInstance();
        // putAll lets a result key that matches an earlier key overwrite it; a null result adds
        // nothing.
        if (quality.isEnabled()) {
            Map<String, String> results = quality.collectResults("xlog");
            if (NqeLogger.isDebug) {
                NqeLogger.i("XLogAlviNia", String.valueOf(results));
            }
            if (results != null) {
                map.putAll(results);
            }
        }
        // Alsara
        map.put("alsara36", AlsaraManager.loadCachedAlsara());
        return map;
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return httpClient;
    }
}
