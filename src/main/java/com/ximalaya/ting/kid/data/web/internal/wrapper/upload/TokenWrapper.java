/*
 * Holds an upload token reply, with a return code, message, token and nested strategy, and
 * converts it into an UploadToken that keeps just the token and the converted strategy.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.upload;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.upload.UploadToken;

public class TokenWrapper implements Convertible<UploadToken> {

    /**
     * ret and msg appear only in toString; convert drops them.
     */
    public int ret;

    public String msg;

    public String token;

    public StrategyWrapper strategy;

    @Override
    public String toString() {
        return "TokenWrapper{" +
                "ret=" + ret +
                ", msg='" + msg + '\'' +
                ", token='" + token + '\'' +
                ", strategy=" + strategy +
                '}';
    }

    @Override
    public UploadToken convert() {
        UploadToken uploadToken = new UploadToken();
        uploadToken.token = token;
        // Delegates to StrategyWrapper.convert, so the strategy arrays end up shared with the
        // nested wrapper.
        uploadToken.strategy = strategy.convert();
        return uploadToken;
    }
}
