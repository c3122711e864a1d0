// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: single sign-on
// through the Weibo client. There is no Weibo client here, so no sign-on is ever started.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
    public SsoHandler(Activity activity) {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
