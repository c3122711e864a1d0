package messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;

/**
 * A named channel for method calls coming in over a {@link BinaryMessenger}; each call is answered
 * through a {@link Result}.
 */
public class MethodChannel {
	public final BinaryMessenger messenger;
	public final String name;
	public final MethodCodec codec;

	/** With the standard codec, which Dart's channels use unless told otherwise (maps arrive as Maps). */
	public MethodChannel(@NonNull BinaryMessenger messenger, @NonNull String name) {
		this(messenger, name, StandardMethodCodec.INSTANCE);
	}

	public MethodChannel(@NonNull BinaryMessenger messenger, @NonNull String name, @NonNull MethodCodec codec) {
		this.messenger = messenger;
		this.name = name;
		this.codec = codec;
	}

	/**
	 * A null handler unregisters the current one.
	 */
	@UiThread
	public void setMethodCallHandler(@Nullable MethodCallHandler handler) {
		messenger.setMessageHandler(name, handler == null ? null : new IncomingMethodCallHandler(handler));
	}

	public interface MethodCallHandler {
		@UiThread
		void onMethodCall(@NonNull MethodCall call, @NonNull Result result);
	}

	/**
	 * Answers one method call: exactly one of the three should be called.
	 */
	public interface Result {
		void success(@Nullable Object result);

		void error(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);

		void notImplemented();
	}

	public final class IncomingMethodCallHandler implements BinaryMessenger.MessageHandler {
		public final MethodCallHandler handler;

		IncomingMethodCallHandler(MethodCallHandler handler) {
			this.handler = handler;
		}

		@Override
		@UiThread
		public void handleMessage(ByteBuffer message, @NonNull final BinaryMessenger.BinaryReply reply) {
			final MethodCall call = codec.decodeMethodCall(message);
			try {
				handler.onMethodCall(call, new Result() {
					@Override
					public void success(Object result) {
						reply.reply(codec.encodeSuccessEnvelope(result));
					}

					@Override
					public void error(String errorCode, String errorMessage, Object errorDetails) {
						reply.reply(codec.encodeErrorEnvelope(errorCode, errorMessage, errorDetails));
					}

					@Override
					public void notImplemented() {
						// An empty reply tells the caller that no such method exists.
						reply.reply(null);
					}
				});
			} catch (RuntimeException e) {
				StringWriter trace = new StringWriter();
				e.printStackTrace(new PrintWriter(trace));
				reply.reply(codec.encodeErrorEnvelopeWithStacktrace("error", e.getMessage(), null, trace.toString()));
			}
		}
	}
}
