/*
 * A non-cancelable dialog that shows a picture, loaded with Picasso, and a text field for the
 * answer to it. The expected value comes in through setPicInfo together with the picture URL, and
 * is handed back unchanged to the listener along with the typed text. The dialog never compares
 * the two itself. Tapping the picture, the confirm button or the cancel icon each notifies the
 * listener, if one is set, and then dismisses the dialog.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

public class PicVerifyPwdDialog extends BaseDialogFragment implements View.OnClickListener {
    private EditText pwdInput;
    /**
     * Expected answer from setPicInfo; it is only passed through to onConfirm, never checked here.
     */
    private String pwd;
    private Button confirmButton;
    private ImageView picImage;
    private OnVerifyPwdListener listener;
    private String picUrl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The picture is loaded at the end of this method if setPicInfo ran before the view
        // existed.
        View rootView = inflater.inflate(R.layout.dialog_verify_pic_pwd, container, false);
        picImage = rootView.findViewById(R.id.img_pic_pwd);
        pwdInput = rootView.findViewById(R.id.et_pic_pwd);
        ImageView cancelImage = rootView.findViewById(R.id.img_cancel);
        confirmButton = rootView.findViewById(R.id.btn_confirm);

        cancelImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        picImage.setOnClickListener(this);

        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only while the field holds at least one character, so
                // onConfirm never receives an empty input once the user has typed.
                confirmButton.setEnabled(!TextUtils.isEmpty(s.toString()));
            }
        });
        if (!TextUtils.isEmpty(picUrl)) {

            Picasso.get().load(picUrl).placeholder(R.drawable.bg_place_holder).fit().into(picImage);
        }
        // Back presses and outside touches are ignored, so the dialog closes only through one of
        // the three click targets.
        setCancelable(false);
        return rootView;
    }

    public void setListener(OnVerifyPwdListener listener) {
        this.listener = listener;
    }

    public void setPicInfo(String picUrl, String pwd) {
        this.picUrl = picUrl;
        this.pwd = pwd;
        // If the view already exists, the new picture is loaded at once; otherwise onCreateView
        // loads it from picUrl.
        if (picImage != null) {
            Picasso.get().load(picUrl).placeholder(R.drawable.bg_place_holder).fit().into(picImage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Asking for a different picture dismisses without clearing the typed text, unlike the
            // other two paths.
            case R.id.img_pic_pwd:
                if (listener != null) {
                    listener.onChangePwd();
                }
                dismiss();
                break;
            case R.id.btn_confirm:
                if (listener != null) {
                    listener.onConfirm(pwdInput.getText().toString(), pwd);
                }
                // The field is cleared so that a reused dialog instance starts empty the next time
                // it is shown.
                pwdInput.setText("");
                dismiss();
                break;
            case R.id.img_cancel:
                if (listener != null) {
                    listener.onCancel();
                }
                pwdInput.setText("");
                dismiss();
                break;
        }
    }

    public interface OnVerifyPwdListener {
        void onConfirm(String inputPwd, String pwd);
        void onChangePwd();
        void onCancel();
    }
}
