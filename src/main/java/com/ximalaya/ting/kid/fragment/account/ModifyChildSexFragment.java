/*
 * Lets the user change a child's sex, using two views as a radio pair through their selected
 * state. The views are preselected from the child's stored value. The save click maps that state
 * to Male, Female or Unknown and sends it on a clone of the child to the account service. The
 * callback restores the button on failure or closes the screen on success.
 */
package com.ximalaya.ting.kid.fragment.account;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.service.TingService.ServiceCallback;

public class ModifyChildSexFragment extends EditChildFragment {

    public View maleView;
    public View femaleView;
    public View saveButton;

    @Override
    public void onChildrenUpdated() {

    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_modify_child_sex;
    }

    @Override
    public int getTitleRes() {
        return R.string.title_modify_child_sex;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        maleView = findView(R.id.view_male);
        maleView.setOnClickListener(sexClickListener);

        femaleView = findView(R.id.view_female);
        femaleView.setOnClickListener(sexClickListener);

        // Requires the child for childId to be in the account's list. A stored Unknown leaves both
        // views unselected.
        Child.Sex sex = findChildById(childId).getSex();
        if (sex == Child.Sex.Male) {
            maleView.setSelected(true);
        } else if (sex == Child.Sex.Female) {
            femaleView.setSelected(true);
        }

        saveButton = findView(R.id.modify_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save has no validation; the button is disabled only while the request runs and
                // is re-enabled on failure.
                saveButton.setEnabled(false);
                showProgressDialog();
                // Male wins if selected, then Female. With neither selected, for example a child
                // stored as Unknown whose views were never tapped, Unknown is sent.
                getAccountService().modifyChild(findChildById(childId).clone().setSex(maleView.isSelected() ? Child.Sex.Male : (femaleView.isSelected() ? Child.Sex.Female : Child.Sex.Unknown)), modifyCallback);
            }
        });
    }

    public ServiceCallback<Void> modifyCallback = new ServiceCallback<Void>() {
        @Override
        public void doOnError(final Throwable e) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    showToast(R.string.message_request_failed);
                    saveButton.setEnabled(true);
                }
            });
        }

        @Override
        public void doOnSuccess(Void aVoid) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    showToast(R.string.label_modify_success);
                    finish();
                }
            });
        }
    };

    public View.OnClickListener sexClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Selecting one view clears the other, so at most one is selected after a tap; other
            // view ids are ignored.
            switch (v.getId()) {
                case R.id.view_male:
                    maleView.setSelected(true);
                    femaleView.setSelected(false);
                    break;
                case R.id.view_female:
                    femaleView.setSelected(true);
                    maleView.setSelected(false);
                    break;
            }
        }
    };
}
