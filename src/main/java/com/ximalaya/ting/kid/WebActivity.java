/*
 * Hosts WebViewFragment with the title and URI the activity was started with, and closes once the
 * fragment stack empties. The static start helper writes the same "arg.title" and "arg.uri" extras
 * that onCreate copies onto the fragment's intent.
 */
package com.ximalaya.ting.kid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ximalaya.ting.kid.fragment.WebViewFragment;

public class WebActivity extends KidActivity {
    public static void start(Activity activity, String title, String uri) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("arg.title", title);
        intent.putExtra("arg.uri", uri);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, WebViewFragment.class);
        intent.putExtra("arg.title", getIntent().getStringExtra("arg.title"));
        intent.putExtra("arg.uri", getIntent().getStringExtra("arg.uri"));

        startIntentForResult(intent);
    }

    @Override
    public void onFragmentStackEmpty() {
        finish();
    }
}
