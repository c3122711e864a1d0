/*
 * Base type for a patch tied to a Media item. It holds the media, a data source string, a name,
 * and schedule and skip state, and toWrapper copies those values into a MediaPatchWrapper that
 * subclasses extend. equals and hashCode are not overridden, so two patches count as equal only
 * when they are the same object. This matters for the HashSet in MediaPatchCollection.
 */
package app.patch;

import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.model.Media;

public abstract class MediaPatch {

    /**
     * Defaults to the runtime class's simple name, such as "BoboPatch" for a BoboPatch. setName
     * can replace it.
     */
    public String name = getClass().getSimpleName();
    public Media media;
    public String dataSource;
    public boolean scheduled;
    public boolean skipped;
    /**
     * No setter exists for skipCode or skipped; both are written directly as public fields.
     */
    public int skipCode;

    public MediaPatch(Media media, String dataSource) {
        this.media = media;
        this.dataSource = dataSource;
        this.setScheduled(false);
        this.skipped = false;
    }

    /**
     * The media itself is not placed in the wrapper; only the data source, name and state fields
     * are.
     */
    public MediaPatchWrapper toWrapper() {
        MediaPatchWrapper entity = new MediaPatchWrapper();
        entity.setDataSource(dataSource);
        entity.setName(name);
        entity.setScheduled(scheduled);
        entity.setSkipCode(skipCode);
        entity.setSkipped(skipped);
        return entity;
    }

    public String getDataSource() {
        return dataSource;
    }

    public Media getMedia() {
        return media;
    }

    public String getName() {
        return name;
    }

    public boolean isScheduled() {
        return scheduled;
    }

    /**
     * Returns this so that calls can be chained.
     */
    public MediaPatch setScheduled(boolean scheduled) {
        this.scheduled = scheduled;
        return this;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "MediaPatch{" +
                "media=" + media +
                ", dataSource='" + dataSource + '\'' +
                ", isScheduled=" + scheduled +
                ", isSkipped=" + skipped +
                ", skipCode=" + skipCode +
                '}';
    }
}
