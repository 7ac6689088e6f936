package app.process;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;

public class ProcessUtils {

    /**
     * Tries API 28's public call, then the hidden ActivityThread method by reflection, then
     * /proc/self/cmdline. Returns null only when all three fail.
     */
    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        // Try using the ActivityThread behind the scenes
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method method = activityThreadClass.getMethod("currentProcessName");
            method.setAccessible(true);
            Object returnObj = method.invoke(null);
            if (returnObj != null) {
                return (String) returnObj;
            }
        } catch (Exception e) {
        }

        // Try to read the /proc file directly
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/self/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                // cmdline separates arguments with NUL characters; trim() strips every char at or
                // below space, so trailing NULs go too.
                line = line.trim();
                if (!TextUtils.isEmpty(line)) {
                    try {
                        // Closed here because the return skips nothing; the finally block closes
                        // it again, which BufferedReader allows.
                        reader.close();
                    } catch (Exception e) {
                    }
                    return line;
                }
            }
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * This method checks whether the current process has the package name as the process name.
     * The main process of our app always has the package name as the process name.
     */
    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isMainProcess(Context context) {
        String processName = getProcessName();

        // The process name could not be determined
        if (processName == null) {
            return false;
        }

        // this is a sub process name, it contains a colon
        else if (processName.contains(":")) {
            return false;
        }

        // this is the main process name
        else if (processName.equals(context.getPackageName()) || processName.equals(context.getApplicationInfo().processName)) {
            return true;
        }
        return false;
    }


    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    public static boolean isMainThread() {
        // True only on the thread running the main Looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
