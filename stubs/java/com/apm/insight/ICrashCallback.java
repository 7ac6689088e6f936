// Stand-in for the outside crash-monitor library (no registry serves it); called members only.
package com.apm.insight;

/** Told of each crash of the registered kind, before the process goes on to die. */
public interface ICrashCallback {
    void onCrash(CrashType crashType, String log, Thread thread);
}
