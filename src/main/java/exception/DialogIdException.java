package exception;

/**
 * Thrown when a dialog is shown without the id that the firework frequency control needs.
 */
public class DialogIdException extends RuntimeException {

    public DialogIdException(String message) {
        super(message);
    }
}
