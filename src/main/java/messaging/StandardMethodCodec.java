package messaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The standard binary method codec: each value is a type byte followed by its data in native byte
 * order; a call is the method name then its arguments, an envelope a 0 byte and the result, or a
 * 1 byte and code, message, details (and stacktrace).
 */
public final class StandardMethodCodec implements MethodCodec {
	public static final StandardMethodCodec INSTANCE = new StandardMethodCodec();

	private static final boolean LITTLE_ENDIAN = ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN;
	private static final byte NULL = 0;
	private static final byte TRUE = 1;
	private static final byte FALSE = 2;
	private static final byte INT = 3;
	private static final byte LONG = 4;
	private static final byte DOUBLE = 6;
	private static final byte STRING = 7;
	private static final byte BYTE_ARRAY = 8;
	private static final byte INT_ARRAY = 9;
	private static final byte LONG_ARRAY = 10;
	private static final byte DOUBLE_ARRAY = 11;
	private static final byte LIST = 12;
	private static final byte MAP = 13;
	private static final byte FLOAT_ARRAY = 14;

	@NonNull
	@Override
	public ByteBuffer encodeMethodCall(@NonNull MethodCall methodCall) {
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		writeValue(stream, methodCall.method);
		writeValue(stream, methodCall.arguments);
		return toBuffer(stream);
	}

	@NonNull
	@Override
	public MethodCall decodeMethodCall(@NonNull ByteBuffer methodCall) {
		methodCall.order(ByteOrder.nativeOrder());
		final Object method = readValue(methodCall);
		final Object arguments = readValue(methodCall);
		if (method instanceof String && !methodCall.hasRemaining()) {
			return new MethodCall((String) method, arguments);
		}
		throw new IllegalArgumentException("Method call corrupted");
	}

	@NonNull
	@Override
	public ByteBuffer encodeSuccessEnvelope(@Nullable Object result) {
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(0);
		writeValue(stream, result);
		return toBuffer(stream);
	}

	@NonNull
	@Override
	public ByteBuffer encodeErrorEnvelope(@NonNull String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(1);
		writeValue(stream, errorCode);
		writeValue(stream, errorMessage);
		writeValue(stream, errorDetails);
		return toBuffer(stream);
	}

	@NonNull
	@Override
	public ByteBuffer encodeErrorEnvelopeWithStacktrace(@NonNull String errorCode, @Nullable String errorMessage,
	                                                    @Nullable Object errorDetails, @Nullable String errorStacktrace) {
		final ByteArrayOutputStream stream = new ByteArrayOutputStream();
		stream.write(1);
		writeValue(stream, errorCode);
		writeValue(stream, errorMessage);
		writeValue(stream, errorDetails);
		writeValue(stream, errorStacktrace);
		return toBuffer(stream);
	}

	@NonNull
	@Override
	public Object decodeEnvelope(@NonNull ByteBuffer envelope) {
		envelope.order(ByteOrder.nativeOrder());
		final byte flag = envelope.get();
		if (flag == 0) {
			final Object result = readValue(envelope);
			if (!envelope.hasRemaining()) {
				return result;
			}
		} else if (flag == 1) {
			final Object code = readValue(envelope);
			final Object message = readValue(envelope);
			final Object details = readValue(envelope);
			if (code instanceof String && (message == null || message instanceof String) && !envelope.hasRemaining()) {
				throw new ChannelException((String) code, (String) message, details);
			}
		}
		throw new IllegalArgumentException("Envelope corrupted");
	}

	private static ByteBuffer toBuffer(ByteArrayOutputStream stream) {
		final byte[] bytes = stream.toByteArray();
		final ByteBuffer buffer = ByteBuffer.allocateDirect(bytes.length);
		buffer.put(bytes);
		return buffer;
	}

	private static void writeSize(ByteArrayOutputStream stream, int value) {
		if (value < 254) {
			stream.write(value);
		} else if (value <= 0xffff) {
			stream.write(254);
			writeBytes(stream, value, 2);
		} else {
			stream.write(255);
			writeBytes(stream, value, 4);
		}
	}

	private static void writeBytes(ByteArrayOutputStream stream, long value, int count) {
		for (int i = 0; i < count; i++) {
			final int shift = LITTLE_ENDIAN ? 8 * i : 8 * (count - 1 - i);
			stream.write((int) (value >>> shift) & 0xff);
		}
	}

	private static void writeAlignment(ByteArrayOutputStream stream, int alignment) {
		final int mod = stream.size() % alignment;
		if (mod != 0) {
			for (int i = 0; i < alignment - mod; i++) {
				stream.write(0);
			}
		}
	}

	private static void writeValue(ByteArrayOutputStream stream, Object value) {
		if (value == null || value.equals(null)) {
			stream.write(NULL);
		} else if (value instanceof Boolean) {
			stream.write((Boolean) value ? TRUE : FALSE);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			stream.write(INT);
			writeBytes(stream, ((Number) value).intValue(), 4);
		} else if (value instanceof Long) {
			stream.write(LONG);
			writeBytes(stream, (Long) value, 8);
		} else if (value instanceof Float || value instanceof Double) {
			stream.write(DOUBLE);
			writeAlignment(stream, 8);
			writeBytes(stream, Double.doubleToLongBits(((Number) value).doubleValue()), 8);
		} else if (value instanceof CharSequence) {
			stream.write(STRING);
			final byte[] bytes = value.toString().getBytes(StandardCharsets.UTF_8);
			writeSize(stream, bytes.length);
			stream.write(bytes, 0, bytes.length);
		} else if (value instanceof byte[]) {
			stream.write(BYTE_ARRAY);
			final byte[] bytes = (byte[]) value;
			writeSize(stream, bytes.length);
			stream.write(bytes, 0, bytes.length);
		} else if (value instanceof int[]) {
			stream.write(INT_ARRAY);
			final int[] array = (int[]) value;
			writeSize(stream, array.length);
			writeAlignment(stream, 4);
			for (int n : array) {
				writeBytes(stream, n, 4);
			}
		} else if (value instanceof long[]) {
			stream.write(LONG_ARRAY);
			final long[] array = (long[]) value;
			writeSize(stream, array.length);
			writeAlignment(stream, 8);
			for (long n : array) {
				writeBytes(stream, n, 8);
			}
		} else if (value instanceof double[]) {
			stream.write(DOUBLE_ARRAY);
			final double[] array = (double[]) value;
			writeSize(stream, array.length);
			writeAlignment(stream, 8);
			for (double d : array) {
				writeBytes(stream, Double.doubleToLongBits(d), 8);
			}
		} else if (value instanceof float[]) {
			stream.write(FLOAT_ARRAY);
			final float[] array = (float[]) value;
			writeSize(stream, array.length);
			writeAlignment(stream, 4);
			for (float f : array) {
				writeBytes(stream, Float.floatToIntBits(f), 4);
			}
		} else if (value instanceof List) {
			stream.write(LIST);
			final List<?> list = (List<?>) value;
			writeSize(stream, list.size());
			for (Object o : list) {
				writeValue(stream, o);
			}
		} else if (value instanceof Map) {
			stream.write(MAP);
			final Map<?, ?> map = (Map<?, ?>) value;
			writeSize(stream, map.size());
			for (Map.Entry<?, ?> entry : map.entrySet()) {
				writeValue(stream, entry.getKey());
				writeValue(stream, entry.getValue());
			}
		} else {
			throw new IllegalArgumentException("Unsupported value: '" + value + "' of type '" + value.getClass() + "'");
		}
	}

	private static int readSize(ByteBuffer buffer) {
		final int value = buffer.get() & 0xff;
		if (value < 254) {
			return value;
		} else if (value == 254) {
			return buffer.getChar();
		}
		return buffer.getInt();
	}

	private static void readAlignment(ByteBuffer buffer, int alignment) {
		final int mod = buffer.position() % alignment;
		if (mod != 0) {
			buffer.position(buffer.position() + alignment - mod);
		}
	}

	private static Object readValue(ByteBuffer buffer) {
		if (!buffer.hasRemaining()) {
			throw new IllegalArgumentException("Message corrupted");
		}
		final byte type = buffer.get();
		switch (type) {
			case NULL:
				return null;
			case TRUE:
				return true;
			case FALSE:
				return false;
			case INT:
				return buffer.getInt();
			case LONG:
				return buffer.getLong();
			case DOUBLE:
				readAlignment(buffer, 8);
				return buffer.getDouble();
			case STRING: {
				final byte[] bytes = new byte[readSize(buffer)];
				buffer.get(bytes);
				return new String(bytes, StandardCharsets.UTF_8);
			}
			case BYTE_ARRAY: {
				final byte[] bytes = new byte[readSize(buffer)];
				buffer.get(bytes);
				return bytes;
			}
			case INT_ARRAY: {
				final int[] array = new int[readSize(buffer)];
				readAlignment(buffer, 4);
				buffer.asIntBuffer().get(array);
				buffer.position(buffer.position() + 4 * array.length);
				return array;
			}
			case LONG_ARRAY: {
				final long[] array = new long[readSize(buffer)];
				readAlignment(buffer, 8);
				buffer.asLongBuffer().get(array);
				buffer.position(buffer.position() + 8 * array.length);
				return array;
			}
			case DOUBLE_ARRAY: {
				final double[] array = new double[readSize(buffer)];
				readAlignment(buffer, 8);
				buffer.asDoubleBuffer().get(array);
				buffer.position(buffer.position() + 8 * array.length);
				return array;
			}
			case FLOAT_ARRAY: {
				final float[] array = new float[readSize(buffer)];
				readAlignment(buffer, 4);
				buffer.asFloatBuffer().get(array);
				buffer.position(buffer.position() + 4 * array.length);
				return array;
			}
			case LIST: {
				final int size = readSize(buffer);
				final List<Object> list = new ArrayList<>(size);
				for (int i = 0; i < size; i++) {
					list.add(readValue(buffer));
				}
				return list;
			}
			case MAP: {
				final int size = readSize(buffer);
				final Map<Object, Object> map = new HashMap<>();
				for (int i = 0; i < size; i++) {
					map.put(readValue(buffer), readValue(buffer));
				}
				return map;
			}
			default:
				throw new IllegalArgumentException("Message corrupted");
		}
	}
}
