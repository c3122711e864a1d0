package com.ximalaya.ting.kid.dialog.core;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The outcome is always reported through the callback.
 */
public interface DialogTask {

    default void onClear() {
    }

    void execute(@NonNull Fragment next, @NonNull DialogTaskCallback callback);

    final class DialogTaskHelper {

        public static void handle(DialogTask task) {

        }
    }

}
