/*
 * Coordinates one-time start-up work shared by every activity. The first start call claims the
 * work and runs it inline or on a background thread. Later calls register listeners, and
 * notifyListeners calls each one once with the run's duration when the work ends. The static
 * started, finished, passMillis and listeners fields change under the class lock, while the tasks
 * and listeners run outside it.
 */
package com.mimetra.tasks;

import android.app.Activity;
import android.content.Context;

import com.mimetra.appinfo.ApplicationMetaInfo;
import com.mimetra.appinfo.FacebookPages;
import com.mimetra.appmeta.AppMetaDataBase;
import com.mimetra.appmeta.AppMetaDataHandler;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.promo.ConfigLoader;
import com.mimetra.util.DebugLog;
import com.mimetra.util.HandlerHolder;

import java.util.ArrayList;

/**
 * Runs the start-up work once per process: app metadata, app info, launch time, the app's own
 * start-up tasks, then the remote config request. A failing step is logged and the next one runs.
 * Every listener gets onTasksEnd, also when it asks after the work is done.
 */
public class StartupTask {

    public interface TaskListener {
        void onTasksEnd(long passMillis);
    }

    /**
     * started turns true when a run is claimed, finished after the listeners are called; between
     * the two, new listeners are queued.
     */
    private static boolean started = false;
    private static boolean finished = false;
    private static long passMillis = 0;
    private static final ArrayList<TaskListener> listeners = new ArrayList<TaskListener>();

    public static synchronized boolean needsStartup() {
        // Gives false as soon as a run is claimed, even before that run ends.
        return !started;
    }

    public static void runStartup(Activity activity) {
        start(activity, null, false);
    }

    /**
     * With inBackground the work runs on its own thread and the listener is called on the main
     * thread; otherwise both happen on the caller's thread.
     */
    public static void start(Activity activity, TaskListener listener, boolean inBackground) {
        // The application context outlives the activity, so the background thread holds no
        // activity.
        final Context context = activity.getApplicationContext();
        synchronized (StartupTask.class) {
            if (finished) {
                if (listener != null) {
                    listener.onTasksEnd(passMillis);
                }
                return;
            }
            // Queued before the started check, so a second caller during a run is told when that
            // run ends: if A starts in the background and B then calls with a listener, B's
            // listener is added and called with A's.
            if (listener != null) {
                listeners.add(listener);
            }
            if (started) {
                return;
            }
            started = true;
        }

        if (inBackground) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    runTasks(context);
                    HandlerHolder.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyListeners();
                        }
                    });
                }
            }, "StartupTask").start();
        } else {
            // Inline, the listeners run on this thread, including any queued by other threads.
            runTasks(context);
            notifyListeners();
        }
    }

    private static void runTasks(Context context) {
        long startTime = System.currentTimeMillis();
        AppMetaDataBase appMetaData = null;
        try {
            appMetaData = AppMetaDataHandler.getAppMetaData(context);
        } catch (RuntimeException e) {
            DebugLog.error("StartupTask", "app metadata: " + e);
        }
        try {
            if (appMetaData != null) {
                ApplicationMetaInfo.initialize(context, appMetaData);
            }
        } catch (RuntimeException e) {
            DebugLog.error("StartupTask", "app info: " + e);
        }
        FacebookPages.recordTimestamp(context);
        try {
            Runnable[] tasks = BaseAppMetaContext.getInstance(context).getStartupTasks(context);
            if (tasks != null) {
                // A task that throws ends the loop, so later tasks in the array are skipped, but
                // the config request still runs.
                for (Runnable task : tasks) {
                    task.run();
                }
            }
        } catch (RuntimeException e) {
            DebugLog.error("StartupTask", "app start-up tasks: " + e);
        }
        try {
            ConfigLoader.loadRemoteConfig(context);
        } catch (RuntimeException e) {
            DebugLog.error("StartupTask", "remote config: " + e);
        }
        synchronized (StartupTask.class) {
            // Written under the lock because notifyListeners and late start calls read it from
            // other threads.
            passMillis = System.currentTimeMillis() - startTime;
        }
        DebugLog.info("StartupTask", "start-up tasks done in " + passMillis + " ms");
    }

    private static void notifyListeners() {
        ArrayList<TaskListener> toCall;
        long millis;
        synchronized (StartupTask.class) {
            // finished is set in the same locked step that empties the queue, so every start call
            // sees either the queue or finished, and no listener is missed or called twice.
            finished = true;
            toCall = new ArrayList<TaskListener>(listeners);
            listeners.clear();
            millis = passMillis;
        }
        for (TaskListener listener : toCall) {
            listener.onTasksEnd(millis);
        }
    }
}
