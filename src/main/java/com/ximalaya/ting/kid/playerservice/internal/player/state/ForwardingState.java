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
}
