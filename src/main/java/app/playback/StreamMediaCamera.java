/*
 * Implements MediaCamera for a MediaStream with fixed answers. Every focus and preview call
 * returns null, every can-focus check returns false, and init and reset do nothing.
 */
package app.playback;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.playerservice.internal.camera.MediaCamera;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaStream;

public class StreamMediaCamera implements MediaCamera {

    public MediaStream stream;

    public StreamMediaCamera(@NonNull MediaStream mediaList) {
        this.stream = mediaList;
        // The stream is stored, and then the constructor always throws
        // UnsupportedOperationException, so it never completes and returns an instance.
        throw new UnsupportedOperationException();
    }

    @Override
    public void init() throws Throwable {

    }

    @NonNull
    @Override
    public Media focusNext() throws Exception {
        return null;
    }

    @NonNull
    @Override
    public Media focusForward() throws Exception {
        return null;
    }

    @NonNull
    @Override
    public Media focusBackward() throws Exception {
        return null;
    }

    @Override
    public boolean canFocusForward() {
        return false;
    }

    @Override
    public boolean canFocusBackward() {
        return false;
    }

    @Override
    public boolean canFocusNext() {
        return false;
    }

    @NonNull
    @Override
    public Media getFocus() throws Exception {
        return null;
    }

    @NonNull
    @Override
    public MediaPreview getPreview(int capacity) throws Exception {
        return null;
    }

    @Override
    public void reset() {

    }

    @Override
    public void release() {
        // Always throws UnsupportedOperationException, unlike the other methods here, which do
        // nothing.
        throw new UnsupportedOperationException();
    }
}
