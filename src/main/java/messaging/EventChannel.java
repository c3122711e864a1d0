package messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.nio.ByteBuffer;

/**
 * A named channel that streams events to the other side once it listens ("listen" call) until it
 * cancels ("cancel" call).
 */
public final class EventChannel {
	public final BinaryMessenger messenger;
	public final String name;
	public final MethodCodec codec;

	public EventChannel(BinaryMessenger messenger, String name) {
		this(messenger, name, JsonMethodCodec.INSTANCE);
	}

	public EventChannel(BinaryMessenger messenger, String name, MethodCodec codec) {
		this.messenger = messenger;
		this.name = name;
		this.codec = codec;
	}

	/**
	 * A null handler unregisters the current one.
	 */
	@UiThread
	public void setStreamHandler(@Nullable StreamHandler handler) {
		messenger.setMessageHandler(name, handler == null ? null : new IncomingStreamRequestHandler(handler));
	}

	public interface StreamHandler {
		void onListen(Object arguments, EventSink events);

		void onCancel(Object arguments);
	}

	public interface EventSink {
		void success(Object event);

		void error(String errorCode, String errorMessage, Object errorDetails);

		void endOfStream();
	}

	public final class IncomingStreamRequestHandler implements BinaryMessenger.MessageHandler {
		public final StreamHandler handler;
		public EventSink activeSink;

		IncomingStreamRequestHandler(StreamHandler handler) {
			this.handler = handler;
		}

		@Override
		public void handleMessage(ByteBuffer message, @NonNull BinaryMessenger.BinaryReply reply) {
			final MethodCall call = codec.decodeMethodCall(message);
			if ("listen".equals(call.method)) {
				if (activeSink != null) {
					// A second listen restarts the stream.
					handler.onCancel(null);
				}
				activeSink = new Sink();
				try {
					handler.onListen(call.arguments, activeSink);
					reply.reply(codec.encodeSuccessEnvelope(null));
				} catch (RuntimeException e) {
					activeSink = null;
					reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
				}
			} else if ("cancel".equals(call.method)) {
				if (activeSink == null) {
					reply.reply(codec.encodeErrorEnvelope("error", "No active stream to cancel", null));
					return;
				}
				activeSink = null;
				try {
					handler.onCancel(call.arguments);
					reply.reply(codec.encodeSuccessEnvelope(null));
				} catch (RuntimeException e) {
					reply.reply(codec.encodeErrorEnvelope("error", e.getMessage(), null));
				}
			} else {
				reply.reply(null);
			}
		}

		final class Sink implements EventSink {
			boolean ended;

			@Override
			public void success(Object event) {
				if (ended || activeSink != this) {
					return;
				}
				messenger.send(name, codec.encodeSuccessEnvelope(event));
			}

			@Override
			public void error(String errorCode, String errorMessage, Object errorDetails) {
				if (ended || activeSink != this) {
					return;
				}
				messenger.send(name, codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
			}

			@Override
			public void endOfStream() {
				if (ended || activeSink != this) {
					return;
				}
				ended = true;
				messenger.send(name, null);
			}
		}
	}
}
