/*
 * Holds a newly focused media until loadDataSources starts the next step.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.player6.AbstractPlayer;

class ScheduledState
  extends State
{
  private Media media;

  ScheduledState(Media media)
  {
    this.media = media;
  }

  public int getStateId()
  {
    return AbstractPlayer.STATE_SCHEDULED;
  }

  public void dispatchEvent()
  {
    playerCore.notifyScheduled(media);
  }

  public void schedule(SchedulingType type)
  {
    DefaultTransitions.scheduleNext(type);
  }

  public void stop()
  {
    DefaultTransitions.stop();
  }

  public void setSource(Media media)
  {
    DefaultTransitions.setSourceDeferred(media);
  }

  public void pause(boolean transientState)
  {
    DefaultTransitions.pauseState(transientState);
  }

  public void seekTo(int position)
  {
    playerCore.setInitPosition(position);
  }

  public void loadDataSources()
  {
    DefaultTransitions.loadDataSources();
  }

  public void enter()
  {
    // Per-media data is cleared before super.enter, so the state is entered with nothing left from
    // the previous media. Clearing the callback makes PlayingMediaState build a fresh patch
    // collection. Progress is set afterwards from the current position and the supplier's
    // duration.
    playerCore.setNextMedia(media);
    playerCore.setCallback(null);
    playerCore.setChannel(null);
    playerCore.setDataSources(null);
    playerCore.setBufferingProgress(0);
    super.enter();
    playerCore.setPlayingProgress(playerCore.getPosition(), playerCore.getMediaSupplier().getDuration(media));
  }
}
