/*
 * Carries an upload strategy, an id plus delay and block size arrays, and copies it into a
 * Strategy; toString prints the arrays' contents, not their identities.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.upload;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.upload.Strategy;

import java.util.Arrays;

public class StrategyWrapper implements Convertible<Strategy> {

    public long id;

    public int[] delays;

    public int[] blockSizes;

    @Override
    public String toString() {
        return "Strategy{" +
                "id=" + id +
                ", delays=" + Arrays.toString(delays) +
                ", blockSizes=" + Arrays.toString(blockSizes) +
                '}';
    }

    @Override
    public Strategy convert() {
        Strategy strategy = new Strategy();
        strategy.id = id;
        // Arrays are assigned by reference, so the Strategy shares them with this wrapper.
        strategy.delays = delays;
        strategy.blockSizes = blockSizes;
        return strategy;
    }
}
