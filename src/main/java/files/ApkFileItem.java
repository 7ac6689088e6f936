package files;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * An installed app's package file (type 2), with its package name and launcher icon.
 */
public class ApkFileItem extends LogFile {
    public final String pkgName;

    public ApkFileItem(Drawable icon, String fileName, File file, String pkgName) {
        super(icon, fileName, file, 2);
        this.pkgName = pkgName;
    }

    public String getPkgName() {
        return pkgName;
    }
}
