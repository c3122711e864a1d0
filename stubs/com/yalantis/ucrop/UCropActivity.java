// Stands in for UCropActivity of the uCrop image-cropping library (served only by JitPack): a screen,
// built in code, that shows the input image in a crop frame under a bar with cancel and done buttons
// (and a rotate button unless bottom controls are hidden); done crops into the output Uri and ends
// with RESULT_OK and the output Uri, or UCrop.RESULT_ERROR and the error.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.UCropView;

public class UCropActivity extends Activity {

    /** Allowed gestures of a tab. */
    public static final int NONE = 0;
    public static final int SCALE = 1;

    static final int DEFAULT_COMPRESS_QUALITY = 90;

    private CropImageView mCropImageView;
    private boolean mCropping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        getWindow().setStatusBarColor(extras.getInt(UCrop.Options.EXTRA_STATUS_BAR_COLOR, Color.BLACK));
        int barColor = extras.getInt(UCrop.Options.EXTRA_TOOL_BAR_COLOR, Color.WHITE);
        int textColor = isLight(barColor) ? Color.BLACK : Color.WHITE;
        int barHeight = (int) (56 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.BLACK);

        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(barColor);
        bar.addView(barButton("\u2715", textColor, v -> {
            setResult(RESULT_CANCELED);
            finish();
        }), new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.START | Gravity.CENTER_VERTICAL));
        bar.addView(barButton("\u2713", textColor, v -> cropAndSaveImage()),
                new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.END | Gravity.CENTER_VERTICAL));
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));

        UCropView cropView = new UCropView(this);
        root.addView(cropView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        mCropImageView = cropView.getCropImageView();

        if (!extras.getBoolean(UCrop.Options.EXTRA_HIDE_BOTTOM_CONTROLS, false)) {
            FrameLayout controls = new FrameLayout(this);
            controls.setBackgroundColor(barColor);
            controls.addView(barButton("\u21bb", textColor, v -> mCropImageView.rotateImage(90)),
                    new FrameLayout.LayoutParams(barHeight, barHeight, Gravity.CENTER));
            root.addView(controls, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
        }
        setContentView(root);

        setUpCropView(mCropImageView, extras, this::setResultError);
    }

    private TextView barButton(String text, int color, android.view.View.OnClickListener listener) {
        TextView button = new TextView(this);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(22);
        button.setGravity(Gravity.CENTER);
        button.setOnClickListener(listener);
        return button;
    }

    private void cropAndSaveImage() {
        if (mCropping) return;
        mCropping = true;
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        mCropImageView.cropAndSaveImage(compressFormat(extras), DEFAULT_COMPRESS_QUALITY, new BitmapCropCallback() {
            @Override
            public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, resultUri));
                finish();
            }

            @Override
            public void onCropFailure(Throwable t) {
                setResultError(t);
            }
        });
    }

    private void setResultError(Throwable t) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, t));
        finish();
    }

    private static boolean isLight(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 > 128000;
    }

    /**
     * Gives the crop view what the extras ask for and starts loading the input image; load failures
     * go to onError, as does a missing input or output Uri.
     */
    static void setUpCropView(CropImageView view, Bundle extras, CropImageView.OnLoadFailedListener onError) {
        float x = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float y = extras.getFloat(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        view.setTargetAspectRatio(x > 0 && y > 0 ? x / y : 0f);
        view.setMaxResultImageSizeX(extras.getInt(UCrop.EXTRA_MAX_SIZE_X, 0));
        view.setMaxResultImageSizeY(extras.getInt(UCrop.EXTRA_MAX_SIZE_Y, 0));
        int[] gestures = extras.getIntArray(UCrop.Options.EXTRA_ALLOWED_GESTURES);
        view.setScaleEnabled(gestures == null || (gestures[0] & SCALE) != 0);
        view.setCircleDimmedLayer(extras.getBoolean(UCrop.Options.EXTRA_CIRCLE_DIMMED_LAYER, false));
        view.setShowCropFrame(extras.getBoolean(UCrop.Options.EXTRA_SHOW_CROP_FRAME, true));
        view.setShowCropGrid(extras.getBoolean(UCrop.Options.EXTRA_SHOW_CROP_GRID, true));
        view.setCropFrameColor(extras.getInt(UCrop.Options.EXTRA_CROP_FRAME_COLOR, Color.WHITE));
        view.setOnLoadFailedListener(onError);
        Uri input = extras.getParcelable(UCrop.EXTRA_INPUT_URI);
        Uri output = extras.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        if (input == null || output == null) {
            onError.onLoadFailed(new NullPointerException("Both input and output Uri must be given"));
            return;
        }
        view.setImageUri(input, output);
    }

    static Bitmap.CompressFormat compressFormat(Bundle extras) {
        String name = extras.getString(UCrop.Options.EXTRA_COMPRESSION_FORMAT_NAME);
        return name != null ? Bitmap.CompressFormat.valueOf(name) : Bitmap.CompressFormat.JPEG;
    }
}
