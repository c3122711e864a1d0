// Stand-in for the Cocos game engine's host activity (com.cocos.lib.CocosActivity), which no
// registry serves: it lays out an empty root layout for the game and records itself as the current
// engine activity; no game runs in it.
package com.cocos.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends Activity {

    protected FrameLayout mRootLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalObject.setActivity(this);
        mRootLayout = new FrameLayout(this);
        setContentView(mRootLayout);
    }
}
