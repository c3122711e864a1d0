/*
 * Same flow as WebActivity, minus a start helper. It forwards the "arg.title" and "arg.uri" extras
 * to a WebViewFragment intent and finishes when the fragment stack empties.
 */
package com.ximalaya.ting.kid;

import android.content.Intent;
import android.os.Bundle;

import com.ximalaya.ting.kid.fragment.WebViewFragment;

public class WebLandActivity extends KidActivity {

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
