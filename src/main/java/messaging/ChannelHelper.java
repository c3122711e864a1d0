/*
 * Creates a task queue from the given messenger using default options, whose isBackground field
 * starts as true.
 */
package messaging;

import androidx.annotation.UiThread;

public final class ChannelHelper {
	@UiThread
	public static BinaryMessenger.TaskQueue createChannel(BinaryMessenger binaryMessenger) {
		BinaryMessenger.TaskQueue taskQueue = binaryMessenger.makeTaskQueue(new BinaryMessenger.TaskQueueOptions());
		return taskQueue;
	}
}
