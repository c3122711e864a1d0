package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player.base.LogSink;
import app.player6.AbstractPlayer;

/**
 * Lasts from a pause request until EVENT_PAUSED, and carries the paused state and the notifyRemote
 * flag into PausedState.
 */
class PausingState
  extends BaseState
{
  private State previousState;
  private boolean notifyRemote;

  PausingState(State paramState, boolean paramBoolean)
  {
    previousState = paramState;
    notifyRemote = paramBoolean;
  }

  public void handleEvent(int paramInt, Object paramObject)
  {
    if (paramInt == EVENT_PAUSED)
      playerCore.setState(new PausedState(previousState, notifyRemote));
    else if (paramInt == EVENT_ERROR) {
      LogSink.logValue("Pausing", paramObject);
      playerCore.setState(new ErrorState(previousState, (Throwable) paramObject));
    }
    else if (paramInt == EVENT_PLAYING_PROGRESS) {
      // Progress that still arrives while pausing is forwarded, so the playing state keeps its
      // position current.
      previousState.handleEvent(paramInt, paramObject);
    }
    else if (paramInt == EVENT_PREPARED)
      StateActions.attachPrepared(previousState);
  }

  public int getStateId() {
    return AbstractPlayer.STATE_PAUSING;
  }

  public void dispatchEvent()
  {
    playerCore.notifyPausing(playerCore.getNextMedia(), playerCore.getEngine().getPauseCause());
  }

  public void resume()
  {
    DefaultTransitions.wrapState(previousState);
  }

  public void play()
  {
    StateActions.setPlayAction(previousState);
  }

  public void schedule(SchedulingType paramSchedulingType)
  {
    if (paramSchedulingType == SchedulingType.NEXT) {
      StateActions.setScheduleNextAction(this);
    }
    else {
      DefaultTransitions.scheduleNext(paramSchedulingType);
    }
  }

  public void enter()
  {
    super.enter();
    // postPaused is forwarded as soon as this state is entered, before the player confirms with
    // EVENT_PAUSED.
    postPaused();
  }

  public void postResumed()
  {
    previousState.postResumed();
  }

  public void postPaused()
  {
    previousState.postPaused();
  }

  public void stop()
  {
    DefaultTransitions.stopFrom(previousState);
  }

  public void seekTo(int paramInt)
  {
    // Seeks go straight to the previous state. Unlike PausedState, this does not resume.
    previousState.seekTo(paramInt);
  }

  public void setSource(Media paramMedia)
  {
    DefaultTransitions.setSourceDeferred(paramMedia);
  }

  public void loadChannel(Channel paramChannel)
  {
    StateActions.setLoadChannelAction(previousState, paramChannel);
  }

  public void loadDataSources()
  {
    StateActions.setLoadDataSourcesAction(previousState);
  }

  public void postStopped()
  {
    // Only the previous state is notified here, not super.
    previousState.postStopped();
  }
}
