/*
 * Base for sampled load results: subclasses supply serialize, and by default results are uploaded
 * and not fully sampled.
 */
package app.sampling;

public abstract class LoadResult {

    public boolean fullSampling() {
        return false;
    }

    public boolean shouldUpload() {
        return true;
    }

    public abstract String serialize();
}
