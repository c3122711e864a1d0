/*
 * Base for screens that edit one child of the account. It reads the child's id from the arguments
 * and looks the child up in the account service's current list. It forwards the service's change
 * notifications to the subclass hook on the UI thread. The listener is registered when the view is
 * created and removed when it is destroyed, so subclasses get updates only while their view
 * exists.
 */
package com.ximalaya.ting.kid.fragment.account;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;

import java.util.List;

public abstract class EditChildFragment extends UpstairsFragment {

    public long childId;

    /**
     * Notifications may arrive off the UI thread, so they are posted before they reach the
     * subclass hook.
     */
    public ChildrenListener childrenListener = new ChildrenListener() {
        @Override
        public void onChildrenChanged() {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    onChildrenUpdated();
                }
            });
        }
    };

    public abstract void onChildrenUpdated();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        childId = getArguments().getLong("arg.child_id");
        getAccountService().registerChildrenListener(childrenListener);
    }

    /**
     * Scans the service's list in order and returns null when the list is null or no child has the
     * id.
     */
    public Child findChildById(long id) {
        List<Child> children = getAccountService().getChildren();
        if (children != null) {
            for (Child child : children) {
                if (child.getId() == id)
                    return child;
            }
        }
        return null;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onDestroyView() {
        getAccountService().unregisterChildrenListener(childrenListener);
        super.onDestroyView();
    }
}
