package com.galtefen.startup;

import android.content.Context;

import com.galtefen.startup.dispatcher.Dispatcher;
import com.galtefen.startup.executor.StartupExecutor;

import java.util.List;

/**
 * One startup task: made by {@link #create}, after the startups that {@link #dependencies} names.
 */
public interface Startup<T> extends Dispatcher, StartupExecutor {

    T create(Context context);

    /**
     * The startups that must finish before this one is created; null or empty for none.
     */
    List<Class<? extends Startup<?>>> dependencies();
}
