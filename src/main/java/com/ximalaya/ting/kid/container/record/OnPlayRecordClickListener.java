/*
 * Two callbacks for a record list: one receives the clicked PlayRecord, the other asks for the
 * next page.
 */
package com.ximalaya.ting.kid.container.record;

import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;

public interface OnPlayRecordClickListener {

    /**
     * 点击播放项目回调
     * @param playRecord 点击项目所属播放记录
     */
    void onPlayRecordClick(PlayRecord playRecord);

    /**
     * 加载下一页回调
     */
    void onPlayRecordLoadMore();
}
