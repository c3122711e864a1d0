/*
 * Turns the launch-screen plan list in Data into OpenScreenPlan objects, one per Item, through
 * bulkConvert.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.OpenScreenPlan;

import java.util.List;

public class OpenScreenPlansWrapper extends BaseWrapper<OpenScreenPlansWrapper.Data> implements Convertible<List<OpenScreenPlan>> {

    public static class Item implements Convertible<OpenScreenPlan> {

        public long startTime;

        public long endTime;

        public String androidPicUrl;

        public String iphoneXPicUrl;

        public String landscapePicUrl;

        public String directUrl;

        public String buttonTxt;

        public int showTime;

        /**
         * androidPicUrl, directUrl and buttonTxt become empty strings when null, while
         * iphoneXPicUrl and landscapePicUrl are passed as they are and may be null; the times and
         * showTime are copied unchanged.
         */
        @Override
        public OpenScreenPlan convert() {
            return new OpenScreenPlan(startTime, endTime,
                    androidPicUrl == null ? "" : androidPicUrl, iphoneXPicUrl, landscapePicUrl,
                    directUrl == null ? "" : directUrl, buttonTxt == null ? "" : buttonTxt, showTime);
        }
    }


    public static class Data {

        public List<Item> coopenInfoList;

    }

    @Override
    public List<OpenScreenPlan> convert() {
        return bulkConvert(data.coopenInfoList, true);
    }
}
