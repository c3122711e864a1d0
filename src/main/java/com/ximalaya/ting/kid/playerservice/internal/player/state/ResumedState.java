package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

import player.AbstractPlayer;

/**
 * Transient state that announces resumed and hands control back to the state that was paused.
 */
class ResumedState
  extends State
{
  private State nextState;

  ResumedState(State paramState)
  {
    nextState = paramState;
  }

  void dispatchEvent()
  {
    playerCore.notifyResumed(playerCore.getNextMedia());
  }

  protected int getStateId()
  {
    return AbstractPlayer.STATE_RESUMED;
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

  protected void enter()
  {
    super.enter();
    playerCore.setState(nextState);
    // A pending action on a PreparingState runs only after that state has been set again.
    if ((nextState instanceof PreparingState))
    {
      State.Action localAction = ((PreparingState) nextState).getAction();
      if (localAction != null)
        localAction.execute();
    }
  }

  void seekTo(int paramInt)
  {
    // The seek is stored as the initial position rather than sent to the player.
    playerCore.setInitPosition(paramInt);
  }
}
