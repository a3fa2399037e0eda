/*
 * Process-wide observer registry reached through getInstance; the list is changed and copied under
 * the instance lock, and notifyDataChanged tells every registered listener.
 */
package com.mimetra.events;

import java.util.ArrayList;

/**
 * Tells the registered screens that the game data (coins, progress) changed.
 */
public class DataChangeNotifier {

    public interface DataChangeListener {
        void onDataChanged();
    }

    private static DataChangeNotifier instance;

    private final ArrayList<DataChangeListener> listeners = new ArrayList<DataChangeListener>();

    public static synchronized DataChangeNotifier getInstance() {
        if (instance == null) {
            instance = new DataChangeNotifier();
        }
        return instance;
    }

    /**
     * Listeners are compared with equals, so adding the same one twice keeps a single entry.
     */
    public synchronized void addListener(DataChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(DataChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Calls every listener on the caller's thread.
     */
    public void notifyDataChanged() {
        // Calling from a copy lets a listener add or remove listeners during the call, and no lock
        // is held while listeners run; a listener removed after the copy still gets this call.
        ArrayList<DataChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<DataChangeListener>(listeners);
        }
        for (DataChangeListener listener : copy) {
            listener.onDataChanged();
        }
    }
}
