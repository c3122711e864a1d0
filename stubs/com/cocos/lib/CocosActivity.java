// Stand-in for the Cocos game engine's host activity (com.cocos.lib.CocosActivity), which no
// registry serves: it lays out an empty root layout for the game and records itself as the current
// engine activity; no game runs in it (start() only marks the game as started).
package com.cocos.lib;

import androidx.appcompat.app.AppCompatActivity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class CocosActivity extends AppCompatActivity {

    protected FrameLayout mRootLayout;

    protected boolean mInit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalObject.setActivity(this);
        mRootLayout = new FrameLayout(this);
        setContentView(mRootLayout);
    }

    protected void start() {
        mInit = true;
    }

    /** The current engine activity. */
    public static android.content.Context getContext() {
        return GlobalObject.getActivity();
    }

    /** There is no GL thread here: the task runs on the main thread. */
    public void runOnGLThread(Runnable task) {
        runOnUiThread(task);
    }
}
