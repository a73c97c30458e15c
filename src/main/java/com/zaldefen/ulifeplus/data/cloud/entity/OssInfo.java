/*
 * Holds the access key, secret, session token and endpoint of temporary cloud store credentials,
 * readable only through getters.
 */
package com.zaldefen.ulifeplus.data.cloud.entity;

/**
 * Temporary credentials for the cloud file store.
 */
public class OssInfo {
    private String key;
    private String secret;
    private String token;
    private String endPoint;

    public String getKey() {
        return key;
    }

    public String getSecret() {
        return secret;
    }

    public String getToken() {
        return token;
    }

    public String getEndPoint() {
        return endPoint;
    }
}
