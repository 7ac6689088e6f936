package com.melterex.update.entity;

/**
 * A newer app version offered by the server: code, name, release notes, APK URL and the dialog
 * title.
 */
public class VersionModel {
    public int versionCode;
    public String versionName;
    public String content;
    public String url;
    public String updateTitle;

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }
}
