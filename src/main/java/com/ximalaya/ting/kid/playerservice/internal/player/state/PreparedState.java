package com.ximalaya.ting.kid.playerservice.internal.player.state;

import player.AbstractPlayer;

/**
 * Transient state. On entry it announces prepared and moves straight on to the forwarding state
 * that waited behind it.
 */
class PreparedState
  extends State
{
  private ForwardingState nextState;

  PreparedState(ForwardingState paramForwardingState)
  {
    nextState = paramForwardingState;
  }

  protected int getStateId()
  {
    return AbstractPlayer.STATE_PREPARED;
  }

  void dispatchEvent()
  {
    playerCore.notifyPrepared(playerCore.getNextMedia());
  }

  protected void enter()
  {
    super.enter();
    playerCore.setState(nextState);
  }
}
