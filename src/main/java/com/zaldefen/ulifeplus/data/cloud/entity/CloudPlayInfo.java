package com.zaldefen.ulifeplus.data.cloud.entity;

import java.io.Serializable;

/**
 * One cloud recording: where it lies in the store (bucket, keys), the signed URLs to fetch it and
 * the local files it is saved to.
 */
public class CloudPlayInfo implements Serializable {
    /** epoch seconds as text */
    private String startTime;
    private String bucket;
    private String key;
    private String picKey;
    private String url;
    private String picUrl;
    private String filePath;
    private String picPath;
    private boolean corrupted;

    public String getStartTime() {
        return startTime;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public String getPicKey() {
        return picKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setCorrupted(boolean corrupted) {
        this.corrupted = corrupted;
    }
}
