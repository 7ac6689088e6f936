/*
 * Turns a looper's message log lines into begin and end events for listeners. install registers a
 * Printer through LooperPrinters. Lines starting with '>' count as a message beginning and lines
 * starting with '<' as its end. dispatch stamps SectionListener.lastUptime and notifies the
 * primary listener and the registered list. Listeners sit in a copy-on-write list, so dispatch can
 * iterate while other threads add or remove.
 */
package monitor.collector;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Printer;

import java.util.concurrent.CopyOnWriteArrayList;

import looper.LooperPrinters;

public class LooperMonitor {
    public static volatile boolean installed = false;
    public static final CopyOnWriteArrayList<SectionListener> listeners = new CopyOnWriteArrayList<>();

    public static SectionListener primaryListener;

    public static Printer printer;

    public static void dispatch(boolean begin, String msg) {
        SectionListener.lastUptime = SystemClock.uptimeMillis();
        // The primary listener starts before the list on a begin and stops after it on an end, so
        // its section encloses theirs.
        if (begin && primaryListener != null && primaryListener.isAvailable()) {
            primaryListener.start(msg);
        }

        for (SectionListener listener : listeners) {
            // A listener that became unavailable mid-section is still stopped on the end event,
            // with an empty message, so it is not left running.
            if (listener == null || !listener.isAvailable()) {
                if (listener != null && !begin && listener.running) {
                    listener.stop("");
                }
                continue;
            }
            if (begin) {
                // The running checks skip a repeated begin or end, so start and stop alternate for
                // each listener.
                if (!listener.running) {
                    listener.start(msg);
                }
            } else {
                if (listener.running) {
                    listener.stop(msg);
                }
            }
        }

        if (!begin && primaryListener != null && primaryListener.isAvailable()) {
            primaryListener.stop("");
        }

    }

    public static void install() {
        if (installed) {
            return;
        }
        installed = true;
        printer = new Printer() {
            @Override
            public void println(String s) {
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                if (s.charAt(0) == '>') {
                    dispatch(true, s);
                } else if (s.charAt(0) == '<') {
                    dispatch(false, s);
                }
            }
        };

        LooperPrinters.init();
        LooperPrinters.addPrinter(printer);
    }

    public static void addListener(SectionListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void removeListener(SectionListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public static void setPrimaryListener(SectionListener primaryListener) {
        LooperMonitor.primaryListener = primaryListener;
    }
}
