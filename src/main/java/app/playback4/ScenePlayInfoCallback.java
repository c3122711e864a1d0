/*
 * Receives the play-info reply for a scene track that has no downloaded copy and completes the
 * pending fetch. An off-sale reply or one with an empty data source becomes an error; otherwise
 * the track is enriched and a remote channel is reported.
 */
package app.playback4;

import android.text.TextUtils;

import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceNotFoundException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.MediaNotOnSaleException;
import player.base.LogSink;

public class ScenePlayInfoCallback extends TingService.Callback2<PlayInfo> {
    /**
     * The query callback whose data source, track, latch and results this reply completes.
     */
    public final SceneTrackQueryCallback callback;

    public ScenePlayInfoCallback(SceneTrackQueryCallback callback) {
        this.callback = callback;
    }

    @Override
    public void doOnSuccess(PlayInfo r) {
        // Off-sale is tested first, so a reply that is both off sale and lacks a data source
        // reports MediaNotOnSaleException.
        if (r.isOutOfSales()) {
            callback.dataSource.onError(new MediaNotOnSaleException(false),
                    callback.latch, callback.results);
        } else if (TextUtils.isEmpty(r.dataSource)) {
            callback.dataSource.onError(new DataSourceNotFoundException(true, false),
                    callback.latch, callback.results);
        } else {
            // The track is filled in before onSuccess, so it already carries these fields when the
            // result is delivered.
            callback.concreteTrack.setTagLabel(r.prePatch)
                    .setChannelName(r.postPatch).setKnowledgeStatus(r.whetherHasKnowlegde)
                    .setDataSource(r.dataSource).setBgImgForPhone(r.bgImgForPhone)
                    .setBgImgForPad(r.bgImgForPad);

            callback.dataSource.onSuccess(
                    DataSources.newBuilder()
                            .addChannel("asRemote", r.dataSource)
                            .build(),
                    callback.latch, callback.results);
        }

    }

    @Override
    public void doOnError(Throwable t) {
        // The track id is logged and the original error is forwarded unchanged.
        LogSink.logText("Scene.getDataSource", "trackId:" + callback.concreteTrack.getTrackId());
        callback.dataSource.onError(t, callback.latch, callback.results);
    }
}
