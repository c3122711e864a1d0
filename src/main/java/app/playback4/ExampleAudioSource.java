/*
 * Plays a single example audio item as a one-entry list. createMediaSource wraps the media. For a
 * source of type "asRemote", init swaps the stored path for a real playback address fetched
 * synchronously from the ting service. getDataSources then builds one channel from the source's
 * current type and path, so for a remote item it only gets the resolved address after init has
 * run. fetchAsync has an empty body.
 */
package app.playback4;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.media.ExampleAudioMedia;

import analytics.ServiceManager;

import java.util.concurrent.CountDownLatch;

public class ExampleAudioSource extends DataSourceFetcher<ExampleAudioMedia> {
    public ServiceManager service;

    public ExampleAudioSource(ServiceManager serviceManager) {
        this.service = serviceManager;
    }

    @Override
    public void fetchAsync(@NonNull ExampleAudioMedia exampleAudioMedia, CountDownLatch latch, Object[] dataSource) {
    }

    @Override
    public DataSources getDataSources(@NonNull ExampleAudioMedia media) throws Throwable {
        // The channel name is the source type itself, for example "asRemote", and the address is
        // whatever path the source holds at this moment.
        return DataSources.newBuilder().addChannel(media.getSource().getType(), media.getSource().getPath()).build();
    }

    @Override
    public MediaSource createMediaSource(@NonNull ExampleAudioMedia idMedia) {
        return new ExampleAudioMediaList(idMedia);
    }



    public class ExampleAudioMediaList implements MediaList<ExampleAudioMedia> {
        public ExampleAudioMedia media;

        public ExampleAudioMediaList(ExampleAudioMedia media) {
            this.media = media;
        }

        @Override
        public void init() throws Throwable {
            // 远程音频需先换取真实播放地址
            if ("asRemote".equals(media.getSource().getType())) {
                // The play-info request carries only the source's album id; its other two fields
                // are fixed at 0.
                PlayInfo playInfo = service.getTingService().getPlayInfoSyn(
                        new ResId(0, 0L, media.getSource().getAlbumId()));
                // A null play info or an empty dataSource aborts init with
                // IllegalArgumentException.
                if (playInfo == null || TextUtils.isEmpty(playInfo.dataSource)) {
                    throw new IllegalArgumentException("play path cannot be null");
                }
                // The path is written back into the shared source object, which is what
                // getDataSources reads later.
                media.getSource().setPath(playInfo.dataSource);
            }
        }

        @NonNull
        @Override
        public ExampleAudioMedia get( long index) throws Throwable {
            // Every index returns the same media. Together with indexOf returning 0 and size
            // returning 1, this makes a fixed list of one.
            return media;
        }

        @Override
        public long indexOf( ExampleAudioMedia media) throws Throwable {
            return 0;
        }

        @Override
        public long size() throws Throwable {
            return 1;
        }
    }
}
