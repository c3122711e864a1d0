/*
 * Configures WebEnvConfig with the Dev host set from Host, together with the given context, the
 * ClientInfo and Dev's ENV_ID.
 */
package com.ximalaya.ting.kid.env.internal;

import android.content.Context;

import com.ximalaya.ting.kid.data.web.env.ClientInfo;

import app.env2.WebEnvConfig;

public class DevEnvironment extends WebEnvConfig {

    public DevEnvironment(Context context, ClientInfo clientInfo) {
        // Arguments are positional, so two swapped host strings would still compile but would send
        // a service to the wrong host.
        super(
                context,
                Host.Dev.BASE,
                Host.Dev.PASSPORT,
                Host.Dev.NONCE,
                Host.Dev.XXM,
                Host.Dev.XDCS,
                Host.Dev.UPLOAD,
                Host.Dev.OAUTH,
                Host.Dev.HYBRID,
                Host.Dev.WEB,
                Host.Dev.AUDIO_AI,
                clientInfo,
                Host.Dev.ENV_ID
        );
    }
}
