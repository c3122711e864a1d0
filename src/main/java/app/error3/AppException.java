/*
 * Checked exception that adds no fields, constructors or behavior to Exception.
 */
package app.error3;

public class AppException extends Exception {
}
