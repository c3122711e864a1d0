/*
 * Keeps a text view in a fragment layout showing how many users are in a view model's hands-up
 * list, and rebinds when the view model or that list changes. The constructor collects five views
 * into a bindings array, hands them to the base class and calls invalidateAll so the first pass
 * binds everything. setViewmodel and changes to the observed LiveData set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock, reads the
 * list again and formats its size into the text. mDirtyFlags is shared between these paths and is
 * only read or written inside synchronized blocks.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.BR;
import com.baijiayun.liveuibase.R;

public class FragmentHandsupListBindingImpl extends FragmentHandsupListBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to their slots in the bindings array: close icon 2, divider 3, recycler 4.
        // Slots 0 and 1, the root and the text view, are filled without this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_dialog_close, 2);
        sViewsWithIds.put(R.id.view_div, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    // dirty bits: 0x1 viewmodel.handsupList, 0x2 viewmodel, 0x4 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentHandsupListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array, so its valid indexes are 0 to 4 and match the casts
        // in the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentHandsupListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of locally observed fields; the only one is the hands-up LiveData,
        // registered under local id 0 in executeBindings.
        super(bindingComponent, root, 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // mapBindings has already located these views, so their tags are reset to null.
        this.mboundView0.setTag(null);
        this.tv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x4 alone already makes executeBindings
                // recompute everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewmodel variable is accepted; any other id returns false and stores nothing.
        if (BR.viewmodel == variableId) {
            setViewmodel((com.baijiayun.liveuibase.handsuplist.HandsUpViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable com.baijiayun.liveuibase.handsuplist.HandsUpViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewmodel);
        // Schedules executeBindings, which picks up the 0x2 bit set above.
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the LiveData registered by updateLiveDataRegistration(0, ...) in
                // executeBindings.
                return onChangeViewmodelHandsupList((androidx.lifecycle.MutableLiveData<java.util.List<com.baijiayun.livebase.models.imodels.IUserModel>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelHandsupList(androidx.lifecycle.MutableLiveData<java.util.List<com.baijiayun.livebase.models.imodels.IUserModel>> ViewmodelHandsupList, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1 and reports a change; any other field
        // id leaves the flags alone and returns false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a change that arrives during this pass
        // sets new bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.baijiayun.liveuibase.handsuplist.HandsUpViewModel viewmodel = mViewmodel;
        java.util.List<com.baijiayun.livebase.models.imodels.IUserModel> viewmodelHandsupListGetValue = null;
        java.lang.String viewmodelHandsupListGetValueSizeTvResourcesGet = null;
        androidx.lifecycle.MutableLiveData<java.util.List<com.baijiayun.livebase.models.imodels.IUserModel>> viewmodelHandsupList = null;
        java.lang.String viewmodelHandsupListGetValueSizeString = null;
        int viewmodelHandsupListGetValueSize = 0;

        // Any of the three bits recomputes the text, so all of them lead to the same work.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewmodel != null) {
                    // read viewmodel.handsupList
                    viewmodelHandsupList = viewmodel.getHandsupList();
                }
                // Runs even when the LiveData is null, so a previously observed list stops feeding
                // onFieldChange after the view model is cleared or replaced.
                updateLiveDataRegistration(0, viewmodelHandsupList);


                if (viewmodelHandsupList != null) {
                    // read viewmodel.handsupList.getValue()
                    viewmodelHandsupListGetValue = viewmodelHandsupList.getValue();
                }


                // read viewmodel.handsupList.getValue().size()
                viewmodelHandsupListGetValueSize = viewmodelHandsupListGetValue != null ? viewmodelHandsupListGetValue.size() : 0;


                // read String.valueOf(viewmodel.handsupList.getValue().size())
                viewmodelHandsupListGetValueSizeString = java.lang.String.valueOf(viewmodelHandsupListGetValueSize);


                // read tv.resources.getString(R.string.handsup_user_list, String.valueOf(viewmodel.handsupList.getValue().size()))
                viewmodelHandsupListGetValueSizeTvResourcesGet = tv.getResources().getString(R.string.handsup_user_list, viewmodelHandsupListGetValueSizeString);
        }
        // With a null view model or a null list the count is 0, so the text is still set, using
        // "0" as the format argument. With a list of 3 users, "3" is passed to the
        // handsup_user_list string.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tv, viewmodelHandsupListGetValueSizeTvResourcesGet);
        }
    }
}
