package com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules;

import java.net.MalformedURLException;
import java.util.List;

/**
 * {@link InterceptionRuleService} is in charge of applying interception rules on responses.
 * <p>A rule is pre-configured to transform certain responses how they should get transformed.</p>
 * <p>You can add new rules, dynamically to the list by {@link #addRule(int, InterceptionRule) adding} them.</p>
 */
public interface InterceptionRuleService {

    /**
     * Applies all {@code enabled} {@code rules}, in their added ordinal order, to the response.
     *
     * @return transformed {@link NetworkResponse response}.
     */

    NetworkResponse interceptResponse(NetworkConnection requestMetrics, NetworkResponse responseMetrics) throws MalformedURLException;

    /**
     * Adds an {@link InterceptionRule interception rule}.
     *
     * @param id   the id for this rule
     * @param rule to be added to the list of rules
     */
    void addRule(int id, InterceptionRule rule);

    /**
     * Removes an {@link InterceptionRule interception rule}.
     *
     * @param id the id of the rule
     */
    void removeRule(int id);

    /**
     * Reorders the current rules based on the given {@code ids}.
     * <p>The first id represents the first rule to be applied for each response metrics, followed by second, and so on.</p>
     * <p>The ids should represent all the ids of the current rules.</p>
     *
     * @param ids list to re-order the rules by
     */
    void reorderRules(List<Integer> ids);
}
