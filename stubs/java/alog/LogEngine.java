// Stand-in for the outside file-logging library (no registry serves it); called members only. It
// writes lines to files of the app and finds them again by time.
package alog;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * Writes log lines ("time level/tag: message") into "log-&lt;start ms&gt;.txt" files; a file that
 * reaches the size limit is closed (gzipped when the config asks) and a new one begun.
 */
public final class LogEngine {
    private static LogConfig sConfig;
    private static Writer sWriter;
    private static File sFile;
    private static long sFileSize;
    private static boolean sConsole = true;
    private static int sLevel = Log.VERBOSE;
    private static String sLastError = "";

    private LogEngine() {
    }

    public static synchronized void init(LogConfig config) {
        sConfig = config;
        if (!config.directory.isDirectory() && !config.directory.mkdirs()) {
            throw new IllegalStateException("can't create " + config.directory);
        }
    }

    public static synchronized boolean isInitialized() {
        return sConfig != null;
    }

    /**
     * Whether lines also go to the Android log.
     */
    public static void setConsoleEnabled(boolean enabled) {
        sConsole = enabled;
    }

    /**
     * Lines below this {@link Log} priority are dropped.
     */
    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static void verbose(String tag, String msg) {
        write(Log.VERBOSE, "V", tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, "D", tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, "I", tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, "W", tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, "E", tag, msg);
    }

    public static void error(String tag, String msg, Throwable th) {
        StringWriter trace = new StringWriter();
        th.printStackTrace(new PrintWriter(trace));
        write(Log.ERROR, "E", tag, msg + '\n' + trace);
    }

    public static synchronized void flush() {
        try {
            if (sWriter != null) {
                sWriter.flush();
            }
        } catch (IOException e) {
            sLastError = e.toString();
        }
    }

    /**
     * @return the last write failure, or ""
     */
    public static synchronized String getLastError() {
        return sLastError;
    }

    /**
     * @return paths of the files holding lines written between the two times (ms)
     */
    public static synchronized List<String> getLogFiles(long startTime, long endTime) {
        List<String> files = new ArrayList<>();
        File[] all = sConfig == null ? null : sConfig.directory.listFiles();
        if (all == null) {
            return files;
        }
        for (File file : all) {
            String name = file.getName();
            if (!name.startsWith("log-")) {
                continue;
            }
            long begun = Long.parseLong(name.substring(4, name.indexOf('.')));
            if (begun <= endTime && file.lastModified() >= startTime) {
                files.add(file.getAbsolutePath());
            }
        }
        return files;
    }

    private static synchronized void write(int level, String letter, String tag, String msg) {
        if (level < sLevel) {
            return;
        }
        if (sConsole) {
            Log.println(level, tag, msg);
        }
        if (sConfig == null) {
            return;
        }
        String line = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US).format(new Date())
                + ' ' + letter + '/' + tag + ": " + msg + '\n';
        try {
            if (sWriter == null) {
                sFile = new File(sConfig.directory, "log-" + System.currentTimeMillis() + ".txt");
                sWriter = new OutputStreamWriter(new FileOutputStream(sFile, true), StandardCharsets.UTF_8);
                sFileSize = 0;
            }
            sWriter.write(line);
            sFileSize += line.length();
            if (sFileSize >= sConfig.maxFileSize) {
                sWriter.close();
                sWriter = null;
                if (sConfig.compress) {
                    gzip(sFile);
                }
            }
        } catch (IOException e) {
            sLastError = e.toString();
        }
    }

    private static void gzip(File file) throws IOException {
        File gz = new File(file.getPath() + ".gz");
        try (FileInputStream in = new FileInputStream(file);
             OutputStream out = new GZIPOutputStream(new FileOutputStream(gz))) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        if (!file.delete()) {
            sLastError = "can't delete " + file;
        }
    }
}
