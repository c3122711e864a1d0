// Stands in for the picture-book reader SDK's reader screen (its SDK and GL engine are not shipped):
// a full-screen frame that shows the engine's current page (its picture and its text; a tap turns to
// the next page), takes the app's control views through ReaderControl2, keeps the reader state in
// SaveInstance when the screen is saved, and restores it when the screen is recreated. A FragmentActivity,
// so the app's sheets (the trial's end) show over it.
package com.quanozo.saassdk;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.quanozo.QuanoZoViewer;

public class EllaReaderActivity extends FragmentActivity {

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
        ImageView picture = new ImageView(this);
        TextView text = new TextView(this);
        text.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        mainView.addView(picture);
        mainView.addView(text);
        mainView.setOnClickListener(v -> QuanoZoViewer.pageDown());
        QuanoZoViewer.pageListener = () -> {
            picture.setImageBitmap(BitmapFactory.decodeFile(QuanoZoViewer.pageFile(QuanoZoViewer.getCurrentPage()).getPath()));
            text.setText(QuanoZoViewer.pageText(QuanoZoViewer.getCurrentPage()));
        };
        setContentView(mainView);
        control.getHudView(mainView);
        QuanoZoViewer.showPages();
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
        QuanoZoViewer.pageListener = null;
        ReaderControl2.getInstance().setHostActivity(null);
        super.onDestroy();
    }
}
