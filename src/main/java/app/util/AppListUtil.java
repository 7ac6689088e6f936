/*
 * Queries the activities that answer the launcher intent, keeps the first one per package, and
 * wraps each app's icon, a name built from its label, its installed package file and its package
 * name in an ApkFileItem.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import files.ApkFileItem;

/**
 * Lists the installed apps that have a launcher entry, each with its package file.
 */
public class AppListUtil {

    public static List<ApkFileItem> getLaunchableApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ApkFileItem> apps = new ArrayList<>();
        // An app with several launcher activities appears once per activity in the query result;
        // this list drops the repeats.
        List<String> seen = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
            ApplicationInfo app = info.activityInfo.applicationInfo;
            // Without a sourceDir there is no file to point at, so the app is left out.
            if (seen.contains(app.packageName) || app.sourceDir == null) {
                continue;
            }
            seen.add(app.packageName);
            String label = String.valueOf(app.loadLabel(pm));
            // A label of "Notes" gives the name "Notes.apk".
            apps.add(new ApkFileItem(app.loadIcon(pm), label + ".apk", new File(app.sourceDir), app.packageName));
        }
        return apps;
    }
}
