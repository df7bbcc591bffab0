/*
 * Holds session details: uid, token, mobilephone, the int fields gly and wash_type, freeswitch and
 * password. Each is exposed through a plain getter and setter with no validation or
 * transformation.
 */
package com.telvora.working.lock.model;

public class LoginBean {
    /**
     * uid is a String here, while NeighborListBean stores a uid as an int, so comparing the two
     * needs a conversion.
     */
    private String uid;
    private String token;
    private String mobilephone;
    /**
     * gly and wash_type are primitives, so an unset value reads as 0 rather than null.
     */
    private int gly;
    private int wash_type;
    private String freeswitch;
    private String password;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public int getGly() {
        return gly;
    }

    public void setGly(int gly) {
        this.gly = gly;
    }

    public int getWash_type() {
        return wash_type;
    }

    public void setWash_type(int wash_type) {
        this.wash_type = wash_type;
    }

    public String getFreeswitch() {
        return freeswitch;
    }

    public void setFreeswitch(String freeswitch) {
        this.freeswitch = freeswitch;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
