/*
 * Builds one value lazily with create() under double-checked locking; a null result gets created
 * again.
 */
package app.util2;

public abstract class Lazy<T> {

  public volatile T value;

  public abstract T create();

  public final T getValue() {
    if (value == null) {
      synchronized (this) {
        if (value == null) {
          value = create();
        }
      }
    }
    return value;
  }
}
