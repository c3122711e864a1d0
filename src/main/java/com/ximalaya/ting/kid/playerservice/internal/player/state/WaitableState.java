/*
 * Keeps a background task blocked until releaseWait is called, and routes the task's lifecycle to
 * the engine. Finishing resumes the engine, pausing pauses it, and cancelling stops it unless the
 * state is interrupted.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;

public abstract class WaitableState extends BaseState {
    /**
     * A zero-length array used only as the monitor for waiting.
     */
    private byte[] lock = new byte[0];

    private boolean waiting = true;

    private class WaitTask extends StateTask<Object> {

        @Override
        public Object doInBackground(Media media) throws Throwable {
            synchronized (lock) {
                // Interrupts are ignored, so only cancellation or releaseWait ends the loop.
                while (!isCancelled() && waiting) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
            return null;
        }

        public void onFinishing() {
            mediaPlayer.resume();
        }

        public void onPaused() {
            mediaPlayer.pause();
        }

        public void onCancelled() {
            if (!interrupted) {
                mediaPlayer.stop();
            }
            // Wakes the blocked loop so it can see the cancellation and return.
            releaseWait();
        }
    }

    WaitableState() {
        setTask(new WaitTask());
    }

    void releaseWait() {
        synchronized (lock) {
            waiting = false;
            lock.notifyAll();
        }
    }
}
