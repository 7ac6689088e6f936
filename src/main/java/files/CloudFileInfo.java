package files;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.syravo.vephone.WaPhoneApp;

import org.json.JSONObject;

/**
 * A file in the user's cloud space, as tos/getFileList and tos/getMultiDownloadFileUrl return it:
 * fileId, fileName, length (bytes), type (1 picture, 2 install package, 3 other), pkgName, md5,
 * status (CODE_SUCCESS once the upload was reported done) and downloadUrl.
 */
public class CloudFileInfo {
    /**
     * The upload-result code of a finished upload, and the status of a complete file.
     */
    public static final int CODE_SUCCESS = 2;

    public int fileId;
    public String fileName;
    public long size;
    public int fileType;
    public String pkgName;
    public String md5;
    public int status;
    public String downloadUrl;
    public boolean selected;

    public static CloudFileInfo fromJson(JSONObject json) {
        CloudFileInfo info = new CloudFileInfo();
        info.fileId = json.optInt("fileId");
        info.fileName = json.optString("fileName");
        info.size = json.optLong("length");
        info.fileType = json.optInt("type", 3);
        info.pkgName = json.optString("pkgName");
        info.md5 = json.optString("md5");
        info.status = json.optInt("status");
        info.downloadUrl = json.optString("downloadUrl");
        return info;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public long getSize() {
        return size;
    }

    public int getFileType() {
        return fileType;
    }

    public boolean isComplete() {
        return status == CODE_SUCCESS;
    }

    /**
     * The installed app's icon for a package whose app is on this phone, else a system icon for
     * the file type.
     */
    public Drawable getIcon() {
        PackageManager pm = WaPhoneApp.appContext.getPackageManager();
        if (fileType == 2 && pkgName != null && !pkgName.isEmpty()) {
            try {
                return pm.getApplicationIcon(pkgName);
            } catch (PackageManager.NameNotFoundException ignored) {
                return pm.getDefaultActivityIcon();
            }
        }
        return WaPhoneApp.appContext.getDrawable(fileType == 1 ? android.R.drawable.ic_menu_gallery : android.R.drawable.ic_menu_save);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }
}
