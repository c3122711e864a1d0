package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

/**
 * Holds native observer handles; created from native code.
 */
public class NativeObserverHold {
  public Long[] nativeObservers;

  /**
   * Private and called from native code; the array is stored uncopied.
   */
  @CalledByNative
  private NativeObserverHold(Long[] nativeObservers){
    this.nativeObservers = nativeObservers;
  }
}
