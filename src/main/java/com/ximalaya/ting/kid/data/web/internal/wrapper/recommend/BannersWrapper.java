/*
 * Bean for a banner section: a background invoke string and type, a UI type, and a list of
 * BannerV2Wrapper items. convert copies the two background fields into a fresh HomeBg. It then
 * passes the UI type, that HomeBg and the bulk-converted items to Banners. The getters and setters
 * only read and write the fields and do no checks.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BannerV2Wrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.column.Banners;
import com.ximalaya.ting.kid.domain.model.column.HomeBg;

import java.util.Collections;
import java.util.List;

public class BannersWrapper implements Convertible<Banners> {

    private String bgInvoke;
    private int bgType;
    private List<BannerV2Wrapper> items;
    private int uiType;

    public BannersWrapper() {
        // Items start as an empty list, so convert gets a list even when nothing sets them.
        items = Collections.emptyList();
    }

    @Override
    public Banners convert() {
        HomeBg homeBg = new HomeBg();
        homeBg.setBgInvoke(bgInvoke);
        homeBg.setBgType(bgType);

        // Each call builds new HomeBg and Banners objects; the items are converted again on every
        // call.
        return new Banners(uiType, homeBg, BaseWrapper.bulkConvert(items));
    }

    public String getBgInvoke() {
        return this.bgInvoke;
    }

    public int getBgType() {
        return this.bgType;
    }

    public List<BannerV2Wrapper> getItems() {
        return this.items;
    }

    public int getUiType() {
        return this.uiType;
    }

    public void setBgInvoke(String bgInvoke) {
        this.bgInvoke = bgInvoke;
    }

    public void setBgType(int bgType) {
        this.bgType = bgType;
    }

    /**
     * The list is stored as given, with no copy and no null replacement.
     */
    public void setItems(List<BannerV2Wrapper> items) {
        this.items = items;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}
