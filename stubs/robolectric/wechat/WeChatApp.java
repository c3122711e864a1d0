// Stands in for the WeChat app on the device (no registry serves it; the served WeChat SDK talks to
// it). Installed as package com.tencent.mm, it takes the request the app's SDK started it with and
// answers it as WeChat does, through the SDK's own channel, at <app package>.wxapi.WXEntryActivity
// (payments at .wxapi.WXPayEntryActivity). It never pays: payment requests are answered cancelled.
package wechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessWebview;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;

public final class WeChatApp {
    private static final String PACKAGE = "com.tencent.mm";
    /** The public certificate an installed WeChat is signed with, as the served SDK (WXApiImplComm) compares it. */
    private static final String CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** The contract-signing page the app last asked WeChat to open (appId, business type, query), or null. */
    private static String[] businessRequest;

    private WeChatApp() {}

    /** WeChat's provider, through which the SDK asks for a business page such as auto-renew's contract signing. */
    public static final class Provider extends android.content.ContentProvider {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().endsWith("/openBusinessWebview")) {
                businessRequest = args != null ? args : projection;
            }
            return null;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    public static void install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        // What WeChat tells the SDK in its manifest: the SDK level it speaks (pay needs one) and where it takes payments.
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", com.tencent.mm.opensdk.constants.Build.SDK_INT);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".StandInPayEntry");
        info.signatures = new Signature[] {new Signature(CERTIFICATE)};
        shadowOf(app.getPackageManager()).installPackage(info);
        businessRequest = null;
        Robolectric.setupContentProvider(Provider.class, "com.tencent.mm.sdk.comm.provider");
    }

    /**
     * Answers the share request that the app last started WeChat with: errCode 0 shared, -2 (the
     * user went back) cancelled. Returns the app's entry activity started with the answer, or null
     * when the app sent WeChat nothing.
     */
    public static Activity answerShare(Application app, int errCode) throws Exception {
        Intent request = nextRequest(app);
        if (request == null) {
            return null;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req(request.getExtras());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = req.transaction;
        resp.errCode = errCode;
        resp.errStr = errCode == 0 ? null : "cancelled";
        return answer(app, resp);
    }

    /**
     * Answers the sign-in request (SendAuth) that the app last started WeChat with: errCode 0 with
     * the given code, -2 cancelled. Returns the app's entry activity, or null when nothing was sent.
     */
    public static Activity answerAuth(Application app, int errCode, String code) throws Exception {
        Intent request = nextRequest(app);
        if (request == null) {
            return null;
        }
        SendAuth.Req req = new SendAuth.Req(request.getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.transaction = req.transaction;
        resp.state = req.state;
        resp.errCode = errCode;
        resp.errStr = errCode == 0 ? null : "cancelled";
        resp.code = errCode == 0 ? code : null;
        return answer(app, resp);
    }

    /**
     * Answers the payment (PayReq, at <app package>.wxapi.WXPayEntryActivity) or contract-signing
     * request (auto-renew's business page) that the app last started WeChat with, as a user who
     * goes back without paying: errCode -2 cancelled. Payments stay unpaid. Returns the app's entry
     * activity, or null when nothing was sent.
     */
    public static Activity answerPayCancelled(Application app) throws Exception {
        Intent request = businessRequest != null ? null : nextRequest(app);
        BaseResp resp;
        String entry = null;
        if (request != null && request.getIntExtra("_wxapi_command_type", 0) == ConstantsAPI.COMMAND_PAY_BY_WX) {
            PayReq req = new PayReq();
            req.fromBundle(request.getExtras());
            PayResp pay = new PayResp();
            pay.prepayId = req.prepayId;
            pay.extData = req.extData;
            resp = pay;
            resp.transaction = req.transaction;
            entry = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        } else if (businessRequest != null) {
            WXOpenBusinessWebview.Resp sign = new WXOpenBusinessWebview.Resp();
            sign.businessType = Integer.parseInt(businessRequest[1]);
            businessRequest = null;
            resp = sign;
        } else {
            return null;
        }
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        return answer(app, resp, entry);
    }

    private static Intent nextRequest(Application app) {
        Intent request;
        do {
            request = shadowOf(app).getNextStartedActivity();
        } while (request != null && (request.getComponent() == null
                || !PACKAGE.equals(request.getComponent().getPackageName())));
        return request;
    }

    private static Activity answer(Application app, BaseResp resp) throws Exception {
        return answer(app, resp, null);
    }

    private static Activity answer(Application app, BaseResp resp, String entryClass) throws Exception {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entryClass;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG); // the SDK's public marker of a WeChat message
        MMessageActV2.send(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
        Intent answer = shadowOf(app).getNextStartedActivity();
        ActivityInfo entry = app.getPackageManager().getActivityInfo(answer.getComponent(), 0);
        String target = entry.targetActivity != null ? entry.targetActivity : entry.name;
        return Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), answer).setup().get();
    }
}
