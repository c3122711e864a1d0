package app.player;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Listeners of a player: may be added or removed while they are being called.
 */
public class ListenerSet<T> extends CopyOnWriteArraySet<T> {
}
