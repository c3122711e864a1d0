/*
 * Runs a chain of tasks one after another, with each task reporting its own end, and supports
 * pause, resume, retry and restart. Tasks form a doubly linked list behind a fixed header item,
 * and pointTaskItem marks the running task. start() steps past the header and runs the first task.
 * When a task calls setResult, setError or setCancel, setItemFinish notifies the listeners and
 * then either advances or parks the queue in Paused. Running off the tail sets Completed, and a
 * task that finishes inside its own run() starts the next one in the same call stack.
 */
package com.baijiayun.blive.utils;

import com.baijiayun.blive.context.BLiveError;

public class SDKTaskQueue {

    public enum TaskQueueState {
        Initial,
        Started,
        Paused,
        Completed,
    }

    public interface BTaskQueueListener {
        /**
         * 第一个item将要开始执行
         */
        void onTaskQueueShouldStart(SDKTaskQueue queue);

        /**
         * 所有item执行结束
         */
        void onTaskQueueFinished(SDKTaskQueue queue);

        /**
         * 是否需要暂停，当onTaskCompleted已经返回时询问
         */
        boolean areYouNeedPauseTheTaskQueue(SDKTaskQueue taskQueue, TaskItem taskItem);
    }

    public interface BTaskItemListener {
        /**
         * 当任务将要执行时告知
         */
        void onTaskShouldRun(TaskItem taskItem);

        /**
         * 当任务完成时告知
         */
        void onTaskCompleted(TaskItem taskItem);
    }

    /**
     * Subclasses implement run() and must later call setResult, setError or setCancel, since only
     * those move the queue on.
     */
    public abstract static class TaskItem<T> {

        public TaskItem previous;
        public TaskItem next;
        public BTaskItemListener listener;
        public SDKTaskQueue parent;
        public T result;
        public BLiveError error;

        public abstract String getTaskName();

        public BLiveError getError() {
            return error;
        }

        public TaskItem getNextTaskItem() {
            return next;
        }

        public TaskItem getPreviousTaskItem() {
            return previous;
        }

        public SDKTaskQueue getQueue() {
            return parent;
        }

        public T getResult() {
            return result;
        }

        /**
         * 开始任务
         */
        public abstract void run();

        /**
         * 取消任务
         */
        public void onCancel() {

        }

        public TaskItem(BTaskItemListener listener) {
            this.listener = listener;
        }


        /**
         * 取消自身
         */
        public final void setCancel() {
            // onCancel runs first; the queue then treats the cancel as an ordinary completion and
            // advances if this item is current.
            this.onCancel();
            if (this.parent != null) {
                this.parent.setItemCancelled(this);
            }
        }

        /**
         * 设置error并告知onTaskCompleted
         * @param error 设置error
         */
        public final void setError(BLiveError error) {
            this.error = error;
            if (parent != null) {
                this.parent.setItemFinish(this);
            }
        }


        /**
         * 设置result并告知onTaskCompleted
         * @param result 结果
         */
        public final void setResult(T result) {
            // Clears error, while setError leaves any earlier result in place.
            this.result = result;
            this.error = null;
            if (parent != null) {
                this.parent.setItemFinish(this);
            }
        }
    }

    private BTaskQueueListener listener;

    /**
     * Sentinel header at index 0, which start() always steps past.
     */
    private TaskItem<Object> taskQueue;

    /**
     * Points at the header before start and, while paused, at the last finished task, so resuming
     * runs the task after it.
     */
    private TaskItem pointTaskItem;

    private TaskQueueState state = TaskQueueState.Initial;

    private int mTaskCount = 0;

    public SDKTaskQueue(BTaskQueueListener listener) {
        this.listener = listener;
        this.taskQueue = new TaskItem<Object>(null) {
            @Override
            public void run() {

            }

            @Override
            public String getTaskName() {
                return "Header of taskQueue";
            }
        };
        this.pointTaskItem = this.taskQueue;
    }

    /**
     * 添加任务
     */
    public <T> void addTaskItem(TaskItem<T> item) {
        if (!(this.state == TaskQueueState.Initial || this.state == TaskQueueState.Paused)) {
            throw new IllegalStateException("Cannot add task item while state is not initial");
        }

        if (item.parent != null && item.parent != this) {
            throw new IllegalArgumentException("item has parent.");
        }

        // This links after the real tail and sets item.next to null. While paused, pointTaskItem
        // stays on the current item.
        TaskItem tail = this.pointTaskItem;
        while (tail.next != null) {
            tail = tail.next;
        }
        tail.next = item;
        item.previous = tail;
        item.next = null;
        item.parent = this;
        // In Initial the pointer follows the tail, but start() resets it to the header, so the run
        // still begins at the first item.
        if (this.state == TaskQueueState.Initial) {
            this.pointTaskItem = item;
        }
        mTaskCount++;
    }

    /**
     * <p>添加任务子任务</p>
     * <p>注意: 只将taskItem添加到queue的末尾并不启动它</p>
     */
    public <T> void appendTaskItemAtTailDuringProcessing(TaskItem<T> taskItem) {
        if (!(this.state == TaskQueueState.Initial || this.state == TaskQueueState.Paused)) {
            throw new IllegalStateException("Cannot add task item while state is not initial");
        }

        if (taskItem.parent != null && taskItem.parent != this) {
            throw new IllegalArgumentException("item has parent.");
        }

        // Unlike addTaskItem, this leaves pointTaskItem alone in every state and does not reset
        // taskItem.next.
        TaskItem item = pointTaskItem;
        while (item.next != null) {
            item = item.next;
        }

        item.next = taskItem;
        taskItem.previous = item;
        taskItem.parent = this;
        mTaskCount++;
    }

    /**
     * Counts previous links back to the header at position 0, so for header, A, B the result for B
     * is 2.
     */
    public int getIndexOfTask(TaskItem item) {
        TaskItem point = item;
        int index = 0;
        while(point.previous != null) {
            point = point.previous;
            index++;
        }
        return index;
    }

    public TaskItem getPointTaskItem() {
        return pointTaskItem;
    }

    public TaskQueueState getState() {
        return state;
    }

    public int getTaskCount() {
        return mTaskCount;
    }

    /**
     * 暂停任务
     */
    public void pause() {
        // Only the state is marked, so the current task keeps running, and when it finishes
        // setItemFinish holds the pointer on it.
        if (pointTaskItem == null) {
            return;
        }
        state = TaskQueueState.Paused;
    }

    /**
     * 重启任务
     */
    public void restart() {
        // Back to the header and Initial, so start() announces the run again and begins at the
        // first item; old results stay on the items until overwritten.
        pointTaskItem = this.taskQueue;
        state = TaskQueueState.Initial;
        start();
    }

    /**
     * 继续任务
     */
    public void resume() {
        // From Paused, start() skips the start notice and runs the item after the pointer. A
        // current task that has not reported yet is passed over, and its later report is ignored.
        start();
    }

    /**
     * 重试当前Item task
     */
    public void retry() {
        // Reruns the current task without advancing and sets Started even if the queue was Paused.
        TaskItem taskItem = pointTaskItem;
        taskItem.error = null;
        this.state = TaskQueueState.Started;
        runTaskItem(taskItem);
    }

    /**
     * 设置当前Item task为完成状态
     */
    public void setItemCancelled(TaskItem item) {
        setItemFinish(item);
    }

    /**
     * 设置当前Item task为完成状态
     */
    public void setItemFinish(TaskItem item) {
        // Only the item under the pointer can advance the queue, so reports from any other item
        // are ignored.
        if (this.pointTaskItem != item) {
            return;
        }

        if (item.listener != null) {
            item.listener.onTaskCompleted(item);
        }

        boolean needPause = false;
        if (this.listener != null) {
            needPause = listener.areYouNeedPauseTheTaskQueue(this, item);
        }

        // Either a listener request or an earlier pause() keeps the pointer on the finished item
        // and sets Paused.
        if (!needPause && this.state != TaskQueueState.Paused) {
            this.pointTaskItem = this.pointTaskItem.next;
            runTaskItem(this.pointTaskItem);
        } else {
            this.state = TaskQueueState.Paused;
        }
    }

    /**
     * 启动task
     */
    public void start() {
        // Started and Completed are no-ops, so a finished queue runs again only through restart().
        if (this.state == TaskQueueState.Started) {
            return;
        }

        if (this.state == TaskQueueState.Completed) {
            return;
        }

        if (this.state == TaskQueueState.Initial) {
            this.pointTaskItem = this.taskQueue;
            if (this.listener != null) {
                this.listener.onTaskQueueShouldStart(this);
            }
        }

        this.state = TaskQueueState.Started;
        this.pointTaskItem = this.pointTaskItem.next;
        runTaskItem(this.pointTaskItem);
    }

    private void runTaskItem(TaskItem taskItem) {
        if (taskItem == null) {
            this.state = TaskQueueState.Completed;
            if (this.listener != null) {
                this.listener.onTaskQueueFinished(this);
            }
            return;
        }

        if (taskItem.listener != null) {
            taskItem.listener.onTaskShouldRun(taskItem);
        }

        // An exception from run() is only logged, and the queue stays Started on that task until
        // it reports or retry() reruns it.
        try {
            taskItem.run();
        } catch (Exception e) {
            BLiveLogger.e(e);
        }
    }

    public void stop() {
        TaskItem point = this.taskQueue.next;
        this.pointTaskItem = point;
        // The pointer moves ahead before each node is unlinked, which keeps the rest of the chain
        // reachable.
        while (this.pointTaskItem != null) {
            this.pointTaskItem = this.pointTaskItem.next;
            point.previous = null;
            point.next = null;
            point.parent = null;
            point.result = null;
            point.listener = null;
            point.error = null;
            // parent and listener are already cleared, so setCancel only calls onCancel here, with
            // no onTaskCompleted and no advance into the next item.
            point.setCancel();
            point = this.pointTaskItem;
        }
        this.pointTaskItem = this.taskQueue;
        this.taskQueue.next = null;
        mTaskCount = 0;
        // The queue listener is not told, and the emptied queue can be filled and started again.
        this.state = TaskQueueState.Initial;
    }
}
