/*
 * Configures WebEnvConfig with the Uat host set from Host, together with the given context, the
 * ClientInfo and Uat's ENV_ID.
 */
package com.ximalaya.ting.kid.env.internal;

import android.content.Context;

import com.ximalaya.ting.kid.data.web.env.ClientInfo;

import app.env2.WebEnvConfig;

public class UatEnvironment extends WebEnvConfig {

    public UatEnvironment(Context context, ClientInfo clientInfo) {
        // Same order as the other environments; the three classes differ only in which nested Host
        // interface supplies the values.
        super(
                context,
                Host.Uat.BASE,
                Host.Uat.PASSPORT,
                Host.Uat.NONCE,
                Host.Uat.XXM,
                Host.Uat.XDCS,
                Host.Uat.UPLOAD,
                Host.Uat.OAUTH,
                Host.Uat.HYBRID,
                Host.Uat.WEB,
                Host.Uat.AUDIO_AI,
                clientInfo,
                Host.Uat.ENV_ID
        );
    }
}
