/*
 * Checked exception with no fields or constructors beyond the default.
 */
package app.config2;

public class ServiceException extends Exception {
}
