/*
 * Abstract Observer2 base whose only member is an empty public constructor.
 */
package app.target;

import app.rx.Observer2;

public abstract class BaseTarget<T> implements Observer2<T> {
    public BaseTarget() {
    }
}
