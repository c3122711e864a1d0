/*
 * Builds an ordered index over the whole list that carries this camera's loop, reverse and shuffle
 * flags, which are fixed at construction.
 */
package app.playback;

import app.playback.index.IndexBuilder;
import com.ximalaya.ting.kid.playerservice.internal.camera.MutableMediaListCamera;
import com.ximalaya.ting.kid.playerservice.internal.camera.index.Index;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaList;

public class OrderedListCamera extends MutableMediaListCamera {

    public final boolean shuffle;
    public final boolean loop;
    public final boolean reverse;

    public OrderedListCamera(MediaList list, boolean loop, boolean reverse, boolean shuffle) {
        super(list);

        this.loop = loop;
        this.shuffle = shuffle;
        this.reverse = reverse;
    }

    @Override
    public Index createIndex(MediaList list, Media focus) throws Throwable {
        long begin = 0;

        // With no focus, a reversed camera starts at the last item, for example 9 of 10 items, and
        // any other starts at 0. With a focus, its list position is used whatever the flags are.
        if (focus == null) {
            if (reverse) {
                begin = list.size() - 1;
            }
        } else {
            begin = list.indexOf(focus);
        }

        return IndexBuilder.orderedIndex()
                .min(0)
                .max(list.size() - 1)
                .shuffle(shuffle)
                .current(begin)
                .loop(loop)
                .reverse(reverse)
                .build();
    }

}
