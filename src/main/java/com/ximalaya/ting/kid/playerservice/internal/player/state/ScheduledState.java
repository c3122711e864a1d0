package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.player6.AbstractPlayer;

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

  public int getStateId()
  {
    return AbstractPlayer.STATE_SCHEDULED;
  }

  public void dispatchEvent()
  {
    playerCore.notifyScheduled(media);
  }

  public void schedule(SchedulingType paramSchedulingType)
  {
    DefaultTransitions.scheduleNext(paramSchedulingType);
  }

  public void stop()
  {
    DefaultTransitions.stop();
  }

  public void setSource(Media paramMedia)
  {
    DefaultTransitions.setSourceDeferred(paramMedia);
  }

  public void pause(boolean paramBoolean)
  {
    DefaultTransitions.pauseState(paramBoolean);
  }

  public void seekTo(int paramInt)
  {
    playerCore.setInitPosition(paramInt);
  }

  public void loadDataSources()
  {
    DefaultTransitions.loadDataSources();
  }

  public void enter()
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
