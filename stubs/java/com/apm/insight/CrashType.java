// Stand-in for the outside crash-monitor library (no registry serves it); called members only.
package com.apm.insight;

/** Kind of crash; ALL registers for every kind. */
public enum CrashType {
    ALL("all"),
    JAVA("java");

    private final String name;

    CrashType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
