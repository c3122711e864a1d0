/*
 * Base worker thread built around a wait/work loop. run waits on lock while waiting is true, calls
 * prepare and, when woken, calls onStart and then doWork again and again until quit is set. It
 * then calls end, which reports the stop, clears the listener and calls onRelease. Other threads
 * drive it through wakeUp, setWaiting, quit and requestStop, and post messages with
 * sendArgs2Queue. Subclasses supply doWork, prepare and onRelease. The listener gets onThreadStall
 * with 1 on start, 0 on pause and 2 on end, and gets onThreadException on errors.
 */
package recorder;

import android.text.TextUtils;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

import app.crash.ExceptionListener;
import app.recorder.EventMessage;
import app.util5.Logger2;

public abstract class RecordThread extends Thread{
    public ExceptionListener listener;
    /**
     * Starts true, so a newly started thread waits until the first wakeUp.
     */
    public volatile boolean waiting = true;
    public volatile boolean started = false;
    public volatile boolean quit = false;
    /**
     * A zero-length array used only as the monitor for wait and notify.
     */
    public final Object lock = new byte[0];
    public BlockingQueue<EventMessage> queue = new LinkedBlockingDeque<>();

    public RecordThread(String name){
        super(name);
    }

    //线程工作停止
    public void end(){
        if (PcmDumper.debug) Logger2.info("AudioRecorder", getName()+" onEnd...");
        started = false;
        waiting = true;
        if (listener != null){
            // The end is reported before the listener is cleared below.
            listener.onThreadStall(this, 2);
        }
        if (queue!=null){
            // The queue is nulled only when it still holds messages; an empty queue is kept, and
            // once nulled, sendArgs2Queue drops messages.
            if (!queue.isEmpty()){
                queue.clear();
                queue = null;
            }
        }
        listener = null;
        onRelease();
    }

    public void reportError(int type, String msg, Throwable t) {
        // Setting quit makes run leave its loop after the current doWork returns and then call
        // end.
        quit = true;
        Logger2.error("AudioRecorder", msg, t);
        if (listener != null) listener.onThreadException(this, type, msg, t);
    }

    public void notifyPaused() {
        // Reports 0 only on a started-to-paused transition, so repeated waits notify once.
        if (started) {
            started = false;
            if (listener != null) listener.onThreadStall(this, 0);
        }
    }

    public void onStart() {
        // Reports 1 once per pause-to-start transition; start and wait logging skips the thread
        // named "_FinalMixer".
        if (!started) {
            if (PcmDumper.debug){
                if (!TextUtils.isEmpty(getName()) && !getName().equals("_FinalMixer")){
                    Logger2.info("AudioRecorder", getName()+" onStart...");
                }
            }
            started = true;
            if (listener != null) listener.onThreadStall(this, 1);
        }
    }

    public void requestStop() {
        // Does nothing before start or after the thread has died, so quit stays false in those
        // cases.
        if (isAlive()) {
            quit();
        }
    }

    public void setWaiting() {
        // Sends no notify; the loop sees it after the current doWork returns and then waits.
        waiting = true;
    }

    public void setExceptionListener(ExceptionListener listener) {
        this.listener = listener;
    }

    public void sendArgs2Queue(int type, Object... args) {
        Logger2.info("AudioRecorder", getName()+" sendArgs2Queue type:"+type);
        // The message is built even when the queue is null and then dropped.
        EventMessage msg = EventMessage.obtain();
        msg.setWhat(type);
        msg.setArgs(args);
        if (queue != null){
            queue.offer(msg);
        }
    }

    public final boolean isWaitRequired() {
        // Always false, so waiting alone decides whether the loop waits.
        return false;
    }

    public void quit() {
        quit = true;
        wakeUp();
    }

    public void wakeUp() {
        // waiting is cleared before taking the lock. run checks it again while holding the lock,
        // so a wakeUp can't fall between that check and wait and be missed.
        waiting = false;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (true) {
            if (quit) break;
            if (isWaitRequired() || waiting) {
                notifyPaused();
                synchronized (lock) {
                    try {
                        if (PcmDumper.debug){
                            if (!TextUtils.isEmpty(getName()) && !getName().equals("_FinalMixer")){
                                Logger2.info("AudioRecorder", getName()+" 进入等待...");
                            }
                        }
                        // The repeated check under the lock skips wait when wakeUp came in after
                        // the check above.
                        if (isWaitRequired() || waiting) lock.wait();
                        if (PcmDumper.debug){
                            if (!TextUtils.isEmpty(getName()) && !getName().equals("_FinalMixer")){
                                Logger2.info("AudioRecorder", getName()+" 结束等待，开始工作...");
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs on every pass, including right after a wake from wait, before quit is checked
            // again.
            prepare();
            if (quit) break;
            // waiting may have been set again meanwhile; in that case the loop goes back to
            // waiting without calling doWork.
            if (!waiting) {
                onStart();
                try {
                    doWork();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any doWork exception is reported as an inner error, which sets quit and ends
                    // the thread.
                    reportInnerError("doRealWork", e);
                }
            }
        }
        // end runs on this thread once the loop exits, so onRelease runs here as well.
        end();
    }

    public void reportInnerError(String msg, Throwable t) {
        reportError(com.ximalaya.mediaprocessor.Error.kInnerError.getErrNum(), msg, t);
    }

    public abstract void doWork();

    public abstract void prepare();

    public abstract void onRelease();
}
