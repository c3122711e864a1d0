/*
 * Response envelope that converts itself into FloatingViewData built from the show flag and the
 * optional suspension layer.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.FloatingViewData;

public class FloatingViewDataWrapper extends BaseWrapper<FloatingViewDataWrapper.Data>
        implements Convertible<FloatingViewData> {

    public static class Data {
        public boolean show;
        public SuspensionLayer suspensionLayer;
    }

    public static class SuspensionLayer {
        public String linkUrl;
        public String coverPath;
        public String dataTag;
    }

    @Override
    public FloatingViewData convert() {
        if (data.suspensionLayer != null) {
            return new FloatingViewData(data.show, data.suspensionLayer.coverPath,
                data.suspensionLayer.linkUrl, data.suspensionLayer.dataTag);
        }
        else {
            return new FloatingViewData(data.show, null, null, null);
        }
    }

}
