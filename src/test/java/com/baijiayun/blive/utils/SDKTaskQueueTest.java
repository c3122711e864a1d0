package com.baijiayun.blive.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.baijiayun.blive.context.BLiveError;
import com.baijiayun.network.OkHttpHelper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * Live lessons: entering a live room runs its steps (network check, room token, room server) one
 * after another through SDKTaskQueue; a failed step pauses the queue until it is retried, and
 * leaving the room stops the queue so a late answer enters nothing.
 */
public class SDKTaskQueueTest {

    private final List<String> log = new ArrayList<>();

    private final SDKTaskQueue queue = new SDKTaskQueue(new SDKTaskQueue.BTaskQueueListener() {
        public void onTaskQueueShouldStart(SDKTaskQueue q) { log.add("start"); }
        public void onTaskQueueFinished(SDKTaskQueue q) { log.add("entered"); }
        public boolean areYouNeedPauseTheTaskQueue(SDKTaskQueue q, SDKTaskQueue.TaskItem item) {
            return item.getError() != null;
        }
    });

    /** A step that answers at once (failing on its first run when asked to), or never when slow. */
    private SDKTaskQueue.TaskItem<Boolean> step(String name, boolean failFirst, boolean slow) {
        return new SDKTaskQueue.TaskItem<Boolean>(null) {
            int runs;
            public String getTaskName() { return name; }
            public void onCancel() { log.add("cancel " + name); }
            public void run() {
                log.add(name);
                if (slow) return;
                if (failFirst && runs++ == 0) setError(new BLiveError(-1, "offline"));
                else setResult(true);
            }
        };
    }

    @Test
    public void stepsRunInOrderAndAFailedStepWaitsForItsRetry() {
        queue.addTaskItem(step("net", false, false));
        queue.addTaskItem(step("token", true, false));
        queue.addTaskItem(step("server", false, false));

        queue.start();
        assertEquals(List.of("start", "net", "token"), log);
        assertEquals(SDKTaskQueue.TaskQueueState.Paused, queue.getState());

        queue.retry();
        assertEquals(List.of("start", "net", "token", "token", "server", "entered"), log);
        assertEquals(SDKTaskQueue.TaskQueueState.Completed, queue.getState());
    }

    @Test
    public void stopCancelsEveryStepAndALateAnswerEntersNothing() {
        SDKTaskQueue.TaskItem<Boolean> server = step("server", false, true);
        queue.addTaskItem(step("net", false, false));
        queue.addTaskItem(server);
        queue.start();
        assertThrows(IllegalStateException.class, () -> queue.addTaskItem(step("late", false, false)));

        queue.stop();
        server.setResult(true);

        assertEquals(List.of("start", "net", "server", "cancel net", "cancel server"), log);
        assertEquals(SDKTaskQueue.TaskQueueState.Initial, queue.getState());
    }

    /** A live request's GET value holding "&", "=" or "#" reaches the server as that one value. */
    @Test
    public void getValuesReachTheServerWhole() {
        Request request = OkHttpHelper.newGetCall("https://live.example/room", Map.of("q", "a&b=c#d"));
        assertEquals("a&b=c#d", request.url().queryParameter("q"));
    }
}
