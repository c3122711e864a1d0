/*
 * Keeps a registry of share destinations and sends share requests to them. init stores the context
 * and appends four built-in WeChat and QQ destinations, and addShareType appends more, skipping
 * any already present. A share call by English name looks the destination up first. The typed
 * share call then releases the previously active destination's data, records the new one as
 * current, and runs its share action.
 */
package com.ximalaya.ting.android.shareservice;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.shareservice.base.IShareDstType;
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack;
import com.ximalaya.ting.android.shareservice.base.IShareService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.share.QqShareDestination;
import app.share.QqShareDestinationVariant;
import app.share.ShareContent;
import app.share.ShareDestination;
import app.share.WeChatShareDestination;
import app.share.WeChatShareDestinationVariant;

public class ShareService implements IShareService {

    /**
     * Last destination passed to share, even when it is null; its data is released at the start of
     * the next share call.
     */
    private IShareDstType currentShareType;

    private Context context;
    private boolean inited;

    private List<ShareDestination> shareDstTypes = new ArrayList<>();

    @Override
    public void addShareType(ShareDestination shareDstType) {
        // Duplicates are found with contains, that is by equals, and a match leaves the list
        // unchanged.
        if (shareDstTypes.contains(shareDstType)) {
            return;
        }
        shareDstTypes.add(shareDstType);
    }

    @Override
    public void init(Context context) {
        this.context = context;

        // These adds do not go through the duplicate check in addShareType, so calling init twice
        // lists each built-in destination twice.
        shareDstTypes.add(new WeChatShareDestinationVariant(IShareDstType.CommonShareType.TYPE_WX_CIRCLE));
        shareDstTypes.add(new WeChatShareDestination(IShareDstType.CommonShareType.TYPE_WX));
        shareDstTypes.add(new QqShareDestination(IShareDstType.CommonShareType.TYPE_QQ));
        shareDstTypes.add(new QqShareDestinationVariant(IShareDstType.CommonShareType.TYPE_QZONE));
    }

    @Nullable
    @Override
    public ShareDestination queryShareType(@NonNull String enName) {
        ShareDestination shareDst = null;
        // Linear scan that returns the first destination whose enName equals the argument, or null
        // when none matches.
        for (int i = 0; i < shareDstTypes.size(); i++) {
            if (shareDstTypes.get(i).enName.equals(enName)) {
                shareDst = shareDstTypes.get(i);
                break;
            }
        }
        return shareDst;
    }

    @Override
    public void share(IShareDstType shareDst, Activity context, ShareContent content, IShareResultCallBack callBack) {
        releaseShareTypeCallback(currentShareType);
        currentShareType = shareDst;
        // A null destination still replaces currentShareType after the old one is released, and no
        // share happens.
        if (shareDst != null) {
            shareDst.doShareAction(context, content, callBack);
        }
    }

    @Override
    public void share(String shareDstEnName, Activity context, ShareContent content, IShareResultCallBack callBack) {
        if (shareDstEnName != null) {
            share(queryShareType(shareDstEnName), context, content, callBack);
        }
    }

    public IShareDstType getCurrentShareType() {
        return currentShareType;
    }

    @Override
    public List<ShareDestination> getShareDstTypes() {
        // Returns the live list, so changes a caller makes affect later lookups and shares.
        return shareDstTypes;
    }

    @Override
    public void releaseShareTypeCallback(IShareDstType shareDst) {
        if (shareDst != null) {
            shareDst.releaseData();
        }
    }

    @Override
    public void sortShareDstType(List<ShareDestination> sourceSortedList) {
        if (sourceSortedList == null) {
            return;
        }

        // Sorts the given list in place by ascending shareType; the service's own list changes
        // only if it is the list passed in.
        Collections.sort(sourceSortedList, new Comparator<ShareDestination>() {
            @Override
            public int compare(ShareDestination o1, ShareDestination o2) {
                return o1.shareType < o2.shareType ? -1 : 1;
            }
        });
    }

}
