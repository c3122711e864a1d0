/*
 * Pairs a token string with a Strategy; toString quotes the token and embeds the Strategy's own
 * toString.
 */
package com.ximalaya.ting.kid.domain.model.upload;

public class UploadToken {
    public String token;
    public Strategy strategy;

    @Override
    public String toString() {
        return "UploadToken{" +
                "token='" + token + '\'' +
                ", strategy=" + strategy +
                '}';
    }
}
