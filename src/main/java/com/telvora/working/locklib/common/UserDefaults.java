package com.telvora.working.locklib.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.telvora.working.locklib.model.UserInfo;

import org.xutils.x;

/**
 * The lock library's session: the token and the signed-in user, whose community the tasks use.
 * Kept in the app's preferences, so it outlives a restart of the app.
 */
public class UserDefaults {
    private static final UserDefaults DEFAULTS = new UserDefaults();

    public static UserDefaults defaults() {
        return DEFAULTS;
    }

    private SharedPreferences prefs() {
        return x.app().getSharedPreferences("lock_user_defaults", Context.MODE_PRIVATE);
    }

    public String getToken() {
        return prefs().getString("token", null);
    }

    public void setToken(String token) {
        prefs().edit().putString("token", token).apply();
    }

    public UserInfo getUserInfo() {
        String json = prefs().getString("user", null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    public void setUserInfo(UserInfo userInfo) {
        prefs().edit().putString("user", userInfo == null ? null : new Gson().toJson(userInfo)).apply();
    }

    public void clear() {
        prefs().edit().clear().apply();
    }
}
