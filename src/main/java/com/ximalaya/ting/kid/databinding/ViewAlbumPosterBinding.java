/*
 * Implements the ViewBinding interface with one getRoot method, which holds no view reference and
 * returns null.
 */
package com.ximalaya.ting.kid.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewAlbumPosterBinding implements ViewBinding {
    @Override
    @NonNull
    public View getRoot() {
        return null;
    }
}
