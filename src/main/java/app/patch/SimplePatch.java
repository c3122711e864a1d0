/*
 * A concrete MediaPatch that adds nothing; the Bobo, Marketing and Extended patches extend it.
 */
package app.patch;

import com.ximalaya.ting.kid.playerservice.model.Media;

public class SimplePatch extends MediaPatch {

    public SimplePatch(Media media, String dataSource) {
        super(media, dataSource);
    }
}
