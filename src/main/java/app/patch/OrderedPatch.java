/*
 * A MediaPatch with an integer priority that starts with null media and a null data source.
 * toWrapper adds the priority to the base fields.
 */
package app.patch;

import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;

public class OrderedPatch extends MediaPatch {
    public int priority;

    protected OrderedPatch() {
        super(null, null);
    }

    @Override
    public MediaPatchWrapper toWrapper() {
        MediaPatchWrapper entity = super.toWrapper();
        entity.setPriority(priority);
        return entity;
    }

    public int getPriority() {
        return priority;
    }
}
