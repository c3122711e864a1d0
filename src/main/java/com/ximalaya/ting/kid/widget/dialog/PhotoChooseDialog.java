/*
 * Offers two choices, album or camera, and forwards the tapped one to an optional callback. Both
 * views are bound in onCreateView with this dialog as their listener. Every handled click then
 * dismisses the dialog.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baijiayun.live.ui.R;
import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

public class PhotoChooseDialog extends BaseDialogFragment implements View.OnClickListener {

    public TextView openAlbumView;
    public TextView openCameraView;

    /**
     * Optional; onClick checks it for null, and without it a tap only dismisses.
     */
    public OnBtnClickListener clickListener;

    @Override
    public void onClick(View v) {
        // Reports the tap to the PluginAgent click hook before it is handled.
        PluginAgent.click(v);
        switch (v.getId()) {
            case R.id.tv_open_album:
                if (clickListener != null) {
                    clickListener.openAlbum();
                }
                break;
            case R.id.tv_open_camera:
                if (clickListener != null) {
                    clickListener.openCamera();
                }
                break;
        }
        // Runs after either branch, so the dialog closes even when no callback is set.
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the dialog fragment adds the returned view itself.
        View view = inflater.inflate(R.layout.dialog_photo_choose, container, false);
        openAlbumView = view.findViewById(R.id.tv_open_album);
        openCameraView = view.findViewById(R.id.tv_open_camera);
        openAlbumView.setOnClickListener(this);
        openCameraView.setOnClickListener(this);
        return view;
    }

    /**
     * The host implements this to start the album or camera flow after the dialog has chosen.
     */
    public interface OnBtnClickListener {
        void openAlbum();

        void openCamera();
    }
}
