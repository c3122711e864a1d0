/*
 * Sends analytics events at lifecycle steps: openAPP on each creation, engagement on each start
 * and sleep on each pause. It also keeps the firework helper's hide and show calls in step with
 * pause and resume.
 */
package com.ximalaya.ting.kid;

import android.os.Bundle;

import com.ximalaya.ting.android.firework.FragmentFireworkHelper;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;

public class AnalyticActivity extends KidActivity   {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Event()
                .setServiceId("openAPP")
                .send();
    }

    @Override
    public void onPause() {
        // The sleep event and the hide call both run before super.onPause.
        new Event()
                .setServiceId("sleep")
                .send();
        FragmentFireworkHelper.hideActivity(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentFireworkHelper.showActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        new Event()
                .setServiceId("engagement")
                .send();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

}
