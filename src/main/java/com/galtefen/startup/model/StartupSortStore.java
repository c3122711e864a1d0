package com.galtefen.startup.model;

import com.galtefen.startup.Startup;

import java.util.List;
import java.util.Map;

/**
 * Startups in an order where each comes after its dependencies, with the startups that wait for
 * each one (by class).
 */
public class StartupSortStore {

    public final List<Startup<?>> result;
    public final Map<Class<?>, Startup<?>> startupMap;
    public final Map<Class<?>, List<Class<?>>> startupChildrenMap;

    public StartupSortStore(List<Startup<?>> result, Map<Class<?>, Startup<?>> startupMap,
                            Map<Class<?>, List<Class<?>>> startupChildrenMap) {
        this.result = result;
        this.startupMap = startupMap;
        this.startupChildrenMap = startupChildrenMap;
    }
}
