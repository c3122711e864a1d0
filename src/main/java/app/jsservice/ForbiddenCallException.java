/*
 * Checked exception with a fixed message and no cause.
 */
package app.jsservice;

public class ForbiddenCallException extends Exception {

    public ForbiddenCallException() {
        super("old YA.js is now forbidden! please update to ly.js or contact us!");
    }
}
