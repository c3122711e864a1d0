/*
 * Full-screen loading overlay that inflates a progress layout and uses the clip layer at index 1
 * of the progress image's layer list as a progress bar, while one text view shows the percentage
 * and another shows tips. The hot-update code calls setProgress, setTips and hotUpdateError
 * through the loading interface. The close button reports the click to PluginAgent and then exits
 * the bridge activity.
 */
package com.albera.xmdisney.module.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xmdisney.module.XMCocosBridgeActivity;
import com.albera.xmdisney.module.util.CocosDialogHelper;
import com.ximalaya.ting.android.xmccmanager.XMCCLoadingInterface;
import com.ximalaya.ting.android.xmtrace.PluginAgent;
import com.ximalaya.ting.kid.ort.R;

public class LoadingView extends FrameLayout implements XMCCLoadingInterface {

    private ImageView mImgProgress;
    private TextView mTxtProgress;
    private TextView mTxtTips;

    private LayerDrawable mLayerDrawable;
    private ClipDrawable mClipDrawable;

    public LoadingView(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ort_progress, this);

        mImgProgress = findViewById(R.id.img_progress);
        // The casts require the layout's progress image to be a LayerDrawable whose second layer
        // is a ClipDrawable; any other drawable makes the constructor throw ClassCastException.
        mLayerDrawable = (LayerDrawable) mImgProgress.getDrawable();
        mClipDrawable = (ClipDrawable) mLayerDrawable.getDrawable(1);

        findViewById(R.id.btn_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                PluginAgent.click(view);
                XMCocosBridgeActivity.exit();
            }
        });

        mTxtTips = findViewById(R.id.txt_tips);
        mTxtProgress = findViewById(R.id.txt_progress);
    }

    @Override
    public void setProgress(float progress) {
        // Progress runs from 0 to 1 and maps onto the clip level range 0 to 10000. For 0.95 the
        // level is 9500 and the text gets 95; both values are truncated, not rounded.
        mClipDrawable.setLevel((int) (10000 * progress));
        mTxtProgress.setText(getContext().getString(R.string.fmt_ort_loading_progress, (int) (progress * 100)));
    }

    @Override
    public float getProgress() {
        // Reads the bar back from the clip level, so a level of 2000 returns 0.2.
        return mClipDrawable.getLevel() / 10000f;
    }

    /**
     * Shows the same error dialog as BaseLoadingView, with the generic loading-error title.
     */
    @Override
    public void hotUpdateError(Context context, int errCode, String extInfo, HotUpdateListener listener) {
        // All arguments are ignored, null is passed to the dialog helper, and the listener is
        // never called here.
        CocosDialogHelper.INSTANCE.showErrorDialog(null);
    }

    @Override
    public void setTips(String tips) {
        mTxtTips.setText(tips);
    }
}
