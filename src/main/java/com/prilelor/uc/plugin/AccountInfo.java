/*
 * Holds one sid string in a lazily created shared instance; it starts empty rather than null.
 */
package com.prilelor.uc.plugin;

/**
 * The UC account signed in on this device.
 */
public class AccountInfo {
    private static AccountInfo instance;
    private String sid = "";

    public static AccountInfo instance() {
        if (instance == null)
            instance = new AccountInfo();
        return instance;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
