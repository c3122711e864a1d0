/*
 * Lets the user rename an existing child. The field is prefilled with the child's current name,
 * and the watcher keeps the save button enabled only for non-empty text. A click with at least two
 * characters sends a renamed clone of the child to the account service. The callback re-enables
 * the button after a failure, or closes the screen with a success toast.
 */
package com.ximalaya.ting.kid.fragment.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.service.TingService.ServiceCallback;

public class ModifyChildNameFragment extends EditChildFragment {

    public TextView nameText;
    public View saveButton;

    @Override
    public void onChildrenUpdated() {

    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_modify_child_name;
    }

    @Override
    public int getTitleRes() {
        return R.string.title_modify_child_name;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child for childId must be in the account's list, since findChildById's result is
        // used without a null check.
        nameText = (TextView) findView(R.id.et_name);
        nameText.setText(findChildById(childId).getName());
        // The watcher is added after setText so that filling in the initial name does not fire it
        // while saveButton is still null.
        nameText.addTextChangedListener(nameWatcher);

        saveButton = findView(R.id.modify_btn);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                String name = nameText.getText().toString();
                // Names shorter than two characters, such as "A", stop here with a toast and no
                // request.
                if (name.length() < 2) {
                    showToast(R.string.message_name_too_short);
                } else {
                    // The button is disabled before the request so a second tap cannot send
                    // another.
                    saveButton.setEnabled(false);
                    showProgressDialog();
                    getAccountService().modifyChild(findChildById(childId).clone().setName(name), modifyCallback);
                }
            }
        });
    }

    /**
     * Both outcomes are posted to the UI thread before touching views.
     */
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

    public TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            saveButton.setEnabled(!TextUtils.isEmpty(nameText.getText().toString()));
        }
    };
}
