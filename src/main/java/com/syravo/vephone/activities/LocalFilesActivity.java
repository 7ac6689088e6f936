/*
 * Lists the device's launchable apps in a four-column grid and uploads a chosen app package, or
 * any file picked with the system picker, to cloud storage. Loading runs on BackgroundExecutor
 * behind a LoadingDialog, then returns to the UI thread to install the adapter. An upload checks
 * the file size against availableSize, computes an MD5, asks the server for an upload URL, sends
 * the file with FileUploader, and then reports the outcome under the returned file id. The
 * uploaded flag goes back to the caller as the "hasUpload" extra, whether the user leaves with the
 * back key or with btnGoBack.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syravo.vephone.R;
import com.syravo.vephone.WaPhoneApp;
import com.syravo.wabase.ui.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

import app.net.HttpClient;
import app.dialog.DialogHelper;
import files.ApkFileItem;
import files.CloudFileInfo;
import files.LogFile;
import app.util.AppListUtil;
import app.util.UriPathUtil;
import app.http.CommonResult;
import app.http.HttpCallback;
import app.util2.BackgroundExecutor;
import app.util2.FileMd5;
import app.util2.LoadingDialog;
import app.util2.LogConfig;
import app.util2.ToastUtil;
import upload.FileUploader;

public class LocalFilesActivity extends BaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    /**
     * Filled on a background thread by loadLocalFiles and read by FileAdapter, so it must be set
     * before refreshList installs the adapter.
     */
    public List<ApkFileItem> localFiles;
    /**
     * Bytes of cloud space left, taken from the "availableSize" extra. It is 0 when the extra is
     * absent, which stops any non-empty file, and each granted upload lowers it.
     */
    public long availableSize;
    /**
     * Turns true as soon as the server hands out an upload URL, not when the transfer finishes.
     */
    public boolean uploaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_files);
        availableSize = getIntent().getLongExtra("availableSize", 0);
        LogConfig.logDebug("availableSize:" + availableSize);
        // The layout manager is set here, before loadFilesInBackground, so the grid is ready when
        // refreshList later sets the adapter on it.
        initRecyclerView();
        loadFilesInBackground();
    }

    public final void initRecyclerView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
    }

    public final void loadFilesInBackground() {
        // The dialog stays up until refreshList closes it once the list is loaded.
        LoadingDialog.show(LocalFilesActivity.this);
        BackgroundExecutor.execute(this::loadLocalFiles);
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        @IdRes int id = v.getId();
        // Only the picker button and the back button are handled; clicks from any other view are
        // ignored.
        if (id == R.id.btnOpenFileDialog) {
            openFilePicker();
        } else if (id == R.id.btnGoBack) {
            finishWithResult();
        }
    }

    /**
     * Of the two listeners, dismissDialog only closes the dialog, while the other closes it and
     * goes on to the space check.
     */
    public final void confirmUpload(LogFile logFile) {
        DialogHelper.showDialog(this, getString(R.string.label_upload_file), "您需要将 "+logFile.getFileName()+" 上传到云空间中", getString(R.string.cloud_name), getString(R.string.upload_to_cloud), true,
                LocalFilesActivity::dismissDialog, (dialog,which) -> checkSpaceAndUpload(logFile,dialog,which));
    }

    /**
     * Static with the DialogInterface listener signature, so it can be passed as a method
     * reference.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void checkSpaceAndUpload(LogFile logFile,DialogInterface dialog, int which) {
        dialog.dismiss();
        // The comparison is strictly greater than, so a file exactly as large as the space left
        // may still upload. For example, with 100 MB free a 120 MB file is stopped with a toast,
        // while a 100 MB file goes ahead.
        if (logFile.getSize() > availableSize) {
            LogConfig.logInfo("availableSize:" + availableSize + "  fileSize:" + logFile.getSize());
            ToastUtil.showToast(this, "云空间可用存储不足，无法上传");
            return;
        }
        startUpload(logFile);
    }

    /**
     * Shows the loading dialog on the calling thread, then moves hashing and the network request
     * onto BackgroundExecutor. Only the scheduling is synchronized; the upload itself runs later.
     */
    public final synchronized void startUpload(LogFile logFile) {
        LoadingDialog.show(LocalFilesActivity.this);
        BackgroundExecutor.execute(() -> uploadToCloud(logFile));
    }

    private void uploadToCloud(LogFile logFile) {
        // A file that no longer exists is not hashed; its MD5 is set to an empty string instead.
        logFile.setMd5(logFile.getFile().exists()? FileMd5.md5(logFile.getFile()):"");
        LogConfig.logDebug("uploadFile:" + logFile);
        Map<String, Object> params = new HashMap<>();
        params.put("fileName", logFile.getFileName());
        params.put("md5", logFile.getMd5());
        params.put("length", logFile.getSize());
        params.put("type", logFile.getType());
        // Only entries from the app grid are ApkFileItem, so only they send pkgName. Files from
        // the picker, even .apk ones, are plain LogFile.
        if (logFile instanceof ApkFileItem) {
            params.put("pkgName", ((ApkFileItem) logFile).getPkgName());
        }
        // The callback keeps the LogFile so that its reply can continue the same upload.
        HttpClient.getInstance().post("https://api.telribex.example/api/app/tos/getUploadFileUrl", params, new UploadUrlCallback(this,logFile));
    }

    public final void doUploadToUrl(int fileId, LogFile logFile, String url) {
        FileUploader fileUploader = new FileUploader();
        // Only type 1 (picture) files with a matching, case-sensitive suffix get an image type.
        // For example, "a.jpg" is sent as image/jpeg, while "b.PNG" stays binary/octet-stream.
        String mime = "binary/octet-stream";
        // type 1 is a picture
        if (logFile.getType() == 1) {
            if (logFile.getFileName().endsWith(".jpeg") || logFile.getFileName().endsWith(".jpg")) {
                mime = "image/jpeg";
            } else if (logFile.getFileName().endsWith(".png")) {
                mime = "image/png";
            }
        }
        fileUploader.upload(url, logFile.getFile(), mime, new FileUploader.UploadListener() {
            @Override
            public void onProgress(long uploaded, long total) {
                // The long multiplication comes before the division, so fractions are not lost and
                // large files do not overflow int. For example, 524288 of 2097152 bytes gives
                // 52428800 / 2097152 = 25.
                int percent = (int) (uploaded * 100 / total);
                // UI changes are posted with runOnUiThread, so the listener works on whatever
                // thread FileUploader calls it from.
                runOnUiThread(() -> showProgress(percent));
            }

            @Override
            public void onError(String error) {
                LogConfig.logInfo("doFileUpload onError:"+error);
                // A failed transfer is reported with code 3 and the error text as msg.
                reportUploadResult(logFile, fileId, 3, error);
                runOnUiThread(() -> showUploadFailed(error));
            }

            @Override
            public void onSuccess() {
                // The loading dialog is not closed here; reportUploadResult closes it once the
                // server answers.
                reportUploadResult(logFile, fileId, CloudFileInfo.CODE_SUCCESS, "");
            }

            private void showUploadFailed(String error) {
                LoadingDialog.dismiss();
                ToastUtil.showToast(LocalFilesActivity.this, "文件上传失败:" + error);
            }

            private void showProgress(int progress) {
                LoadingDialog.showWithMessage(LocalFilesActivity.this, progress + "%");
            }
        });
    }

    /**
     * Tells the server how the transfer ended. For CODE_SUCCESS, either reply closes the dialog
     * and shows a toast. For any other code, both replies are ignored, because onError has already
     * closed the dialog.
     */
    public final void reportUploadResult(LogFile logFile, int fileId, int code, String error) {
        Map<String, Object> params = new HashMap<>();
        params.put("fileId", fileId);
        params.put("code", code);
        params.put("msg", error);
        HttpClient.getInstance().post("https://api.telribex.example/api/app/tos/reportUploadResult", params, new HttpCallback() {
            @Override
            public void onStart(Request request) {
            }

            @Override
            public void onSuccess(CommonResult result) {
                if (code == CloudFileInfo.CODE_SUCCESS) {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(WaPhoneApp.appContext, "文件上传成功:" + logFile.getFileName());
                }
            }

            @Override
            public void onFailure(Request request, int httpCode, CommonResult result) {
                if (code == CloudFileInfo.CODE_SUCCESS) {
                    LoadingDialog.dismiss();
                    ToastUtil.showToast(LocalFilesActivity.this, "上报文件结果失败:" + httpCode + " " + result.getStatus().message);
                }
            }
        });
    }

    /**
     * Handles the reply to the upload-URL request. On success it charges the file's size and sets
     * uploaded before it reads fileUrl and fileId from the result's properties.
     */
    public class UploadUrlCallback implements HttpCallback {
        private final LocalFilesActivity owner;
        private final LogFile logFile;

        public UploadUrlCallback(LocalFilesActivity localFilesActivity, LogFile logFile) {
            this.owner = localFilesActivity;
            this.logFile = logFile;
        }

        @Override
        public void onStart(Request request) {

        }

        @Override
        public void onSuccess(CommonResult result) {
            // The unqualified availableSize is the enclosing activity's field, and uploadToCloud
            // passes that same activity as owner, so the value drops in place. For example, 500 MB
            // free and a 120 MB file leave 380 MB.
            availableSize = owner.availableSize - logFile.getSize();
            owner.uploaded = true;
            try {
                String uploadUrl = result.getProperty().get("fileUrl");
                // A missing or non-numeric fileId throws here and ends in the catch block below,
                // which shows the failed-link toast.
                int fileId = Integer.parseInt(Objects.requireNonNull(result.getProperty().get("fileId")));
                doUploadToUrl(fileId, logFile, uploadUrl);
            } catch (Exception e) {
                e.printStackTrace();
                LoadingDialog.dismiss();
                ToastUtil.showToast(owner, "获取上传链接失败");
            }
        }

        @Override
        public void onFailure(Request request, int code, CommonResult result) {
            LoadingDialog.dismiss();
            ToastUtil.showToast(owner, "获取上传链接失败:" + code + " " + result.getStatus().message);
        }
    }

    private void refreshList() {
        // A fresh adapter is built over the current localFiles on each call.
        recyclerView.setAdapter(new FileAdapter());
        LoadingDialog.dismiss();
    }

    private void loadLocalFiles() {
        // Runs on the background executor; refreshList is posted back to the UI thread because
        // adapters must be set there.
        localFiles = AppListUtil.getLaunchableApps(this);
        runOnUiThread(this::refreshList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code openFilePicker uses; cancelled picks, whose result is not
        // RESULT_OK, are ignored.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            Uri fileUri = data.getData();
            // The content URI is turned into a filesystem path because LogFile wraps a File.
            // TextUtils.isEmpty treats both null and "" as a failure.
            String selectedFilePath = UriPathUtil.getRealPathFromUri(this, fileUri);
            LogConfig.logDebug("selected file uri:" + fileUri + "  filePath:" + selectedFilePath);
            if (!TextUtils.isEmpty(selectedFilePath)) {
                File selectFile = new File(selectedFilePath);
                // 2: install package, 1: picture, 3: other file
                int type;
                // The suffix checks are case-sensitive: "a.apk" gives 2, "b.jpeg" gives 1, and
                // "c.JPG" or "d.txt" give 3.
                if (selectedFilePath.endsWith(".apk")) {
                    type = 2;
                } else if (selectedFilePath.endsWith(".jpg") || selectedFilePath.endsWith(".png") || selectedFilePath.endsWith(".jpeg")) {
                    type = 1;
                } else {
                    type = 3;
                }
                // Picked files go through the same confirmation and space check as entries from
                // the grid.
                confirmUpload(new LogFile(null,selectFile.getName(), selectFile,type));
            } else {
                ToastUtil.showToast(this, "获取文件错误");
            }
        }
    }

    /**
     * On Android 11 and later the picker opens only once all-files access is granted. Without it,
     * the user is sent to this package's settings page and must tap the button again afterwards,
     * because nothing reopens the picker on return.
     */
    public final void openFilePicker() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 及以上，检查是否有文件访问权限
            if (!Environment.isExternalStorageManager()) {
                // 如果没有权限，申请权限
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } else {
                // 权限已经获得，执行文件读取操作
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, 1001);
            }
        } else {
            // 对于 Android 11 以下，直接打开文件选择器
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onBackPressed() {
        // Routed through finishWithResult instead of the default back handling, so the caller
        // still receives hasUpload.
        finishWithResult();
    }

    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("hasUpload", uploaded);
        // RESULT_OK is set even when nothing was uploaded, so the caller has to read hasUpload.
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Binds each entry of localFiles to an item_upload_app cell; tapping a cell's icon starts the
     * upload confirmation for that app.
     */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

        @NonNull
        @Override
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_app, parent, false);
            return new FileViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
            ApkFileItem fileItem = localFiles.get(position);
            // Only the icon takes clicks, not the whole cell.
            holder.icon.setOnClickListener(view -> onFileClick(fileItem,view));
            holder.icon.setBackground(fileItem.getIcon());
            // replace removes every ".apk", not just the suffix, so "my.apk.apk" shows as "my".
            holder.name.setText(fileItem.getFileName().replace(".apk", ""));
            // Bytes are divided as a double by 1048576. For example, 5242880 bytes shows as "5.00
            // MB", and the decimal separator follows the default locale.
            double sizeInMB = (double) fileItem.getSize()/ (1024 * 1024);
            holder.size.setText(String.format(Locale.getDefault(),"%.2f MB", sizeInMB));
        }

        private void onFileClick(ApkFileItem fileItem, View view) {
            confirmUpload(fileItem);
        }

        @Override
        public int getItemCount() {
            return localFiles.size();
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView name, size;

            public FileViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.icon);
                name = itemView.findViewById(R.id.name);
                size = itemView.findViewById(R.id.size);
            }
        }
    }
}
