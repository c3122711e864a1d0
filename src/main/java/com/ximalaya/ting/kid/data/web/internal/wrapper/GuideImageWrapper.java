/*
 * Response envelope that converts itself to the guide picture URL.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

public class GuideImageWrapper extends BaseWrapper<GuideImageWrapper.Data> implements Convertible<String> {

    @Override
    public String convert() {
        if (data == null || data.pictureUrl == null) {
            return null;
        }
        return data.pictureUrl;
    }

    public static class Data {
        public String pictureUrl;
    }
}
