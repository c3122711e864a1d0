/*
 * One-shot lag check that PlayingMonitorListener posts on its main-thread handler. When it runs,
 * the current media must be a ConcreteTrack that is still before its threshold or still buffering.
 * In that case it reports a lag to PlayInterruptReporter with the playing position and the track's
 * id, name and data source.
 */
package com.ximalaya.ting.kid.service.play;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import lanlalia.PlayInterruptReporter;

public class PlaybackPositionTask implements java.lang.Runnable{


        @Override
        public void run() {
            // Drops any other pending copy of this task, so at most one check stays queued; the
            // task never posts itself again.
            PlayingMonitorListener.getHandler(listener).removeCallbacks(this);
            if (PlayingMonitor.getPlayerHandle(listener.monitor) == null) {
                return;
            }
            PlayerState playerState = PlayingMonitor
                .getPlayerHandle(listener.monitor).getPlayerState();
            Media media = PlayingMonitor
                .getPlayerHandle(listener.monitor).getCurrentMedia();
            if (!(media instanceof ConcreteTrack)) {
                return;
            }

            // A track past its threshold and not buffering is taken as playing normally, so
            // nothing is reported.
            if (!playerState.isBeforeThreshold() && !playerState.isBuffering()) {
                return;
            }

            long position = PlayingMonitor
                .getPlayerHandle(listener.monitor).getPlayingPosition();
            ConcreteTrack track = (ConcreteTrack) media;
            PlayInterruptReporter.reportLag(
                1, position, track.getTrackId(), track.getName(), track.getDataSource());
        }
    private final PlayingMonitorListener listener;
        public PlaybackPositionTask(PlayingMonitorListener listener) {
            this.listener = listener;;
        }
}
