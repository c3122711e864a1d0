/*
 * Marks preparation as done: dispatchEvent reports the next media as prepared, and entering
 * switches at once to the wrapped playing or patch state.
 */
package com.ximalaya.ting.kid.playerservice.internal.player.state;

import app.player6.AbstractPlayer;

class PreparedState
  extends State
{
  private ForwardingState nextState;

  PreparedState(ForwardingState nextState)
  {
    this.nextState = nextState;
  }

  public int getStateId()
  {
    return AbstractPlayer.STATE_PREPARED;
  }

  public void dispatchEvent()
  {
    playerCore.notifyPrepared(playerCore.getNextMedia());
  }

  public void enter()
  {
    super.enter();
    playerCore.setState(nextState);
  }
}
