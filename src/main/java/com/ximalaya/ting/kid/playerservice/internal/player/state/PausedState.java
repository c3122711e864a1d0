/*
 * Holds the player paused while remembering the state it interrupted, so that resume, play, stop,
 * seek and loading requests are applied to that earlier state. Prepared and error events are also
 * resolved against the remembered state, and a stop reaches it through postStopped. A NEXT
 * schedule is stored as a pending action instead of switching right away, while other scheduling
 * types switch immediately.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player.base.LogSink;
import app.player6.AbstractPlayer;

class PausedState
  extends State
{
  private State previousState;
  private boolean notifyRemote;

  PausedState(State previousState, boolean notifyRemote)
  {
    this.previousState = previousState;
    this.notifyRemote = notifyRemote;
  }

  public void handleEvent(int eventId, Object data)
  {
    if (eventId == EVENT_PREPARED)
      StateActions.attachPrepared(previousState);
    else if (eventId == EVENT_ERROR) {
      LogSink.logValue("Paused", data);
      playerCore.setState(new ErrorState(previousState, (Throwable) data));
    }
  }

  public int getStateId()
  {
    return AbstractPlayer.STATE_PAUSED;
  }

  public void dispatchEvent()
  {
    playerCore.notifyPaused(playerCore.getNextMedia(), playerCore.getEngine().getPauseCause());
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
    // The flag is carried over from PausingState and decides whether the remote side is also
    // stopped on entry.
    if (notifyRemote) {
      playerCore.getRemote().stop();
    }
  }

  public void stop()
  {
    DefaultTransitions.stopFrom(previousState);
  }

  public void seekTo(int position)
  {
    // Seeking a media state records the new position in it and then resumes. A patch is never
    // seeked, so that request only resumes it. Any other remembered state uses the default seek.
    if ((previousState instanceof PlayingMediaState)) {
      previousState.seekTo(position);
      resume();
    }
    else if ((previousState instanceof PlayingPatchState)) {
      resume();
    }
    else {
      super.seekTo(position);
    }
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
    super.postStopped();
    previousState.postStopped();
  }
}
