// Stands in for the WeChat app on the device (no registry serves it; the served WeChat SDK talks to
// it). Installed as package com.tencent.mm, it takes the request the app's SDK started it with and
// answers it as WeChat does, through the SDK's own channel, at <app package>.wxapi.WXEntryActivity.
package wechat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.Robolectric;

public final class WeChatApp {
    private static final String PACKAGE = "com.tencent.mm";

    private WeChatApp() {}

    public static void install(Application app) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Answers the share request that the app last started WeChat with: errCode 0 shared, -2 (the
     * user went back) cancelled. Returns the app's entry activity started with the answer, or null
     * when the app sent WeChat nothing.
     */
    public static Activity answerShare(Application app, int errCode) throws Exception {
        Intent request;
        do {
            request = shadowOf(app).getNextStartedActivity();
        } while (request != null && (request.getComponent() == null
                || !PACKAGE.equals(request.getComponent().getPackageName())));
        if (request == null) {
            return null;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req(request.getExtras());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = req.transaction;
        resp.errCode = errCode;
        resp.errStr = errCode == 0 ? null : "cancelled";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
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
