// Stands in for the live UI SDK's permission tip builder (its SDK is not served by any registry): the
// line of text that tells the user why the room asks for a permission.
package com.baijiayun.liveuibase.utils;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class PermissionTipBuilderFactory {

    public static View createPermissionTipsView(Context context, String permission) {
        TextView tips = new TextView(context);
        if (Manifest.permission.CAMERA.equals(permission)) {
            tips.setText("需要使用相机，以便在课堂中打开摄像头");
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            tips.setText("需要使用麦克风，以便在课堂中发言");
        } else {
            tips.setText("需要获取权限：" + permission);
        }
        return tips;
    }
}
