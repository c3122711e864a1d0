package messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * Turns method calls and their result envelopes into message bytes and back.
 */
public interface MethodCodec {
	@NonNull
	ByteBuffer encodeMethodCall(@NonNull MethodCall methodCall);

	@NonNull
	MethodCall decodeMethodCall(@NonNull ByteBuffer methodCall);

	@NonNull
	ByteBuffer encodeSuccessEnvelope(@Nullable Object result);

	@NonNull
	ByteBuffer encodeErrorEnvelope(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails);

	@NonNull
	ByteBuffer encodeErrorEnvelopeWithStacktrace(@NonNull String errorCode, @Nullable String errorMessage,
	                                             @Nullable Object errorDetails, @Nullable String errorStacktrace);

	@NonNull
	Object decodeEnvelope(@NonNull ByteBuffer envelope);
}
