// Stand-in for the outside log-collection library's runtime (no registry serves it); called
// members only.
package runtime;

import logsource.LogDataSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the log sources whose files may be collected.
 */
public final class AppRuntime {
    private static final List<LogDataSource> sLoggers = new CopyOnWriteArrayList<>();

    private AppRuntime() {
    }

    public static void registerLogger(LogDataSource source) {
        if (!sLoggers.contains(source)) {
            sLoggers.add(source);
        }
    }
}
