package com.telvora.working.locklib.common;

import com.telvora.working.locklib.model.UserInfo;

/**
 * The lock library's session: the token and the signed-in user, whose community the tasks use.
 */
public class UserDefaults {
    private static final UserDefaults DEFAULTS = new UserDefaults();
    private String mToken;
    private UserInfo mUserInfo;

    public static UserDefaults defaults() {
        return DEFAULTS;
    }

    public String getToken() {
        return mToken;
    }

    public void setToken(String token) {
        mToken = token;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }

    public void clear() {
        mToken = null;
        mUserInfo = null;
    }
}
