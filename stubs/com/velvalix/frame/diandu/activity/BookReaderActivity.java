// Stands in for the point-reading plugin's reader screens (the plugin's own screens need its
// absent SDK, beans and evaluator): a plain page that shows the book PRViewManager.openBook hands it.
package com.velvalix.frame.diandu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BookReaderActivity extends Activity {
    public static final String EXTRA_BOOK_NAME = "book_name";
    public static final String EXTRA_GRADE = "grade";
    public static final String EXTRA_WAIT_FOR_BUY = "wait_for_buy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        for (String line : new String[] {getIntent().getStringExtra(EXTRA_BOOK_NAME),
                getIntent().getStringExtra(EXTRA_GRADE),
                getIntent().getBooleanExtra(EXTRA_WAIT_FOR_BUY, false) ? "购买后可读全书" : "点读"}) {
            TextView text = new TextView(this);
            text.setText(line);
            page.addView(text);
        }
        setContentView(page);
    }
}
