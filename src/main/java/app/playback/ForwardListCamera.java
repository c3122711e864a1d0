/*
 * Supplies a forward-only index over the whole list to the MutableMediaListCamera parent. The
 * index starts at the focus media's position, or at 0 when no focus is set.
 */
package app.playback;

import androidx.annotation.NonNull;

import app.playback.index.IndexBuilder;
import com.ximalaya.ting.kid.playerservice.internal.camera.MutableMediaListCamera;
import com.ximalaya.ting.kid.playerservice.internal.camera.index.Index;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaList;

public class ForwardListCamera extends MutableMediaListCamera {

    public ForwardListCamera(@NonNull MediaList list) {
        super(list);
    }

    @Override
    public Index createIndex(MediaList list, Media focus) throws Throwable {
        long begin = 0;

        if (focus != null) {
            // The indexOf result is used as is. The range is 0 to size − 1, for example 0..9 for
            // ten items.
            begin = list.indexOf(focus);
        }

        return IndexBuilder.forwardIndex()
                .min(0)
                .max(list.size() - 1)
                .current(begin)
                .build();
    }
}
