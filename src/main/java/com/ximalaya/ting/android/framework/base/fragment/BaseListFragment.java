/*
 * Abstract base for list screens that handles refresh and load-more, view clicks and item clicks.
 * Subclasses implement getListData to fetch the page with the given id using the supplied
 * parameter map.
 */
package com.ximalaya.ting.android.framework.base.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.ximalaya.ting.android.framework.refreshload.IRefreshLoadMoreListener;
import com.ximalaya.ting.android.framework.view.SlideView;

import java.util.Map;

public abstract class BaseListFragment extends BaseFragment implements
        IRefreshLoadMoreListener, View.OnClickListener, AdapterView.OnItemClickListener {

    public BaseListFragment(boolean toAnim, SlideView.IOnFinishListener l) {
        super(toAnim, l);
    }

    public abstract void getListData(int laodPageId, Map<String, Object> params);
}
