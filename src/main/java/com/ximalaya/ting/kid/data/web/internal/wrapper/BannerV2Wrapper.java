/*
 * Holds a banner entry parsed from JSON and converts it into a Banner, keeping link, cover, video
 * and tracking tags as they are.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.column.Banner;
import com.ximalaya.ting.kid.domain.model.column.CountDownModel;

public class BannerV2Wrapper implements Convertible<Banner> {

    public int type; // banner类型, 0 按 1 处理
    public int dataTypeId;

    public String coverPath;
    public String link;
    public String dataType;//数据类型
    public String dataTag;  //数据标签
    public Banner.VideoObject videoObject;
    public CountDownModel countDownModel;

    @Override
    public Banner convert() {
        // Gson leaves a missing type at 0, and 0 becomes 1, so a missing type, 0 and 1 all build
        // the same banner; other values pass through.
        return new Banner(type == 0 ? 1 : type, link, coverPath, videoObject, dataTypeId, dataType, dataTag,
                            countDownModel);
    }
}
