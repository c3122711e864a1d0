/*
 * A SimplePatch with no extra state, so findSimplePatch can also return it.
 */
package app.patch;

import com.ximalaya.ting.kid.playerservice.model.Media;

public class ExtendedPatch extends SimplePatch {

    public ExtendedPatch(Media media, String dataSource) {
        super(media, dataSource);
    }
}
