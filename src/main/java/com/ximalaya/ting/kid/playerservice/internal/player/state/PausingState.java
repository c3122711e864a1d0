/*
 * Waits for the engine to confirm a pause, then becomes PausedState with the same remembered state
 * and remote flag. While it waits, progress events and the paused, resumed, stopped and seek calls
 * pass to the interrupted state, so that state's bookkeeping stays current. An error turns into an
 * ErrorState for that state. A NEXT schedule is kept as a pending action on this state, while
 * other types switch at once.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player.base.LogSink;
import app.player6.AbstractPlayer;

class PausingState
  extends BaseState
{
  private State previousState;
  private boolean notifyRemote;

  PausingState(State previousState, boolean notifyRemote)
  {
    this.previousState = previousState;
    this.notifyRemote = notifyRemote;
  }

  public void handleEvent(int eventId, Object data)
  {
    if (eventId == EVENT_PAUSED)
      playerCore.setState(new PausedState(previousState, notifyRemote));
    else if (eventId == EVENT_ERROR) {
      LogSink.logValue("Pausing", data);
      playerCore.setState(new ErrorState(previousState, (Throwable) data));
    }
    else if (eventId == EVENT_PLAYING_PROGRESS) {
      // Progress is still routed to the interrupted state, so a playing media state keeps its
      // position and mid patch count up to date during the pause.
      previousState.handleEvent(eventId, data);
    }
    else if (eventId == EVENT_PREPARED)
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

  public void schedule(SchedulingType type)
  {
    if (type == SchedulingType.NEXT) {
      StateActions.setScheduleNextAction(this);
    }
    else {
      DefaultTransitions.scheduleNext(type);
    }
  }

  public void enter()
  {
    super.enter();
    // The interrupted state is told about the pause on entry, before the engine's EVENT_PAUSED
    // arrives.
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

  public void seekTo(int position)
  {
    previousState.seekTo(position);
  }

  public void setSource(Media media)
  {
    DefaultTransitions.setSourceDeferred(media);
  }

  public void loadChannel(Channel channel)
  {
    StateActions.setLoadChannelAction(previousState, channel);
  }

  public void loadDataSources()
  {
    StateActions.setLoadDataSourcesAction(previousState);
  }

  public void postStopped()
  {
    previousState.postStopped();
  }
}
