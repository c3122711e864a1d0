package messaging;

import androidx.annotation.Nullable;

import java.nio.ByteBuffer;

/**
 * Converts values to and from message bytes. The JSON codec maps null to null in both directions.
 */
public interface MessageCodec<T> {
	/**
	 * Decodes a message from its binary representation.
	 *
	 * @param message the message bytes
	 * @return the decoded message object
	 */
	@Nullable
	T decodeMessage(@Nullable ByteBuffer message);

	/**
	 * Encodes a message as its binary representation.
	 *
	 * @param message the message object
	 * @return the encoded message bytes
	 */
	@Nullable
	ByteBuffer encodeMessage(@Nullable T message);

}
