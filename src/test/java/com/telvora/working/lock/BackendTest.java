package com.telvora.working.lock;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The app's absolute URLs reach the backend through the JVM's proxy settings, the https host through its tunnel. */
@RunWith(RobolectricTestRunner.class)
public class BackendTest {

    @Rule
    public BackendRule server = new BackendRule();

    private final OkHttpClient mClient = new OkHttpClient();

    @Test
    public void answersTheAppsHostsThroughTheProxy() throws Exception {
        JSONObject login = call(new Request.Builder().url("http://lock.example/api/api/login").post(new FormBody.Builder()
                .add("mobilephone", "13800000000").add("password", "123456").build()).build());
        assertEquals(true, login.get("succ"));

        JSONObject payMethods = call(new Request.Builder()
                .url("https://api.lock.example/api/paylist/pay_list?token=" + login.getString("token")).build());
        assertEquals("wx", payMethods.getJSONArray("data").getJSONObject(1).getString("way"));
    }

    private JSONObject call(Request request) throws Exception {
        return JSON.parseObject(mClient.newCall(request).execute().body().string());
    }
}
