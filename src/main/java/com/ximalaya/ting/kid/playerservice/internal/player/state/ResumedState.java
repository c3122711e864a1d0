/*
 * Announces the resume, then immediately switches to the state it wraps.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import app.player6.AbstractPlayer;

class ResumedState
  extends State
{
  private State nextState;

  ResumedState(State nextState)
  {
    this.nextState = nextState;
  }

  public void dispatchEvent()
  {
    playerCore.notifyResumed(playerCore.getNextMedia());
  }

  public int getStateId()
  {
    return AbstractPlayer.STATE_RESUMED;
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

  public void enter()
  {
    super.enter();
    // The switch happens before the action runs, so a pending action stored on a PreparingState
    // executes with that state already current.
    playerCore.setState(nextState);
    if ((nextState instanceof PreparingState))
    {
      State.Action localAction = ((PreparingState) nextState).getAction();
      if (localAction != null)
        localAction.execute();
    }
  }

  public void seekTo(int position)
  {
    // A seek here is recorded as the player core's initial position rather than sent to the
    // engine.
    playerCore.setInitPosition(position);
  }
}
