package com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules;

import java.net.MalformedURLException;

/**
 * An interceptor rule. defines when should responses be intercepted and how they should get transformed.
 * <p>Platform module can implement this definition and register new app-specific rules using
 * {@link InterceptionRuleService#addRule(int, InterceptionRule)}</p>
 */
public interface InterceptionRule {

    /**
     * Defines if this interception rule is enabled or not.
     *
     * @return true if rule is enabled, otherwise false
     */
    boolean isEnabled();

    /**
     * Transforms {@code requestMetrics} and {@code response} if this rule {@link #isEnabled() is enabled}.
     *
     * @param requestMetrics the request connection
     * @param response       the original response that will be used as transformation base
     * @return a new {@link NetworkResponse response} which will be applied to response metrics
     */
    NetworkResponse transform(NetworkConnection requestMetrics, NetworkResponse response) throws MalformedURLException;
}
