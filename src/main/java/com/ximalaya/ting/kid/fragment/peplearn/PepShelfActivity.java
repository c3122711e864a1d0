/*
 * Hosts the textbook screens: on create it reads an optional book id and opens either that book,
 * for signed-in users only, or the shelf, and records a page view; on finish it slides down and
 * records a click.
 */
package com.ximalaya.ting.kid.fragment.peplearn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.trace2.PepTrace;

import com.ximalaya.ting.kid.KidActivity;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;

public class PepShelfActivity extends KidActivity {

    public final void openShelf() {
        startIntentForResult(new Intent(this, PepBookShelfFragment.class));
    }

    public final void openBook(String bookId) {
        // Signed-out users get the shelf instead of the single-book screen.
        if (TingApplication.getInstance().getServiceManager().getAccountService().hasLogin()) {
            Intent intent = new Intent(this, PepBookViewFragment.class);
            // PepBookViewFragment reads this key from its arguments.
            intent.putExtra("extra.bookId", bookId);
            startIntentForResult(intent);
        } else {
            openShelf();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit slides down to match the slide-up entry set in onCreate.
        overridePendingTransition(0, R.anim.bottom_out);
        PepTrace.instance.trackPepClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.bottom_in, R.anim.anim_activity_no_changes);
        // Color 0 is fully transparent, so content behind the container shows through.
        findViewById(R.id.fl).setBackgroundColor(0);
        // Read under this key at launch; the book screen receives it under extra.bookId.
        String bookId = getIntent().getStringExtra("extra_book_id");
        if (TextUtils.isEmpty(bookId)) {
            openShelf();
        } else {
            openBook(bookId);
        }
        PepTrace.instance.trackPepPageView();
    }
}
