/*
 * A SimplePatch that also carries a cover string and a links string. toWrapper copies both into
 * the wrapper next to the base patch fields, and toString prints only these two values.
 */
package app.patch;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.model.Media;

public class BoboPatch extends SimplePatch {

    public final String patchCover;
    public final String patchLinks;

    public BoboPatch(Media media, String dataSource, String patchCover, String patchLinks) {
        super(media, dataSource);
        this.patchCover = patchCover;
        this.patchLinks = patchLinks;
    }

    @Override
    public MediaPatchWrapper toWrapper() {
        // The parent fills the data source, name, schedule and skip state first. The two extra
        // values are then set on that same wrapper.
        MediaPatchWrapper entity = super.toWrapper();
        entity.setPatchLinks(patchLinks);
        entity.setPatchCover(patchCover);
        return entity;
    }

    public String getPatchCover() {
        return patchCover;
    }

    public String getPatchLinks() {
        return patchLinks;
    }

    @NonNull
    @Override
    public String toString() {
        return "PreMediaBoboPatch{" +
                "patchCover='" + patchCover + '\'' +
                ", patchLinks='" + patchLinks + '\'' +
                '}';
    }
}
