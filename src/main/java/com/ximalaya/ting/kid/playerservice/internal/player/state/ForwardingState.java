package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

/**
 * Waitable base for the playing states. Scheduling, stop, source changes and pause all pass
 * straight to DefaultTransitions.
 */
abstract class ForwardingState
  extends WaitableState
{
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
}
