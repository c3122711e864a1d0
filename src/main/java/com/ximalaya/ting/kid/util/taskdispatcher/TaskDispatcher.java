/*
 * Holds the state used to dispatch tasks: the Context, three lists pre-sized to 50, a map from a
 * class to a list of objects, an atomic counter, and whether this process is the main one.
 */
package com.ximalaya.ting.kid.util.taskdispatcher;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.util2.ProcessUtils;

public class TaskDispatcher {

    public Context context;

    public List<Class<Object>> mainTasks = new ArrayList<>(50);
    public List<Class<Object>> waitTasks = new ArrayList<>(50);
    public List<Object> runnableTasks = new ArrayList<>(50);
    public HashMap<Class<Object>, ArrayList<Object>> dependents = new HashMap<>();
    public AtomicInteger remainingCount = new AtomicInteger();

    public boolean isMainProcess;

    public TaskDispatcher(Context context) {
        // Computed once from the given context at construction and never refreshed.
        isMainProcess = ProcessUtils.isMainProcess(context);
        this.context = context;
    }
}
