/*
 * Configures the XLog library and offers two logging shortcuts that stay silent until init has
 * run. Debug mode uses XLog's default output. Otherwise, lines go to date-named files under the
 * app's external files directory, each with two caller stack frames.
 */
package app.util2;

import android.content.Context;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.ClassicFlattener;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;

import java.io.File;

public class LogConfig {
    public static boolean enabled;

    /**
     * Messages are dropped until init sets enabled.
     */
    public static void logDebug(String msg) {
        if (enabled) {
            XLog.d(msg);
        }
    }

    public static void logInfo(String msg) {
        if (enabled) {
            XLog.i(msg);
        }
    }

    public static void init(Context context, boolean asDebug) {
        enabled = true;
        LogConfiguration loggerConfig = new LogConfiguration.Builder()
                .logLevel(LogLevel.ALL)
                .tag("WaPhone")
                .build();
        if (asDebug) {
            XLog.init(loggerConfig);
        } else {
            File logDir = new File(context.getExternalFilesDir(null), "logs");
            if (logDir.exists()) {
                // A plain file at the logs path is deleted so that a directory can take its place.
                if (logDir.isFile()) {
                    logDir.delete();
                    logDir.mkdirs();
                }
            } else {
                logDir.mkdirs();
            }
            // A file is backed up at 1 MiB (1,048,576 bytes), with one backup kept, and files
            // unmodified for two days (172,800,000 ms) are removed.
            FilePrinter printer = new FilePrinter.Builder(logDir.getPath())
                    .fileNameGenerator(new DateFileNameGenerator())
                    .backupStrategy(new FileSizeBackupStrategy2(1024 * 1024, 1))
                    .cleanStrategy(new FileLastModifiedCleanStrategy(2 * 24 * 3600 * 1000))
                    .flattener(new ClassicFlattener())
                    .build();
            // Two caller frames per line, only when logging to files.
            XLog.init(new LogConfiguration.Builder(loggerConfig).enableStackTrace(2).build(), printer);
        }
    }
}
