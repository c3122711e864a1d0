package com.ximalaya.ting.kid.playerservice.internal.player.state;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;

/**
 * Waitable base for the playing states. Scheduling, stop, source changes and pause all pass
 * straight to StateController.
 */
abstract class ForwardingState
  extends WaitableState
{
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
}
