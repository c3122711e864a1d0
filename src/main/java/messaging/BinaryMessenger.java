package messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A messenger which sends binary messages and receives binary replies.
 */
public interface BinaryMessenger {
	/**
	 * Options for makeTaskQueue; isBackground is true unless changed.
	 */
	class TaskQueueOptions {
		public boolean isBackground = true;

		public boolean isBackground() {
			return isBackground;
		}
	}

	@UiThread
	TaskQueue makeBackgroundTaskQueue();

	@UiThread
	TaskQueue makeTaskQueue(TaskQueueOptions options);

	/**
	 * Sends a binary message.
	 *
	 * @param channel
	 * the name of the channel.
	 * @param message
	 * the message.
	 */
	@UiThread
	void send(@NonNull String channel, @Nullable ByteBuffer message);

	/**
	 * Sends a binary message.
	 *
	 * @param channel
	 * the name of the channel.
	 * @param message
	 * the message.
	 * @param callback
	 * a callback for receiving a reply.
	 */
	@UiThread
	void sendWithReply(@NonNull String channel, @Nullable ByteBuffer message, @Nullable BinaryReply callback);

	/**
	 * Registers a message handler for incoming binary messages.
	 *
	 * @param channel
	 * the name of the channel.
	 * @param handler
	 * the handler.
	 */
	@UiThread
	void setMessageHandler(@NonNull String channel, @Nullable MessageHandler handler);

	/**
	 * Same as setMessageHandler, but the handler is tied to the given task queue.
	 */
	@UiThread
	void setMessageHandlerWithQueue(@NonNull String channel, @Nullable MessageHandler handler, @Nullable TaskQueue taskQueue);

	/**
	 * Receives the reply bytes, which may be null.
	 */
	interface BinaryReply {
		void reply(@Nullable ByteBuffer reply);
	}

	/**
	 * Handler for incoming binary messages.
	 */
	interface MessageHandler {
		/**
		 * Handles the specified message.
		 *
		 * @param message
		 * the message.
		 * @param reply
		 * the reply callback.
		 */
		@UiThread
		void handleMessage(@Nullable ByteBuffer message, @NonNull BinaryReply reply) throws IOException;
	}

	/**
	 * Opaque handle with no members; it is only passed back to setMessageHandlerWithQueue.
	 */
	interface TaskQueue {
	}
}
