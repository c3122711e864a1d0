package com.dravaren.basesdk.recognize.alg;

/**
 * The algorithm context the recognition server sends back as JSON; state is pushed to the state
 * detector with the page.
 */
public class AlgContext {
    private int state;

    public int getState() {
        return state;
    }
}
