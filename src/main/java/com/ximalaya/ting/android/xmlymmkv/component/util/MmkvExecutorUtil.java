/*
 * Shares one pool of ten numbered worker threads, submits tasks to it while ignoring null ones,
 * and resolves a class name to a class only if that class is a MmkvValueInfoCentreService.
 */
package com.ximalaya.ting.android.xmlymmkv.component.util;

import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.android.xmlymmkv.component.MmkvValueInfoCentreService;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class MmkvExecutorUtil {
  /**
   * At most ten tasks run at once; the rest wait in the pool's unbounded queue.
   */
  public static final ExecutorService executor = Executors.newFixedThreadPool(10,
      new MmkvThreadFactory());
  public static MMKV mmkv = null;
  public static int sequence = 0;

  public static final class MmkvThreadFactory implements ThreadFactory {

    /**
     * Static, so every factory shares one counter and threads are named Thread_XmMmkv_1,
     * Thread_XmMmkv_2 and so on.
     */
    public static final AtomicInteger threadCounter = new AtomicInteger(1);

    /**
     * {@inheritDoc}
     */
    @Override
    public Thread newThread(Runnable r) {

      String name = "Thread_XmMmkv_" + threadCounter.getAndIncrement();
      Thread thread = new Thread(r, name);

      return thread;
    }
  }

  public static final void execute(Runnable command) {
    if (command == null) {
      return;
    }
    executor.execute(command);
  }




  /**
   * Returns null for a null name, for a class that fails to load, or for one that is not a
   * MmkvValueInfoCentreService subtype.
   */
  public static <T extends MmkvValueInfoCentreService> Class<T> loadServiceClass(String className) {
    if (className == null) {
      return null;
    }

    try {
      Class<T> targetClass = (Class<T>) Class.forName(className);
      if(MmkvValueInfoCentreService.class.isAssignableFrom(targetClass)) {
        return targetClass;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
