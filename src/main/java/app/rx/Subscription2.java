package app.rx;

/**
 * Handle returned by RxCore.subscribe for ending a subscription.
 */
public abstract interface Subscription2{

    /**
     * Wether this <code>Subscription</code> is unsubscribed.
     */
    public abstract boolean isUnsubscribed();

    /**
     * Unsubscribes this <code>Subscription</code>.
     */
    public abstract void unsubscribe();
}
