package messaging;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * UTF-8 text to and from message bytes.
 */
final class Utf8 {
	static ByteBuffer encode(String text) {
		final byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		final ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
		buffer.put(bytes);
		return buffer;
	}

	static String decode(ByteBuffer message) {
		final byte[] bytes;
		final int offset;
		final int length = message.remaining();
		if (message.hasArray()) {
			bytes = message.array();
			offset = message.arrayOffset() + message.position();
		} else {
			bytes = new byte[length];
			message.duplicate().get(bytes);
			offset = 0;
		}
		return new String(bytes, offset, length, StandardCharsets.UTF_8);
	}
}
