package com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules;

/**
 * Transforms/modifies a {@link NetworkResponse response}.
 */
public interface InterceptionTransformation {

    /**
     * Implements transformation on the {@link NetworkResponse response metrics}
     * and returns the transformed {@link NetworkResponse metrics}.
     * <p>You should either:</p>
     * <list>
     *     <li>Modify the given {@code response} and return it back</li>
     *     <li>or return/create a new {@link NetworkResponse response} instance.</li>
     * </list>
     *
     * @param response to be transformed
     * @return the given {@link NetworkResponse} instance or a new transformed {@link NetworkResponse} instance.
     */
    NetworkResponse transform(NetworkResponse response);
}
