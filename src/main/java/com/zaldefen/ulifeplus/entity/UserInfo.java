package com.zaldefen.ulifeplus.entity;

/**
 * The logged-in user; set on UlifeplusApp when a login succeeds.
 */
public class UserInfo {
    public String userName;

    public UserInfo(String userName) {
        this.userName = userName;
    }
}
