/*
 * Builds a text report of which permissions this app's own package requests and whether each is
 * currently granted. writePermissionReport reads the requested list from the package manager into
 * the shared static permissions array. It then calls checkPermissions, which asks
 * PermissionChecker about each entry, and writes one line per result to
 * permissionInfo/permission.txt under the app directory. checkPermissions relies on that array
 * having been filled first.
 */
package app.io;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.base.DirectoryHelper;
import app.base.PermissionChecker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PermissionReport {

    // 日志中的权限
    public static String[] permissions;

    /**
     * 检查权限
     */
    public static Map<String, Boolean> checkPermissions(Context context) {
        // A HashMap, so report lines do not follow manifest order; a null array yields an empty
        // map and an empty report.
        Map<String, Boolean> result = new HashMap<>();
        if (permissions != null) {
            for (String permission : permissions) {
                boolean has = PermissionChecker.hasPermission(context, permission);
                result.put(permission, has);
            }
        }
        return result;
    }

    public static File writePermissionReport(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            permissions = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        String logDirPath = DirectoryHelper.getAppDir(context).getAbsolutePath()
                + File.separator + "permissionInfo";
        String permissionPath = logDirPath + File.separator + "permission.txt";
        FileWriter fileWriter = null;
        BufferedWriter bufferWriter = null;
        try {
            File logDir = new File(logDirPath);
            if (!logDir.exists()) {
                logDir.mkdirs();
            }
            // FileWriter truncates an existing report, so each call replaces the previous one. If
            // the directory could not be created, this throws and the method returns null.
            fileWriter = new FileWriter(permissionPath);
            bufferWriter = new BufferedWriter(fileWriter);
            Map<String, Boolean> result = checkPermissions(context);
            for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                // Example line: "permission: android.permission.CAMERA, result: true".
                String text = String.format("permission: %s, result: %b\n",
                        entry.getKey(), entry.getValue());
                bufferWriter.write(text);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            //关闭数据流
            try {
                if (bufferWriter != null) {
                    bufferWriter.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return new File(permissionPath);
    }
}
