// Stands in for UCropFragment of the uCrop image-cropping library (served only by JitPack): shows the
// input image of its arguments (the UCrop extras) in a crop frame; cropAndSaveImage writes the crop
// to the output Uri and hands a UCropResult (RESULT_OK with the output Uri, or UCrop.RESULT_ERROR
// with the error) to its host, the parent fragment or activity that is a UCropFragmentCallback.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yalantis.ucrop.callback.BitmapCropCallback;
import com.yalantis.ucrop.view.CropImageView;
import com.yalantis.ucrop.view.UCropView;

public class UCropFragment extends Fragment {

    public static final String TAG = "UCropFragment";

    private UCropFragmentCallback mCallback;
    private CropImageView mCropImageView;

    public static UCropFragment newInstance(Bundle uCrop) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(uCrop);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof UCropFragmentCallback) {
            mCallback = (UCropFragmentCallback) getParentFragment();
        } else if (context instanceof UCropFragmentCallback) {
            mCallback = (UCropFragmentCallback) context;
        } else {
            throw new IllegalArgumentException(context + " must implement UCropFragmentCallback");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        UCropView cropView = new UCropView(inflater.getContext());
        cropView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mCropImageView = cropView.getCropImageView();
        UCropActivity.setUpCropView(mCropImageView, arguments(), t -> mCallback.onCropFinish(errorResult(t)));
        return cropView;
    }

    public void cropAndSaveImage() {
        if (mCropImageView == null) return;
        mCallback.loadingProgress(true);
        mCropImageView.cropAndSaveImage(UCropActivity.compressFormat(arguments()),
                UCropActivity.DEFAULT_COMPRESS_QUALITY, new BitmapCropCallback() {
                    @Override
                    public void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
                        mCallback.loadingProgress(false);
                        mCallback.onCropFinish(new UCropResult(Activity.RESULT_OK,
                                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, resultUri)));
                    }

                    @Override
                    public void onCropFailure(Throwable t) {
                        mCallback.loadingProgress(false);
                        mCallback.onCropFinish(errorResult(t));
                    }
                });
    }

    private void rotateByAngle(int angle) {
        if (mCropImageView != null) mCropImageView.rotateImage(angle);
    }

    private Bundle arguments() {
        return getArguments() != null ? getArguments() : new Bundle();
    }

    private static UCropResult errorResult(Throwable t) {
        return new UCropResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, t));
    }

    public static class UCropResult {

        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }
}
