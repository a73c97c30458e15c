/*
 * Holds the update offer from the server in one shared object that is created on first use.
 * Callers fill it through the setters, and the update screen reads it back through getInstance.
 * Until a setter runs, the strings are null, newVersionCode is 0 and autoUpdate is false.
 */
package com.zaldefen.ulifeplus.entity;

import java.io.Serializable;

/**
 * The newest app version the server offers; one instance, handed to the update screen.
 */
public class UpdateInfo implements Serializable {
    private static UpdateInfo instance;

    private String apkUrl;
    private String newVersionName;
    private int newVersionCode;
    private String updateContent;
    private String md5;
    private boolean autoUpdate;

    /**
     * Synchronized so that two threads calling it at the same time cannot build two instances.
     * Every later call returns the same object, holding whatever values were last set.
     */
    public static synchronized UpdateInfo getInstance() {
        if (instance == null) {
            instance = new UpdateInfo();
        }
        return instance;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public void setNewVersionName(String newVersionName) {
        this.newVersionName = newVersionName;
    }

    public int getNewVersionCode() {
        return newVersionCode;
    }

    public void setNewVersionCode(int newVersionCode) {
        this.newVersionCode = newVersionCode;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }
}
