/*
 * Dialog type implementing TrackableDialog whose tracking setters store nothing, plus a generic
 * Builder that wraps a platform AlertDialog.Builder; getRealTitle reports the held title as a
 * String.
 */
package com.ximalaya.ting.android.firework.dialog;

import android.app.AlertDialog;
import android.content.Context;

import androidx.annotation.NonNull;

public class CompatAlertDialog implements TrackableDialog {
    private CharSequence title;

    /**
     * Private, so only code inside this class, including its nested Builder, can construct an
     * instance.
     */
    private CompatAlertDialog() {
    }

    @Override
    public void setPageId(String pageId) {

    }

    @Override
    public void setDlgTitle(String title) {

    }

    @Override
    public void setIgnore(boolean ignore) {

    }

    @Override
    public void setChecked(boolean checked) {

    }


    public static class Builder<T extends Builder>{
        private Context context;
        private AlertDialog.Builder builder;
        /**
         * The platform builder is created from the same context that is kept alongside it.
         */
        public Builder(@NonNull Context context){
            builder = new AlertDialog.Builder(context);
            this.context = context;

        }
    }


    @Override
    public String getRealTitle() {
        // Returns null while no title is held.
        if(title!=null){
            return title.toString();
        }
        return null;
    }


}
