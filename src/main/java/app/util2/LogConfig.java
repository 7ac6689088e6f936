package app.util2;

import android.content.Context;

import app.log.Logger;
import app.log.LoggerConfig;
import app.log.backup.FileSizeBackup;
import app.log.clean.TimeCleanStrategy;
import app.log.file.FilePrinter;
import app.log.format.LogFormatter;
import app.log.naming.DateFileNameGenerator;

import java.io.File;

public class LogConfig {
    public static boolean enabled;

    public static void logDebug(String msg) {
        if (enabled) {
            Logger.debug(msg);
        }
    }

    public static void logInfo(String msg) {
        if (enabled) {
            Logger.info(msg);
        }
    }

    public static void init(Context context, boolean asDebug) {
        // Set in both modes, so logDebug and logInfo always forward after init.
        enabled = true;
        LoggerConfig loggerConfig = new LoggerConfig.Builder()
                .logLevel(Integer.MIN_VALUE)
                .tag("WaPhone")
                .build();
        if (asDebug) {
            Logger.init(loggerConfig);
        } else {
            File logDir = new File(context.getExternalFilesDir(null), "logs");
            if (logDir.exists()) {
                // A plain file at the logs path is replaced by a directory.
                if (logDir.isFile()) {
                    logDir.delete();
                    logDir.mkdirs();
                }
            } else {
                logDir.mkdirs();
            }
            FilePrinter printer = new FilePrinter.Builder(logDir.getPath())
                    .fileNameGenerator(new DateFileNameGenerator())
                    .backupStrategy(new FileSizeBackup())
                    .cleanStrategy(new TimeCleanStrategy(2 * 24 * 3600 * 1000))
                    .formatter(new LogFormatter())
                    .build();
            Logger.initWithPrinter(loggerConfig, printer);
            // Applies only when logging to files.
            Logger.settings().methodCount(2).apply();
        }
    }
}
