/*
 * Holds a single global static int counter that starts at zero.
 */
package app.callback2;

public class SharedState {
    public static int count = 0;
}
