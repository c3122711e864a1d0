/*
 * Service contract for share destinations: registering them and looking them up by English name,
 * sharing through a destination object or its name, releasing a destination's callback data, and
 * reordering a destination list.
 */
package com.ximalaya.ting.android.shareservice.base;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.routeservice.base.IService;

import java.util.List;

import app.share.ShareContent;
import app.share.ShareDestination;

public interface IShareService extends IService {

    void addShareType(ShareDestination shareDstType);

    /**
     * 根据名字寻找
     * @param pathName
     * @return
     */
    ShareDestination queryShareType(@NonNull String pathName);

    /**
     *
     * @param shareDst 分享目的地
     */
    void share(IShareDstType shareDst, Activity context, ShareContent content, IShareResultCallBack callBack);

    /**
     * Name-based variant; the implementation resolves the name with queryShareType before sharing.
     */
    void share(String shareDstEnName, Activity context, ShareContent content, IShareResultCallBack callBack);

    List<ShareDestination> getShareDstTypes();

    /**
     * 释放回调数据
     * @param shareDst
     */
    void releaseShareTypeCallback(IShareDstType shareDst);

    /**
     * 重置list的顺序
     */
    void sortShareDstType(List<ShareDestination> sourceSortedList);

}
