/*
 * Converts a textbook recommendation section into a ThemeItemC. It copies column, uiType and the
 * items list, and converts the banner through BannersWrapper when there is one.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.column.TextBookRecommend;
import com.ximalaya.ting.kid.domain.model.column.ThemeItemC;

import java.util.Collections;
import java.util.List;

public class RecommendTextBookRecommendWrapper implements Convertible<ThemeItemC> {
    /**
     * Defaults to 1 when the response leaves column out.
     */
    public int column = 1;
    public int            uiType;
    public List<TextBookRecommend> items;
    public BannersWrapper banner;
    public String         moreText;
    public String         moreLink;

    public RecommendTextBookRecommendWrapper() {
        items = Collections.emptyList();
    }

    @Override
    public ThemeItemC convert() {
        ThemeItemC themeItemC = new ThemeItemC();
        themeItemC.setColumn(column);
        // A uiType of 0 is replaced by 1; for example 0 becomes 1 and 3 stays 3.
        themeItemC.setUiType(uiType == 0 ? 1 :uiType);
        themeItemC.setTextBookRecommendList(items);
        if (banner != null) {
            // Only the banners list of the converted Banners is kept; its uiType and background
            // are dropped.
            themeItemC.setBanner(banner.convert().banners);
        }
        return themeItemC;
    }
}
