package functions;

/**
 * One-argument function of the Rx wrapper: maps a T to an R.
 */
public interface ListsCarrier<T, R> {
    R call(T t);
}
