package files;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * A local file to upload, with its upload type: 1 picture, 2 install package, 3 other.
 */
public class LogFile {
    public final Drawable icon;
    public final String fileName;
    public final File file;
    public final int type;
    public String md5;

    public LogFile(Drawable icon, String fileName, File file, int type) {
        this.icon = icon;
        this.fileName = fileName;
        this.file = file;
        this.type = type;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getFileName() {
        return fileName;
    }

    public File getFile() {
        return file;
    }

    /**
     * The size in bytes, 0 when the file is missing.
     */
    public long getSize() {
        return file == null ? 0 : file.length();
    }

    public int getType() {
        return type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
