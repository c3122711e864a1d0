package com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the interception rules by id, in order, and runs the enabled ones over each response.
 */
public class InterceptionRuleServiceImpl implements InterceptionRuleService {

    private final LinkedHashMap<Integer, InterceptionRule> rules = new LinkedHashMap<>();

    @Override
    public NetworkResponse interceptResponse(NetworkConnection requestMetrics, NetworkResponse responseMetrics)
            throws MalformedURLException {
        List<InterceptionRule> current;
        synchronized (rules) {
            current = new ArrayList<>(rules.values());
        }
        NetworkResponse response = responseMetrics;
        for (InterceptionRule rule : current) {
            if (rule.isEnabled()) {
                response = rule.transform(requestMetrics, response);
            }
        }
        return response;
    }

    @Override
    public void addRule(int id, InterceptionRule rule) {
        synchronized (rules) {
            rules.put(id, rule);
        }
    }

    @Override
    public void removeRule(int id) {
        synchronized (rules) {
            rules.remove(id);
        }
    }

    /**
     * Puts the rules with the given ids first, in that order; the others keep their order after
     * them.
     */
    @Override
    public void reorderRules(List<Integer> ids) {
        synchronized (rules) {
            LinkedHashMap<Integer, InterceptionRule> ordered = new LinkedHashMap<>();
            for (Integer id : ids) {
                InterceptionRule rule = rules.get(id);
                if (rule != null) {
                    ordered.put(id, rule);
                }
            }
            for (Map.Entry<Integer, InterceptionRule> entry : rules.entrySet()) {
                if (!ordered.containsKey(entry.getKey())) {
                    ordered.put(entry.getKey(), entry.getValue());
                }
            }
            rules.clear();
            rules.putAll(ordered);
        }
    }
}
