/*
 * Configures WebEnvConfig with the production host set from Host, together with the given context,
 * the ClientInfo and Product's ENV_ID.
 */
package com.ximalaya.ting.kid.env.internal;

import android.content.Context;

import com.ximalaya.ting.kid.data.web.env.ClientInfo;

import app.env2.WebEnvConfig;

public class ProductEnvironment extends WebEnvConfig {

    public ProductEnvironment(Context context, ClientInfo clientInfo) {
        // Uses the same argument order as the Dev and Uat environments; only the Host.Product
        // constants differ, so all three classes must change together if the WebEnvConfig
        // parameters change.
        super(
                context,
                Host.Product.BASE,
                Host.Product.PASSPORT,
                Host.Product.NONCE,
                Host.Product.XXM,
                Host.Product.XDCS,
                Host.Product.UPLOAD,
                Host.Product.OAUTH,
                Host.Product.HYBRID,
                Host.Product.WEB,
                Host.Product.AUDIO_AI,
                clientInfo,
                Host.Product.ENV_ID
        );
    }
}
