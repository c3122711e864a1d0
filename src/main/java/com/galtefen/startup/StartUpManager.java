package com.galtefen.startup;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.galtefen.startup.dispatcher.ManagerDispatcher;
import com.galtefen.startup.model.LoggerLevel;
import com.galtefen.startup.model.StartupConfig;
import com.galtefen.startup.model.StartupSortStore;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs a set of startups, each after its dependencies: those that ask for the main thread on the
 * thread that calls {@link #start}, the others on their own executors. {@link #await} blocks until
 * all have finished.
 */
public class StartUpManager {

    private static final String TAG = "StartUpManager";

    public final Context context;
    public final List<Startup<?>> startupList;
    public final StartupConfig config;
    public final CountDownLatch finished;
    public final AtomicLong mainThreadCost = new AtomicLong();
    public final List<String> costTimes = Collections.synchronizedList(new ArrayList<>());

    StartUpManager(Context context, List<Startup<?>> startupList, StartupConfig config) {
        this.context = context;
        this.startupList = startupList;
        this.config = config;
        this.finished = new CountDownLatch(startupList.size());
    }

    public StartUpManager start() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("start method must be call in MainThread.");
        }
        StartupSortStore sortStore = sort(startupList);
        ManagerDispatcher dispatcher = new Dispatcher();
        dispatcher.prepare();
        // Off-main startups are handed to their executors first, so the main-thread ones do not
        // hold them back.
        for (Startup<?> startup : sortStore.result) {
            if (!startup.callCreateOnMainThread()) {
                dispatcher.dispatch(startup, sortStore);
            }
        }
        for (Startup<?> startup : sortStore.result) {
            if (startup.callCreateOnMainThread()) {
                dispatcher.dispatch(startup, sortStore);
            }
        }
        if (startupList.isEmpty()) {
            complete();
        }
        return this;
    }

    public void await() {
        try {
            finished.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void complete() {
        if (config != null && config.listener != null) {
            config.listener.onCompleted(mainThreadCost.get(), new ArrayList<>(costTimes));
        }
    }

    private void log(String message) {
        if (config != null && config.loggerLevel != LoggerLevel.NONE) {
            Log.d(TAG, message);
        }
    }

    /**
     * Orders the startups so that each follows its dependencies; a dependency that was not added
     * or a cycle is an error.
     */
    static StartupSortStore sort(List<Startup<?>> startups) {
        Map<Class<?>, Startup<?>> startupMap = new HashMap<>();
        Map<Class<?>, Integer> inDegree = new HashMap<>();
        Map<Class<?>, List<Class<?>>> childrenMap = new HashMap<>();
        for (Startup<?> startup : startups) {
            if (startupMap.put(startup.getClass(), startup) != null) {
                throw new IllegalStateException(startup.getClass() + " is added more than once.");
            }
            List<Class<? extends Startup<?>>> dependencies = startup.dependencies();
            inDegree.put(startup.getClass(), dependencies == null ? 0 : dependencies.size());
            if (dependencies != null) {
                for (Class<?> dependency : dependencies) {
                    List<Class<?>> children = childrenMap.get(dependency);
                    if (children == null) {
                        children = new ArrayList<>();
                        childrenMap.put(dependency, children);
                    }
                    children.add(startup.getClass());
                }
            }
        }
        for (Class<?> dependency : childrenMap.keySet()) {
            if (!startupMap.containsKey(dependency)) {
                throw new IllegalStateException(dependency + " is a dependency but was not added.");
            }
        }
        Deque<Class<?>> ready = new ArrayDeque<>();
        for (Startup<?> startup : startups) {
            if (inDegree.get(startup.getClass()) == 0) {
                ready.add(startup.getClass());
            }
        }
        List<Startup<?>> result = new ArrayList<>();
        while (!ready.isEmpty()) {
            Class<?> key = ready.poll();
            result.add(startupMap.get(key));
            List<Class<?>> children = childrenMap.get(key);
            if (children != null) {
                for (Class<?> child : children) {
                    int degree = inDegree.get(child) - 1;
                    inDegree.put(child, degree);
                    if (degree == 0) {
                        ready.add(child);
                    }
                }
            }
        }
        if (result.size() != startups.size()) {
            throw new IllegalStateException("The startups depend on each other in a cycle.");
        }
        return new StartupSortStore(result, startupMap, childrenMap);
    }

    public final class Dispatcher implements ManagerDispatcher {

        @Override
        public void prepare() {
            costTimes.clear();
            mainThreadCost.set(0);
        }

        @Override
        public void dispatch(final Startup<?> startup, final StartupSortStore sortStore) {
            Runnable run = () -> {
                startup.toWait();
                long begin = System.nanoTime();
                Object result = startup.create(context);
                long cost = System.nanoTime() - begin;
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    mainThreadCost.addAndGet(cost);
                }
                costTimes.add(startup.getClass().getSimpleName() + ": " + cost / 1000000 + " ms");
                log(startup.getClass().getSimpleName() + " created in " + cost / 1000000 + " ms");
                notifyChildren(startup, result, sortStore);
            };
            if (startup.callCreateOnMainThread()) {
                run.run();
            } else {
                startup.createExecutor().execute(run);
            }
        }

        @Override
        public void notifyChildren(Startup<?> startup, Object obj, StartupSortStore sortStore) {
            List<Class<?>> children = sortStore.startupChildrenMap.get(startup.getClass());
            if (children != null) {
                for (Class<?> child : children) {
                    sortStore.startupMap.get(child).toNotify();
                }
            }
            boolean last;
            synchronized (finished) {
                finished.countDown();
                last = finished.getCount() == 0;
            }
            if (last) {
                complete();
            }
        }
    }

    public static class Builder {
        private final List<Startup<?>> startupList = new ArrayList<>();
        private StartupConfig config;

        public Builder addStartup(Startup<?> startup) {
            startupList.add(startup);
            return this;
        }

        public Builder setConfig(StartupConfig config) {
            this.config = config;
            return this;
        }

        public StartUpManager build(Context context) {
            return new StartUpManager(context, startupList, config);
        }
    }
}
