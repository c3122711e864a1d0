/*
 * Turns a VIP retention response into VipRetentionData. convert logs when isShow is false,
 * bulk-converts each Item into an Album, and builds the result from titleDay, content and those
 * albums. The payload's isShow and title values are not carried into the result.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import android.text.TextUtils;
import android.util.Log;

import com.ximalaya.ting.kid.domain.model.VipRetentionData;
import com.ximalaya.ting.kid.domain.model.album.Album;

import java.util.List;

public class VipRetentionWrapper extends BaseWrapper<VipRetentionWrapper.Data> implements Convertible<VipRetentionData>{
    @Override
    public VipRetentionData convert() {
        // A false isShow only writes an error log; the conversion still runs and returns data.
        if(!data.isShow){
            Log.e(VipRetentionWrapper.class.getSimpleName(),"-----VipRetentionData isShow"+data.isShow);
        }
        List<Album> albumList = bulkConvert(data.albumList, true);
        return new VipRetentionData(data.titleDay,data.content,albumList);
    }

    public static class Data{
        public boolean isShow;
        public int titleDay;
        public String title;
        public String content;
        public List<Item> albumList;
    }

    public static class Item implements Convertible<Album>{
        public String title;
        public String coverPath;
        public int labelType;

        @Override
        public Album convert() {
            // Rejects an item whose title or cover path is null or empty by throwing a
            // RuntimeException instead of building a partial Album.
            if(TextUtils.isEmpty(title) || TextUtils.isEmpty(coverPath)){
                throw new RuntimeException("data error");
            }
            return Album.createBuilder().setName(title).setCoverImageUrl(coverPath).setLabelType(labelType).build();
        }
    }
}
