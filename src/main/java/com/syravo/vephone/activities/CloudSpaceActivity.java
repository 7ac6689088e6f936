/*
 * Shows the user's cloud-stored files with a used/remaining space summary, and lets the user
 * upload, delete or deploy them to cloud devices through HTTP calls on the shared HttpClient. The
 * file list is loaded in onCreate and reloaded when the upload screen reports an upload. Deploying
 * goes in two steps: onDeployClick fills selectedList and opens a device picker for request 1001,
 * then onActivityResult hands the picked devices to deployToDevices, which reads selectedList
 * again. FileAdapter renders fileList directly, and reads editMode to choose between per-row
 * checkboxes and per-row action buttons.
 */
package com.syravo.vephone.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.format.PhoneGroupLoader;

import com.syravo.vephone.R;
import com.syravo.wabase.ui.BaseActivity;

import files.CloudFileInfo;

import app.device.Device;
import app.dialog.DialogHelper;
import app.http.CommonResult;
import app.http.HttpCallback;
import app.util2.LoadingDialog;
import app.util2.LogConfig;
import app.util2.ToastUtil;
import app.net.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudSpaceActivity extends BaseActivity implements View.OnClickListener {

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        // Routes the header and bottom-bar taps; the deploy branch refills selectedList from the
        // checked rows before onDeployClick reads it.
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_select_all) {
            setEditMode(!editMode);
        } else if (id == R.id.tv_delete) {
            onDeleteClick();
        } else if (id == R.id.tv_deploy) {
            getSelectedFiles();
            onDeployClick();
        } else if (id == R.id.tv_upload) {
            openLocalFiles();
        }

    }

    /**
     * When true, rows show checkboxes and the bottom edit bar replaces the upload button.
     */
    public boolean editMode = false;
    /**
     * Backing list of FileAdapter, filled by loadFileList and shrunk by successful deletes.
     */
    public List<CloudFileInfo> fileList;
    /**
     * Shared selection buffer; it is filled by getSelectedFiles or by a row's deploy button and is
     * still read later by deployToDevices when the device picker returns.
     */
    public List<CloudFileInfo> selectedList;
    public FileAdapter fileAdapter;
    /**
     * Both sizes are in bytes: set from the server in loadFileList, and usedSpace is lowered
     * locally after a delete.
     */
    public long usedSpace;
    public long totalSpace;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, CloudSpaceActivity.class);
        activity.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    public final void updateSpaceInfo() {
        TextView tvTotal = findViewById(R.id.tv_total_space);
        TextView tvUsed = findViewById(R.id.tv_used_space);
        TextView tvRemain = findViewById(R.id.tv_remain_space);
        ProgressBar progressBar = findViewById(R.id.space_view);
        tvTotal.setText("总:" + totalSpace / (1024.0 * 1024 * 1024) + "GB");
        tvUsed.setText("已使用" + (double) (Math.round(usedSpace / (1024.0 * 1024) * 100)) / 100 + "MB");
        long leftSpace = totalSpace - usedSpace;
        // Rounds to two decimals by scaling by 100, rounding, then dividing back.
        double leftSpaceM = (Math.round(leftSpace / (1024.0 * 1024) * 100)) / 100.0;
        int percent = (int) (leftSpace * 100 / totalSpace);
        tvRemain.setText("剩余:" + String.format(Locale.getDefault(), "%.2f MB", leftSpaceM) + "(" + percent + "%)");
        // The bar shows used space, so it takes the complement of the remaining percentage.
        progressBar.setProgress(100 - percent);
    }


    public final void openLocalFiles() {
        // Uploading needs at least one device; with none, a dialog offers a way to the purchase
        // screen instead of opening the picker.
        if (PhoneGroupLoader.getInstance().getTotalCount() <= 0) {
            DialogHelper.showDialog(this,
                    getString(R.string.cloud_space),
                    "您至少要拥有一台设备后才能使用云空间",
                    getString(R.string.cancel),
                    "去购买",
                    true, (dialog, which) -> dismissPurchaseDialog(dialog, which), (dialog, which) -> {
                        dialog.dismiss();
                        PurchaseDetailActivity.start(CloudSpaceActivity.this);
                    });
            return;
        }
        Intent intent = new Intent(this, LocalFilesActivity.class);
        // Passes the remaining quota in bytes so the picker can limit what is chosen; result code
        // 1002 is handled in onActivityResult.
        intent.putExtra("availableSize", totalSpace - usedSpace);
        startActivityForResult(intent, 1002);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void setEditMode(boolean open) {
        // Before the adapter exists there are no rows to redraw, so the call is ignored and
        // editMode keeps its value.
        if (fileAdapter == null) {
            return;
        }
        editMode = open;
        // Rebinding every row applies the new mode; leaving edit mode also makes onBindViewHolder
        // clear the selected flag of each row it binds.
        fileAdapter.notifyDataSetChanged();
        if (open) {
            ((TextView) findViewById(R.id.tv_select_all)).setText(R.string.cancel);
            findViewById(R.id.layout_edit).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_upload).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) findViewById(R.id.tv_select_all)).setText(R.string.edit);
            findViewById(R.id.layout_edit).setVisibility(View.GONE);
            findViewById(R.id.tv_upload).setVisibility(View.VISIBLE);
        }
    }

    public final void deleteFiles(List<CloudFileInfo> selectFiles) {
        // An empty selection sends no request, so nothing changes.
        if (selectFiles == null || selectFiles.isEmpty()) {
            return;
        }
        JSONArray fileIds = new JSONArray();
        // The sizes are summed up front so usedSpace can be lowered on success without reloading
        // the list from the server.
        long totalSize = 0;
        for (CloudFileInfo file : selectFiles) {
            fileIds.put(file.getFileId());
            totalSize += file.getSize();
        }
        Map<String, Object> params = new HashMap<>();
        params.put("fileIdList", fileIds);
        long finalTotalSize = totalSize;
        HttpClient.getInstance().request("https://www.service.example/api/app/tos/deleteMultiFile", params, new HttpCallback() {

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(CommonResult commonResult) {
                LoadingDialog.dismiss();
                if (commonResult.isSuccess()) {
                    // removeAll matches by equals, so the rows removed are those equal to the
                    // requested files.
                    fileList.removeAll(selectFiles);
                    fileAdapter.notifyDataSetChanged();
                    usedSpace -= finalTotalSize;
                    updateSpaceInfo();
                    ToastUtil.showToast(CloudSpaceActivity.this, "删除成功");
                } else {
                    ToastUtil.showToast(CloudSpaceActivity.this, "删除失败:" + commonResult.getStatus());
                }

            }

            @Override
            public void onFailure(Request request, int code, CommonResult commonResult) {
                LoadingDialog.dismiss();
                // The HTTP code and server status message both go into the failure toast.
                ToastUtil.showToast(CloudSpaceActivity.this, "删除失败:" + code + " " + commonResult.getStatus().message);
            }

            @Override
            public void onStart(Request request) {
                LoadingDialog.show(CloudSpaceActivity.this);
            }

        });
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void onDeleteClick() {
        // getSelectedFiles returns the shared selectedList, so the confirm lambda deletes whatever
        // that list holds when the user confirms.
        List<CloudFileInfo> selectFiles = getSelectedFiles();
        if (selectFiles.isEmpty()) {
            ToastUtil.showToast(this, "至少选择一个文件");
            return;
        }
        DialogHelper.showDialog(this,
                getString(R.string.cloud_space),
                "确定要删除云空间上的这些文件吗",
                getString(R.string.cancel),
                getString(R.string.delete),
                true, (dialog, which) -> dismissDialog(dialog, which), (dialog, which) -> {
                    dialog.dismiss();
                    deleteFiles(selectFiles);
                });
    }

    public final void onDeployClick() {
        // The caller must have filled selectedList first, either from checked rows or from the one
        // row whose button was tapped.
        if (selectedList.isEmpty()) {
            ToastUtil.showToast(this, "至少选择一个文件");
            return;
        }
        // A single incomplete file blocks the whole deploy, and the user is told to delete it.
        for (CloudFileInfo file : selectedList) {
            if (!file.isComplete()) {
                ToastUtil.showToast(this, "不完整的文件无法部署，请删除");
                return;
            }
        }

        // Opens the device picker with request code 1001; selectedList keeps its contents until
        // the result comes back in onActivityResult.
        PhoneMgrActivity.startForResultWithTitle(this, 1, "部署设备", 1001);
        setEditMode(false);

    }

    /**
     * With no files the edit toggle is hidden, because there is nothing to select.
     */
    public final void showEmptyView(boolean show) {
        if (show) {
            findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_select_all).setVisibility(View.GONE);
        } else {
            findViewById(R.id.empty_view).setVisibility(View.GONE);
            findViewById(R.id.tv_select_all).setVisibility(View.VISIBLE);

        }

    }

    public final void loadFileList() {
        // Clearing first makes stale rows disappear while the request is in flight.
        fileList.clear();
        fileAdapter.notifyDataSetChanged();
        HttpClient.getInstance().request("https://www.service.example/api/app/tos/getFileList", null, new HttpCallback() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSuccess(CommonResult commonResult) {
                // Upload is enabled on any server reply, even when the reply reports an error.
                findViewById(R.id.tv_upload).setEnabled(true);
                if (commonResult.isSuccess()) {
                    // The quota and usage come as string properties; requireNonNull throws if
                    // either one is absent, before any rows are added.
                    totalSpace = Long.parseLong(Objects.requireNonNull(commonResult.getProperty().get("tosFileSpaceLimit")));
                    usedSpace = Long.parseLong(Objects.requireNonNull(commonResult.getProperty().get("userFileSpace")));
                    updateSpaceInfo();
                    findViewById(R.id.tv_delete).setEnabled(true);
                    if (commonResult.hasData()) {
                        showEmptyView(false);
                        JSONArray fileInfoArray = commonResult.getData();
                        // Entries that CloudFileInfo.fromJson cannot parse (null result) are
                        // skipped, not added.
                        for (int i = 0; i < fileInfoArray.length(); i++) {
                            JSONObject fileInfoJson = fileInfoArray.optJSONObject(i);
                            CloudFileInfo file = CloudFileInfo.fromJson(fileInfoJson);
                            if (file != null) {
                                fileList.add(file);
                            }
                        }
                        fileAdapter.notifyDataSetChanged();

                    } else {
                        showEmptyView(true);
                    }
                } else {
                    ToastUtil.showToast(CloudSpaceActivity.this, "获取失败:" + commonResult.getStatus().message);
                }
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(Request request, int code, CommonResult commonResult) {
                // On a transport failure the list is already empty, so the empty view is shown.
                showEmptyView(true);
                LoadingDialog.dismiss();
                ToastUtil.showToast(CloudSpaceActivity.this, code + " " + commonResult.getStatus().message);
            }

            @Override
            public void onStart(Request request) {
                LoadingDialog.show(CloudSpaceActivity.this);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result from either screen is ignored.
        if (data == null || resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 1001) {
            // The device picker returns the chosen devices as a serializable list; deployToDevices
            // further filters them by their selected flag.
            List<Device> selectedDevices = (List<Device>) data.getSerializableExtra("selectedDevice");
            deployToDevices(selectedDevices);
        } else if (requestCode == 1002) {
            boolean hasUpload = data.getBooleanExtra("hasUpload", false);
            if (hasUpload) {
                // A reload runs only when the upload screen reports at least one upload; otherwise
                // the list on screen stays as it is.
                reloadFiles();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and closes the screen only when not editing.
        if (editMode) {
            setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_space);
        // Both lists must exist before initRecyclerView and loadFileList, because the adapter and
        // the loader read fileList.
        fileList = new ArrayList<>();
        selectedList = new ArrayList<>();
        initRecyclerView();
        loadFileList();
    }

    public final List<CloudFileInfo> getSelectedFiles() {
        // Rebuilds the shared buffer from the rows' selected flags and returns that same instance,
        // not a copy.
        selectedList.clear();
        for (CloudFileInfo file : fileList) {
            if (file.isSelected()) {
                selectedList.add(file);
            }
        }
        return selectedList;
    }

    public final void initRecyclerView() {
        RecyclerView recyclerView = findViewById(R.id.file_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // An adapter that already exists is reused rather than replaced.
        if (fileAdapter == null) {
            fileAdapter = new FileAdapter();
        }
        recyclerView.setAdapter(fileAdapter);
    }

    /**
     * Binds fileList rows and reads the outer editMode, so any change to either needs a notify
     * call to show.
     */
    public class FileAdapter extends RecyclerView.Adapter<FileAdapter.FileViewHolder> {

        @Override
        public int getItemCount() {
            return fileList.size();
        }

        public class FileViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView nameText;
            public TextView statusText;
            public TextView deployButton;
            public TextView tvSize;
            public CheckBox checkBox;

            public FileViewHolder(@NonNull View itemView) {
                super(itemView);
                icon = itemView.findViewById(R.id.img_icon);
                nameText = itemView.findViewById(R.id.tv_name);
                statusText = itemView.findViewById(R.id.tv_status);
                deployButton = itemView.findViewById(R.id.tv_deploy);
                tvSize = itemView.findViewById(R.id.tv_size);
                checkBox = itemView.findViewById(R.id.cb_select);
            }
        }

        /**
         * Writes the checkbox state back into the model, so the selection survives row recycling
         * and getSelectedFiles can read it.
         */
        public static void setItemChecked(CloudFileInfo item, CompoundButton buttonView, boolean isChecked) {
            item.setSelected(isChecked);
        }

        @NonNull
        @Override
        public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_cloud_file, parent, false);
            return new FileViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull FileViewHolder holder, int position) {
            CloudFileInfo item = fileList.get(position);
            // A file type of 2 marks an installable app; other types are pushed as plain files.
            final boolean isApp = item.getFileType() == 2;
            holder.icon.setBackground(item.getIcon());
            holder.nameText.setText(item.getFileName());
            holder.tvSize.setText(String.format(Locale.getDefault(), "%.2f MB", item.getSize() / (1024.0 * 1024)));
            // Incomplete files get a status label, and their action button becomes a delete
            // button; the click handler below uses the same test.
            if (!item.isComplete()) {
                holder.statusText.setText("文件不完整");
                holder.statusText.setVisibility(View.VISIBLE);
                holder.deployButton.setText("删除");
            } else {
                holder.statusText.setVisibility(View.GONE);
            }
            // In edit mode the checkbox shows the stored selection; outside it, the action button
            // returns and the selection flag is reset, which is how leaving edit mode clears
            // choices.
            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.deployButton.setVisibility(View.INVISIBLE);
                // Detach the listener of a recycled holder so it does not change the previous item
                holder.checkBox.setOnCheckedChangeListener(null);
                holder.checkBox.setChecked(item.isSelected());
                holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> setItemChecked(item, buttonView, isChecked));

            } else {
                holder.checkBox.setVisibility(View.GONE);
                holder.deployButton.setVisibility(View.VISIBLE);
                if (item.isComplete()) {
                    // A recycled holder may carry a "删除" label from an incomplete row, so complete
                    // rows set their label again here.
                    holder.deployButton.setText(isApp ? "安装" : "上传");
                }
                // 还原状态
                item.setSelected(false);
            }
            // Incomplete files are deleted at once without confirmation; a complete file replaces
            // the selection with itself and starts a single-file deploy.
            holder.deployButton.setOnClickListener(v -> {
                if (!item.isComplete()) {
                    List<CloudFileInfo> deleteList = new ArrayList<>();
                    deleteList.add(item);
                    deleteFiles(deleteList);
                    return;
                }
                selectedList.clear();
                selectedList.add(item);
                onDeployClick();
            });
        }
    }

    public final void pushFile(CloudFileInfo fileInfo, List<Device> selectedDevices) {
        // Sends one request per file, covering every device whose selected flag is set.
        LogConfig.logDebug("pushFileToPhone fileInfo:" + fileInfo);
        Map<String, Object> params = new HashMap<>();
        JSONArray deviceIds = new JSONArray();
        // Only devices marked selected are included, so an empty array can be sent if none are
        // marked.
        for (Device device : selectedDevices) {
            if (device.selected) {
                deviceIds.put(device.getDeviceId());
            }
        }
        String downloadUrl = fileInfo.getDownloadUrl();
        params.put("downloadUrl", downloadUrl);
        params.put("deviceIdList", deviceIds);
        params.put("fileName", fileInfo.getFileName());
        HttpClient.getInstance().request("https://www.service.example/api/app/device/pushFile", params, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                // Success is silent; only a rejected or failed request shows a toast naming the
                // file.
                if (!result.isSuccess()) {
                    ToastUtil.showToast(CloudSpaceActivity.this, "发起部署失败:" + fileInfo.getFileName() + " " + result.getStatus().message);
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                ToastUtil.showToast(CloudSpaceActivity.this, "发起部署失败:" + fileInfo.getFileName() + " " + code + " " + result.getStatus().message);
            }

            @Override
            public void onStart(Request request) {

            }
        });
    }

    public final void installApp(CloudFileInfo fileInfo, List<Device> selectedDevices) {
        // Same device filtering as pushFile, but sends an md5 in place of a file name so the app
        // can be installed.
        LogConfig.logDebug("installAppToPhone fileInfo:" + fileInfo);
        Map<String, Object> params = new HashMap<>();
        JSONArray deviceIds = new JSONArray();
        for (Device device : selectedDevices) {
            if (device.selected) {
                deviceIds.put(device.getDeviceId());
            }
        }
        String downloadUrl = fileInfo.getDownloadUrl();
        params.put("downloadUrl", downloadUrl);
        params.put("deviceIdList", deviceIds);
        // The md5 is sent with its double-quote characters removed, and a null md5 becomes an
        // empty string.
        params.put("md5", fileInfo.getMd5() != null ? fileInfo.getMd5().replaceAll("\"", "") : "");

        HttpClient.getInstance().request("https://www.service.example/api/app/device/installApp", params, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                if (!result.isSuccess()) {
                    ToastUtil.showToast(CloudSpaceActivity.this, "发起部署失败:" + fileInfo.getFileName() + " " + result.getStatus().message);
                }
            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                ToastUtil.showToast(CloudSpaceActivity.this, "发起部署失败:" + fileInfo.getFileName() + " " + code + " " + result.getStatus().message);
            }


            @Override
            public void onStart(Request request) {

            }
        });
    }


    public final void deployToDevices(List<Device> selectedDevices) {
        // Both the device list and the shared selectedList must be non-empty, or the deploy stops
        // with only a log entry.
        if (selectedDevices == null || selectedDevices.isEmpty()) {
            LogConfig.logInfo("requestDeploy failed, selectedDevices is empty");
            return;
        }

        if (selectedList.isEmpty()) {
            LogConfig.logInfo("requestDeploy error! selectFileList is empty");
            return;
        }
        JSONArray fileIds = new JSONArray();
        for (CloudFileInfo file : selectedList) {
            fileIds.put(file.getFileId());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("fileIdList", fileIds);
        // Asks for download URLs for every selected file in one call; each returned entry is
        // parsed and sent out to the devices.
        HttpClient.getInstance().request("https://www.service.example/api/app/tos/getMultiDownloadFileUrl", params, new HttpCallback() {
            @Override
            public void onSuccess(CommonResult result) {
                JSONArray urlArray = result.getData();
                // Each parsed entry starts its own push or install request; these are not awaited,
                // so the dialog below appears as soon as they are sent.
                for (int i = 0; i < urlArray.length(); i++) {
                    JSONObject obj = urlArray.optJSONObject(i);
                    CloudFileInfo fileInfo = CloudFileInfo.fromJson(obj);
                    if (fileInfo == null) {
                        continue;
                    }
                    if (fileInfo.getFileType() != 2) {
                        pushFile(fileInfo, selectedDevices);
                    } else {
                        installApp(fileInfo, selectedDevices);
                    }

                }
                LoadingDialog.dismiss();
                // The confirmation only closes the screen; deployment progress is not tracked
                // here.
                DialogHelper.showDialog(
                        CloudSpaceActivity.this,
                        "部署云机",
                        "正在将文件部署到云机，请耐心等待任务完成",
                        null,
                        "我知道了",
                        true,
                        null, (dialog, which) -> {
                            dialog.dismiss();
                            finish();
                        });

            }

            @Override
            public void onFailure(Request request, int code, CommonResult result) {
                LoadingDialog.dismiss();
                // The toast shows the status object of the failed URL request.
                ToastUtil.showToast(CloudSpaceActivity.this, "获取文件下载连接失败:" + result.getStatus());
            }

            @Override
            public void onStart(Request request) {
                LoadingDialog.show(CloudSpaceActivity.this);
            }
        });
    }

    /**
     * Closes the delete-confirmation dialog when the user cancels.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Closes the purchase prompt when the user cancels.
     */
    public static void dismissPurchaseDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Called after an upload reports success; reloads the full list from the server, quota
     * included.
     */
    public final void reloadFiles() {
        loadFileList();
    }
}
