/*
 * Turns a theme payload into a new domain ThemeItem. The nested cover banner and the album list
 * are converted by their own wrappers, but only when present. Every scalar field is copied
 * unchanged, including the uncommented bgInvoke, actionUrl and actionText.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.AlbumWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BannerWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.column.ThemeItem;

import java.util.List;

public class ThemeWrapper implements Convertible<ThemeItem> {

    private int themeId;//专题id
    private String themeName;//专题的名称
    private int themeType;//专题的类型
    private String bgInvoke;
    private String dataPoint;//数据id
    private int offset;//掉接口偏移量
    private int singleRowDisplayNum;//一行展示的专辑个数
    private int bgType;//背景类型
    private BannerWrapper bigPic;//专题封面
    private List<AlbumWrapper> albumList;//推荐的专辑列表
    private String actionUrl;
    private String actionText;

    @Override
    public ThemeItem convert() {
        ThemeItem data = new ThemeItem();
        // When the cover is null, setBigPic is skipped, so the ThemeItem keeps whatever default it
        // has instead of failing on convert.
        if (bigPic != null) {
            data.setBigPic(bigPic.convert());
        }
        // A missing album list also skips the setter. A present list is converted element by
        // element via bulkConvert.
        if (albumList != null) {
            data.setAlbumList(BaseWrapper.bulkConvert(albumList));
        }
        data.setThemeId(themeId);
        data.setThemeName(themeName);
        data.setThemeType(themeType);
        data.setBgInvoke(bgInvoke);
        data.setDataPoint(dataPoint);
        data.setOffset(offset);
        data.setSingleRowDisplayNum(singleRowDisplayNum);
        data.setBgType(bgType);
        data.setActionUrl(actionUrl);
        data.setActionText(actionText);
        return data;
    }

}
