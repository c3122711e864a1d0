/*
 * Holds a banner entry parsed from JSON and converts it into a Banner that is always type 1 and
 * has no video object.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.CountDownModel;

public class BannerWrapper implements Convertible<Banner> {
    public long dataTypeId;
    public String action;
    public String url;
    public String dataType; //数据类型
    public String dataTag;  //数据标签
    public CountDownModel countDownModel;

    @Override
    public Banner convert() {
        // action fills the link slot and url fills the cover slot of the Banner constructor.
        return new Banner(1, action, url, null, dataTypeId, dataType, dataTag, countDownModel);
    }
}
