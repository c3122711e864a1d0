/*
 * A MediaPatch with no extra state; findDefaultPatch selects it by type.
 */
package app.patch;

import com.ximalaya.ting.kid.playerservice.model.Media;

public class DefaultPatch extends MediaPatch {

    public DefaultPatch(Media media, String dataSource) {
        super(media, dataSource);
    }
}
