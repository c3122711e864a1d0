/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package player2;

public class PlayerException extends RuntimeException {
    public PlayerException(String message) {
        super(message);
    }
}
