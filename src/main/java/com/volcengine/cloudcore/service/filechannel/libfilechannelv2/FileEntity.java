package com.volcengine.cloudcore.service.filechannel.libfilechannelv2;

import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * One file transfer: its kind, source and target, and what the task has learnt on the way (MD5,
 * URL, progress, phase, storage details). Two entities are the same transfer when kind and source
 * path match, so that a stop call names the transfer its start call made.
 */
public class FileEntity {

    private TaskType mType;
    private File mSourceFile;
    private File mTargetDirectory;
    private String mMD5;
    private String mUrl;
    private int mProgress;
    private int mState;
    private boolean mStaySuspendQueue;
    private final Map<String, String> mOptions = new HashMap<>();
    private final Map<String, String> mExtras = new HashMap<>();

    public TaskType getType() {
        return mType;
    }

    public void setType(TaskType type) {
        mType = type;
    }

    public File getSourceFile() {
        return mSourceFile;
    }

    public void setSourceFile(File sourceFile) {
        mSourceFile = sourceFile;
    }

    /**
     * @return the directory of the source file, or "" without one
     */
    public String getSourceDirectoryPath() {
        String parent = mSourceFile == null ? null : mSourceFile.getParent();
        return parent == null ? "" : parent;
    }

    public File getTargetDirectory() {
        return mTargetDirectory;
    }

    public void setTargetDirectory(File targetDirectory) {
        mTargetDirectory = targetDirectory;
    }

    /**
     * @return the target directory's path, or "" without one
     */
    public String getTargetDirectoryPath() {
        return mTargetDirectory == null ? "" : mTargetDirectory.getAbsolutePath();
    }

    public String getMD5() {
        return mMD5;
    }

    public void setMD5(String md5) {
        mMD5 = md5;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    /**
     * @return the task's phase; each kind of task numbers its own
     */
    public int getState() {
        return mState;
    }

    public void setState(int state) {
        mState = state;
    }

    /**
     * @return whether the transfer waited for a free slot before it started
     */
    public boolean isStaySuspendQueue() {
        return mStaySuspendQueue;
    }

    public void setStaySuspendQueue(boolean staySuspendQueue) {
        mStaySuspendQueue = staySuspendQueue;
    }

    /**
     * @return the caller's options, handed to the pod's app with the file
     */
    public Map<String, String> options() {
        return mOptions;
    }

    public void setOptions(Map<String, String> options) {
        mOptions.clear();
        if (options != null) {
            mOptions.putAll(options);
        }
    }

    /**
     * @return what the task keeps between phases, such as the storage endpoint and credentials
     */
    public Map<String, String> extras() {
        return mExtras;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FileEntity)) {
            return false;
        }
        FileEntity other = (FileEntity) o;
        return mType == other.mType && TextUtils.equals(path(mSourceFile), path(other.mSourceFile));
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType, path(mSourceFile));
    }

    private static String path(File file) {
        return file == null ? null : file.getAbsolutePath();
    }

    @Override
    public String toString() {
        return "FileEntity{" + mType + ", " + path(mSourceFile) + " -> " + getTargetDirectoryPath()
                + ", state=" + mState + ", progress=" + mProgress + '}';
    }
}
