// Stands in for CameraX's still-capture types (androidx.camera, not served by Maven Central): where
// a photo is saved, how it is mirrored, and the callback told when it is saved or failed.
package androidx.camera.core;

import android.net.Uri;

import java.io.File;

public final class ImageCapture extends UseCase {

    private ImageCapture() {
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class Metadata {
        private boolean mIsReversedHorizontal;

        public boolean isReversedHorizontal() {
            return mIsReversedHorizontal;
        }

        public void setReversedHorizontal(boolean isReversedHorizontal) {
            mIsReversedHorizontal = isReversedHorizontal;
        }
    }

    public static final class OutputFileOptions {
        private final File mFile;
        private final Metadata mMetadata;

        OutputFileOptions(File file, Metadata metadata) {
            mFile = file;
            mMetadata = metadata;
        }

        public static final class Builder {
            private final File mFile;
            private Metadata mMetadata = new Metadata();

            public Builder(File file) {
                mFile = file;
            }

            public Builder setMetadata(Metadata metadata) {
                mMetadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(mFile, mMetadata);
            }
        }
    }

    public static final class OutputFileResults {
        private final Uri mSavedUri;

        public OutputFileResults(Uri savedUri) {
            mSavedUri = savedUri;
        }

        /** The saved image, or null when it was saved to a plain file. */
        public Uri getSavedUri() {
            return mSavedUri;
        }
    }
}
