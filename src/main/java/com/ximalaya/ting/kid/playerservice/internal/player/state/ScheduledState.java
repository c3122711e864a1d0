package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player.AbstractPlayer;

/**
 * Holds the media chosen by scheduling. Its data sources load only when loadDataSources is called.
 */
class ScheduledState
  extends State
{
  private Media media;

  ScheduledState(Media paramMedia)
  {
    media = paramMedia;
  }

  protected int getStateId()
  {
    return AbstractPlayer.STATE_SCHEDULED;
  }

  void dispatchEvent()
  {
    playerCore.notifyScheduled(media);
  }

  void schedule(SchedulingType paramSchedulingType)
  {
    StateController.scheduleNext(paramSchedulingType);
  }

  void stop()
  {
    StateController.stop();
  }

  void setSource(Media paramMedia)
  {
    StateController.setSourceDeferred(paramMedia);
  }

  void pause(boolean paramBoolean)
  {
    StateController.pauseState(paramBoolean);
  }

  void seekTo(int paramInt)
  {
    playerCore.setInitPosition(paramInt);
  }

  void loadDataSources()
  {
    StateController.loadDataSources();
  }

  protected void enter()
  {
    // The next media is set and all per-media data is cleared before super.enter() runs, so
    // nothing from the previous media remains.
    playerCore.setNextMedia(media);
    playerCore.setCallback(null);
    playerCore.setChannel(null);
    playerCore.setDataSources(null);
    playerCore.setBufferingProgress(0);
    super.enter();
    // Progress restarts from the player's position with this media's duration, and is set after
    // super.enter().
    playerCore.setPlayingProgress(playerCore.getPosition(), playerCore.getMediaSupplier().getDuration(media));
  }
}
