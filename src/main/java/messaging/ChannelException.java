package messaging;

/**
 * Thrown when an error is encountered during message interchange.
 */
public class ChannelException extends RuntimeException {
	/**
	 * Error code taken from an error envelope; details may be any decoded JSON value or null.
	 */
	public final String code;

	public final Object details;

	public ChannelException(String code, String message, Object details) {
		super(message);
		this.code = code;
		this.details = details;
	}
}
