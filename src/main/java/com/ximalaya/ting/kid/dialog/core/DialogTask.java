package com.ximalaya.ting.kid.dialog.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * next may be null; the outcome is always reported through the non-null callback.
 */
public interface DialogTask {

    void onClear();

    void execute(@Nullable Fragment next, @NonNull DialogTaskCallback callback);

    final class DialogTaskHelper {

        public static void handle(DialogTask task) {

        }
    }

}
