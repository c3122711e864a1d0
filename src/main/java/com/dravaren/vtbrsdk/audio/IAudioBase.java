package com.dravaren.vtbrsdk.audio;

import android.content.Context;

/**
 * An audio part that is set up with a context and let go of when done.
 */
interface IAudioBase {
    void init(Context context);

    void release();
}
