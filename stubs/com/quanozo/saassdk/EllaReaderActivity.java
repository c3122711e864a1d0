// Stands in for the picture-book reader SDK's reader screen (its SDK and GL engine are not shipped):
// a full-screen frame that takes the app's control views through ReaderControl2, keeps the reader
// state in SaveInstance when the screen is saved, and restores it when the screen is recreated.
package com.quanozo.saassdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class EllaReaderActivity extends Activity {

    public static class SaveInstance {
        public static IEllaReaderUse readerUse;
        public static String readType;
        public static String bookMode;
        public static Bundle readerParams;
        public static int readMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReaderControl2 control = ReaderControl2.getInstance();
        control.setHostActivity(this);
        if (savedInstanceState != null) {
            control.restore();
        }
        FrameLayout mainView = new FrameLayout(this);
        setContentView(mainView);
        control.getHudView(mainView);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ReaderControl2 control = ReaderControl2.getInstance();
        SaveInstance.readerUse = control.getReaderUse();
        SaveInstance.readType = control.getReadType();
        SaveInstance.bookMode = control.getBookMode();
        SaveInstance.readerParams = control.getReaderParams();
        SaveInstance.readMode = control.getReadMode();
    }

    @Override
    protected void onDestroy() {
        ReaderControl2.getInstance().setHostActivity(null);
        super.onDestroy();
    }
}
