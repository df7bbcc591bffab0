/*
 * Stands in for the community's server: every example API host the app calls (lock.example, api.example, ...)
 * answered by path in one in-process server, the API over https only. The JVM's proxy settings
 * (http.proxyHost/Port, https.proxyHost/Port) bring the app's requests here; https arrives as a CONNECT tunnel
 * to a TLS listener whose self-signed certificate the JVM trusts through javax.net.ssl.trustStore.
 * The data lives in memory, seeded from seed.json beside this file.
 */
package com.telvora.working.lock.host;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    private static final String PASSWORD = "backend";
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();
    private static Backend sInstance;

    /** One endpoint: answers a request with a JSONObject, a String body or file bytes (null: 404). */
    interface Route {
        Object answer(Call call) throws Exception;
    }

    /** One request: its query, form and multipart fields, an uploaded file and the caller its token names. */
    static final class Call {
        final Map<String, String> params = new HashMap<>();
        byte[] file;
        String fileName = "";
        JSONObject user;

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int number(String name) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    private final Map<String, Route> mRoutes = new HashMap<>();
    private final Set<String> mNeedsUser = new HashSet<>();
    private final Map<String, Object> mTokens = new HashMap<>();
    private final Map<String, String> mSmsCodes = new HashMap<>();
    private final Map<String, byte[]> mFiles = new HashMap<>();
    private final Random mRandom = new SecureRandom();
    private JSONObject mData;
    private HttpServer mHttp;
    private HttpsServer mHttps;
    private ServerSocket mTunnel;

    /** Starts the backend once per JVM (a second Robolectric sandbox takes over from the first) and returns it. */
    public static synchronized Backend start() {
        if (sInstance == null) {
            try {
                Object previous = System.getProperties().get(Backend.class.getName());
                if (previous instanceof Closeable) {
                    ((Closeable) previous).close();
                }
                Backend backend = new Backend();
                backend.open();
                sInstance = backend;
                System.getProperties().put(Backend.class.getName(), (Closeable) Backend::stop);
            } catch (Exception e) {
                throw new IllegalStateException("backend did not start", e);
            }
        }
        return sInstance;
    }

    public static synchronized void stop() {
        if (sInstance != null) {
            sInstance.mHttp.stop(0);
            sInstance.mHttps.stop(0);
            try {
                sInstance.mTunnel.close();
            } catch (IOException ignored) {
            }
            sInstance = null;
            System.getProperties().remove(Backend.class.getName());
        }
    }

    /** Back to the seed: tables, sessions, SMS codes and uploads. */
    public synchronized Backend reset() {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            mData = JSON.parseObject(new String(bytes(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        mTokens.clear();
        mSmsCodes.clear();
        mFiles.clear();
        return this;
    }

    /** All tables, live (e.g. data().getJSONObject("version").put("num", "1.1")). */
    public synchronized JSONObject data() {
        return mData;
    }

    public synchronized JSONArray table(String name) {
        return mData.getJSONArray(name);
    }

    public synchronized JSONObject user(String phone) {
        return row("users", "mobilephone", phone);
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String smsCode(String phone) {
        return mSmsCodes.get(phone);
    }

    /** A session token for a user, as login would issue it. */
    public synchronized String token(String phone) {
        return token(user(phone));
    }

    /** The payment provider's notice that an order was paid: the fee is settled and the payment is history. */
    public synchronized void pay(String order) {
        for (JSONObject payment : rows("payments", "order", order)) {
            payment.fluentPut("status", "1").put("finish_time", now("yyyy-MM-dd HH:mm"));
        }
        JSONObject fee = row("fees", "order", order);
        if (fee != null) {
            fee.put("status", "0");
        }
    }

    private Backend() {
        reset();
        routes();
    }

    // ---------------------------------------------------------------- the endpoints

    private void routes() {
        // account
        open(c -> {
            JSONObject user = user(c.get("mobilephone"));
            if (user == null || !user.getString("password").equals(c.get("password"))) {
                return fail("账号或密码错误");
            }
            return ok("登录成功", null).fluentPut("uid", user.get("uid")).fluentPut("token", token(user))
                    .fluentPut("mobilephone", user.get("mobilephone")).fluentPut("gly", user.get("gly"))
                    .fluentPut("sf", user.get("sf")).fluentPut("wash_type", user.get("wash_type"))
                    .fluentPut("freeswitch", user.get("freeswitch")).fluentPut("password", user.get("sip_password"));
        }, "/api/api/login");
        open(c -> {
            String phone = c.get("mobilephone");
            if (!phone.matches("1\\d{10}")) {
                return fail("请输入正确的手机号码");
            }
            String code = String.format(Locale.ROOT, "%06d", mRandom.nextInt(1000000));
            mSmsCodes.put(phone, code);
            System.out.println("[sms] " + phone + " " + code);
            return ok("验证码已发送", null);
        }, "/api/api/sendmsg");
        open(c -> {
            String phone = c.get("mobilephone");
            String refused = checkCode(c);
            if (refused != null) {
                return fail(refused);
            }
            if (user(phone) != null) {
                return fail("该手机号已注册");
            }
            mSmsCodes.remove(phone);
            JSONObject user = (JSONObject) mData.getJSONObject("new_user").clone();
            insert("users", "uid", user.fluentPut("mobilephone", phone).fluentPut("password", c.get("password"))
                    .fluentPut("nickname", phone).fluentPut("sip_password", UUID.randomUUID().toString().substring(0, 8)));
            user.put("freeswitch", String.valueOf(1000 + user.getIntValue("uid")));
            return ok("注册成功", null);
        }, "/api/api/register");
        open(c -> {
            JSONObject user = user(c.get("mobilephone"));
            String refused = user == null ? "该手机号未注册" : checkCode(c);
            if (refused != null) {
                return fail(refused);
            }
            mSmsCodes.remove(c.get("mobilephone"));
            user.put("password", c.get("password"));
            return ok("密码重置成功", null);
        }, "/api/api/forget_password");
        on(c -> {
            if (!c.user.getString("password").equals(c.get("password1"))) {
                return fail("原密码错误");
            }
            if (c.get("password2").isEmpty() || !c.get("password2").equals(c.get("password3"))) {
                return fail("两次密码输入不一致");
            }
            c.user.put("password", c.get("password2"));
            return ok("修改成功", null);
        }, "/api/personal/password_update");
        on(c -> {
            for (String key : new String[]{"pic", "nickname", "birthday", "introduce_oneself"}) {
                if (c.params.containsKey(key)) {
                    c.user.put(key, c.get(key));
                }
            }
            if (c.params.containsKey("sex")) {
                c.user.put("sex", c.number("sex"));
            }
            return ok("保存成功", null);
        }, "/api/personal/personal_add");
        on(c -> ok("", pick(c.user, "uid", "pic", "sex", "nickname", "introduce_oneself", "birthday", "integral",
                "mobilephone", "sf", "gly", "face")), "/api/personal/personal_back");
        open(c -> {
            JSONObject version = mData.getJSONObject("version");
            if (newer(version.getString("num"), c.get("num"))) {
                return new JSONObject().fluentPut("code", 400).fluentPut("msg", "发现新版本")
                        .fluentPut("data", version.getString("notes")).fluentPut("url", version.getString("url"));
            }
            return new JSONObject().fluentPut("code", 200).fluentPut("msg", "已是最新版本").fluentPut("data", "").fluentPut("url", "");
        }, "/api/api/versions");
        open(c -> new byte[4096], "/app/lock.apk");
        // the lock library's requests (any prefix before user/...): code 10010 means the session is gone
        open(c -> {
            JSONObject user = user(c.get("account"));
            if (user == null || !user.getString("password").equals(c.get("password"))) {
                return fail("账号或密码错误");
            }
            return ok("登录成功", new JSONObject().fluentPut("token", token(user)).fluentPut("mobile", user.get("mobilephone"))
                    .fluentPut("communityId", String.valueOf(user.get("plot_id"))).fluentPut("role", user.get("sf"))
                    .fluentPut("nickname", user.get("nickname")).fluentPut("headPortrait", user.get("pic"))
                    .fluentPut("isManager", user.getIntValue("gly") == 1));
        }, "/user/login");
        open(c -> {
            JSONObject user = row("users", "uid", mTokens.get(c.get("token")));
            if (user == null) {
                return fail("登录失效").fluentPut("code", 10010);
            }
            if (row("plots", "id", c.get("parkId")) == null) {
                return fail("小区不存在");
            }
            user.put("plot_id", c.number("parkId"));
            return ok("绑定成功", null);
        }, "/user/binddefaultpark");

        // keys, locks and door opening
        on(c -> {
            JSONObject key = key(c.user, c.get("plot_id"));
            return ok(key == null ? "未获取权限" : "钥匙下载成功", key);
        }, "/api/userkey/index_all", "/api/userkey/index");
        on(c -> ok("获取成功", rows("locks", "plot_id", c.get("plot_id"))), "/api/userkey/shebei_list");
        on(c -> {
            List<JSONObject> gprsLocks = new ArrayList<>();
            for (JSONObject lock : rows("locks", "plot_id", c.get("plot_id"))) {
                if (lock.getIntValue("is_gprs") == 1) {
                    gprsLocks.add(lock);
                }
            }
            return ok("", new JSONObject().fluentPut("lock_list", gprsLocks));
        }, "/api/api/lock_list");
        on(c -> {
            JSONObject lock = row("locks", "id", c.get("lock_id"));
            if (lock == null || key(c.user, lock.get("plot_id")) == null) {
                return fail("您没有该门的钥匙");
            }
            if (lock.getIntValue("is_gprs") != 1) {
                return fail("该锁不支持远程开门");
            }
            if (lock.getIntValue("status") == 0) {
                return fail("锁不在线");
            }
            if (!c.get("ceng").isEmpty() && !lock.getJSONArray("ceng_list").contains(c.get("ceng"))) {
                return fail("楼层不存在");
            }
            openLog(c.user, lock.get("plot_id"), lock.get("lock_id"), "gprs").put("ceng", c.get("ceng"));
            return ok("开门成功", null);
        }, "/api/api/lock_break");
        on(c -> {
            JSONObject station = row("door_stations", "lock_id", c.get("lock_id"));
            if (station == null) {
                return fail("设备不存在");
            }
            openLog(c.user, station.get("plot_id"), station.get("lock_id"), "call");
            return ok("开门成功", null);
        }, "/api/api/lock_break_ydj");
        on(c -> ok("", rows("door_stations", "plot_id", c.get("plot_id"))), "/api/api/call_list");
        on(c -> {
            c.user.put("integral", c.user.getIntValue("integral") + 1);
            return ok("积分+1", null);
        }, "/api/score/upload_record");
        open(c -> ok("记录成功", importLogs(JSON.parseArray(c.get("open")))), "/api/meng/openlog");
        open(c -> {
            String path = store(c);
            return path == null ? fail("请选择文件") : ok("上传成功", path);
        }, "/api/upload/upload_file", "/api/api/upload");
        open(c -> {
            byte[] file = mFiles.get(c.get("open").toLowerCase(Locale.ROOT));
            return ok("上传成功", importLogs(JSON.parseArray(file == null ? c.get("open") : new String(file, StandardCharsets.UTF_8))));
        }, "/api/meng/opendoorlog");
        open(c -> {
            if (row("plots", "id", c.get("plot_id")) == null) {
                return fail("小区不存在").fluentPut("code", "0");
            }
            return ok("", JSON.toJSONString(blackList(c.get("plot_id")))).fluentPut("code", "1");
        }, "/api/api/data_gua_jie");
        open(c -> {
            List<JSONObject> cards = new ArrayList<>();
            for (JSONObject door : rows("doors", "name", c.get("did_name"))) {
                JSONObject room = room(door.get("id"));
                if (same(room.get("plot_id"), c.get("plot_id")) && room.getString("build_name").equals(c.get("build_name"))
                        && room.getString("unit_name").equals(c.get("unit_name"))) {
                    cards.addAll(rows("cards", "door_id", door.get("id")));
                }
            }
            return ok(cards.isEmpty() ? "该房间没有门卡" : "", cards);
        }, "/api/api/ka_info");
        on(c -> {
            if (key(c.user, c.get("plot_id")) == null) {
                return fail("您没有该小区的钥匙");
            }
            String random = UUID.randomUUID().toString().replace("-", "");
            insert("shares", "id", new JSONObject().fluentPut("uid", c.user.get("uid")).fluentPut("plot_id", c.get("plot_id"))
                    .fluentPut("random", random));
            mData.getJSONObject("pages").put("/share/" + random, "门禁钥匙分享");
            return ok("分享成功", "http://lock.example/share/" + random);
        }, "/api/api/share");
        on(c -> {
            JSONObject to = user(c.get("mobile"));
            if (to == null) {
                return fail("该手机号未注册");
            }
            int shared = 0;
            for (JSONObject key : rows("keys", "uid", c.user.get("uid"))) {
                if (c.get("plot_id").isEmpty() || same(key.get("plot_id"), c.get("plot_id"))) {
                    insert("keys", "id", new JSONObject().fluentPut("uid", to.get("uid")).fluentPut("plot_id", key.get("plot_id"))
                            .fluentPut("type", 4).fluentPut("key", key.get("key"))
                            .fluentPut("userdate", Math.min(key.getLongValue("userdate"), System.currentTimeMillis() / 1000 + 86400)));
                    shared++;
                }
            }
            return shared == 0 ? fail("您没有可分享的钥匙") : ok("分享成功", null);
        }, "/api/userkey/share_phone");

        // rooms and communities
        on(c -> {
            List<JSONObject> rooms = new ArrayList<>();
            for (JSONObject house : rows("houses", "uid", c.user.get("uid"))) {
                rooms.add(room(house.get("door_id")).fluentPut("id", house.get("id"))
                        .fluentPut("sf", mData.getJSONArray("identities").getString(house.getIntValue("sf") - 1)).fluentPut("type", "已认证"));
            }
            return ok("", rooms);
        }, "/api/api/my_house_back");
        on(c -> {
            JSONObject room = room(c.get("did"));
            if (room == null || !same(room.get("plot_id"), c.get("pid"))) {
                return fail("房间不存在");
            }
            if (c.number("sf") < 1 || c.number("sf") > mData.getJSONArray("identities").size()) {
                return fail("请选择身份");
            }
            for (JSONObject house : rows("houses", "uid", c.user.get("uid"))) {
                if (same(house.get("door_id"), c.get("did"))) {
                    return fail("该房间已认证");
                }
            }
            insert("houses", "id", new JSONObject().fluentPut("uid", c.user.get("uid")).fluentPut("door_id", c.number("did"))
                    .fluentPut("sf", c.number("sf")).fluentPut("name", c.get("name")).fluentPut("card_id", c.get("card_id")));
            return ok("认证成功", null);
        }, "/api/api/my_house_add");
        on(c -> {
            JSONObject house = row("houses", "id", c.get("id"));
            if (house == null || !same(house.get("uid"), c.user.get("uid"))) {
                return fail("房屋不存在");
            }
            table("houses").remove(house);
            return ok("解绑成功", null);
        }, "/api/myplot/relieve");
        on(c -> {
            List<JSONObject> units = new ArrayList<>();
            for (JSONObject unit : rows("units", "plot_id", c.get("plot_id"))) {
                units.add(with(unit, "name", unit.getString("build_name") + unit.getString("unit_name")));
            }
            return ok("获取成功", units);
        }, "/api/api/unit_back");
        on(c -> ok("获取成功", rows("doors", "unit_id", c.get("unit_id"))), "/api/api/door_back");
        on(c -> ok("", table("cities")), "/api/api/city_back");
        on(c -> ok("", rows("plots", "city_id", c.get("city_id"))), "/api/api/plot_back");
        on(c -> {
            Map<Object, JSONObject> plots = new LinkedHashMap<>();
            for (JSONObject house : rows("houses", "uid", c.user.get("uid"))) {
                JSONObject room = room(house.get("door_id"));
                plots.put(room.get("plot_id"), pick(room, "plot_id", "plot_name"));
            }
            return ok("", new ArrayList<>(plots.values()));
        }, "/api/api/my_plot_back");

        // home tab
        on(c -> ok("", banners("top", c.get("plot_id"))), "/api/api/ad_pic");
        on(c -> ok("", banners("ad", "0")), "/api/api/ad_pic_back");
        on(c -> ok("", table("icons")), "/api/api/tubiao_back");
        on(c -> {
            JSONObject weather = mData.getJSONObject("weather");
            JSONObject city = weather.getJSONObject(c.get("name"));
            JSONObject plot = row("plots", "id", c.get("plot_id"));
            if (city == null && plot != null) {
                city = weather.getJSONObject(row("cities", "id", plot.get("city_id")).getString("name"));
            }
            if (city == null) {
                city = weather.getJSONObject(weather.keySet().iterator().next());
            }
            return ok("", new JSONObject().fluentPut("results", Collections.singletonList(city)));
        }, "/api/api/info");
        on(c -> {
            List<JSONObject> notices = new ArrayList<>();
            for (JSONObject notice : rows("notices", "plot_id", c.get("plot_id"))) {
                notices.add(with(notice, "click", notice.getJSONArray("likes").contains(c.user.get("uid")) ? 1 : 0));
            }
            return ok("", notices);
        }, "/api/api/ad_back");
        on(c -> {
            JSONObject notice = row("notices", "id", c.get("id"));
            if (notice == null) {
                return fail("公告不存在");
            }
            return like(notice, c.user);
        }, "/api/api/ad_zan");
        on(c -> ok("", table("promos")), "/api/goods/goodsshowlist");

        // property services
        on(c -> ok("", table("complaint_types")), "/api/api/complaint_type_back");
        on(c -> {
            JSONObject type = row("complaint_types", "id", c.get("type"));
            if (type == null) {
                return fail("请选择分类标签");
            }
            if (c.get("tel").isEmpty()) {
                return fail("请填写联系电话");
            }
            insert("complaints", "id", new JSONObject().fluentPut("uid", c.user.get("uid")).fluentPut("plot_id", c.get("plot_id"))
                    .fluentPut("type", type.get("id")).fluentPut("type_name", type.get("type")).fluentPut("remarks", c.get("remarks"))
                    .fluentPut("tel", c.get("tel")).fluentPut("pic", c.get("pic").startsWith("[") ? JSON.parseArray(c.get("pic")) : new JSONArray())
                    .fluentPut("addtime", now("yyyy-MM-dd HH:mm")).fluentPut("replay", null));
            return ok("提交成功", null);
        }, "/api/api/complaint_add");
        on(c -> ok("", page(newest(rows("complaints", "uid", c.user.get("uid"))), c)), "/api/api/complaint_list");
        on(c -> ok("", table("repair_types")), "/api/api/maintenance_type_back");
        on(c -> {
            JSONObject type = row("repair_types", "id", c.get("type_id"));
            JSONObject room = mine(c, c.get("door_id"));
            if (type == null || room == null) {
                return fail(type == null ? "请选择报修类型" : "请选择房屋");
            }
            insert("repairs", "id", room.fluentPut("uid", c.user.get("uid")).fluentPut("buildnum_name", room.get("build_name"))
                    .fluentPut("type", type.get("type")).fluentPut("hope_time", c.get("hope_time")).fluentPut("period", c.get("period"))
                    .fluentPut("remarks", c.get("remarks")).fluentPut("addtime", now("yyyy-MM-dd HH:mm")).fluentPut("complete", 0)
                    .fluentPut("com", Collections.singletonList(new JSONObject().fluentPut("time", now("yyyy-MM-dd HH:mm")).fluentPut("msg", "报修已提交，等待物业处理")))
                    .fluentPut("complete_time", ""));
            return ok("报修成功", null);
        }, "/api/api/maintenance_add");
        on(c -> ok("", page(newest(rows("repairs", "uid", c.user.get("uid"))), c)), "/api/api/history_service");
        on(c -> ok("查询成功", rows("tels", "plot_id", c.get("plot_id"))), "/api/api/tel_back");
        on(c -> ok("", page(rows("parcels", "uid", c.user.get("uid")), c)), "/api/kd/parcel_list");
        on(c -> ok("", table("express_companies")), "/api/kd/express_company");
        on(c -> {
            for (JSONObject express : rows("express", "number", c.get("number").trim())) {
                JSONObject company = row("express_companies", "id", c.get("company"));
                if (express.get("company").equals(company == null ? c.get("company") : company.get("company"))) {
                    return ok("", express);
                }
            }
            return fail("未查询到物流信息");
        }, "/api/kd/express_search");
        on(c -> {
            JSONObject room = mine(c, c.get("did"));
            if (room == null) {
                return fail("请选择房屋");
            }
            long time = Long.parseLong("0" + c.get("time").replaceAll("\\D", ""));
            if (time < System.currentTimeMillis() / 1000) {
                return fail("请选择正确的时间");
            }
            insert("passes", "id", room.fluentPut("uid", c.user.get("uid")).fluentPut("name", c.get("name")).fluentPut("tel", c.get("tel"))
                    .fluentPut("describe", c.get("describe")).fluentPut("time", format("yyyy-MM-dd HH:mm", time * 1000))
                    .fluentPut("status", 1).fluentPut("msg", "待审核").fluentPut("addtime", now("yyyy-MM-dd HH:mm")));
            return ok("提交成功", null);
        }, "/api/api/release_add");
        on(c -> ok("", page(newest(rows("passes", "uid", c.user.get("uid"))), c)), "/api/api/release_list");
        on(c -> c.user.getIntValue("gly") != 1 ? fail("您不是管理员")
                : ok("", page(newest(rows("passes", "plot_id", c.get("plot_id"))), c)), "/api/api/release_gl_list");
        on(c -> {
            if (c.get("pic").isEmpty()) {
                return fail("请上传照片");
            }
            c.user.put("face", c.get("pic"));
            return ok("人脸上传成功", null);
        }, "/api/api/face_add");

        // property fee (the https host)
        on(c -> {
            JSONObject room = mine(c, c.get("door_id"));
            if (room == null) {
                return fail("请选择房屋");
            }
            JSONObject fee = row("fees", "door_id", c.get("door_id"));
            if (fee == null) {
                fee = new JSONObject().fluentPut("order", "").fluentPut("price", 0).fluentPut("price_ti", 0).fluentPut("status", "0");
            }
            return ok("1".equals(fee.getString("status")) ? "您有待缴费用" : "暂无待缴费用", room.fluentPutAll(fee).fluentPut("user_id", c.user.get("uid")));
        }, "/api/fee/wuye_fee");
        on(c -> ok("", table("pay_methods")), "/api/paylist/pay_list");
        on(c -> {
            JSONObject fee = row("fees", "order", c.get("order"));
            if (fee == null || !"1".equals(fee.getString("status")) || mine(c, fee.get("door_id")) == null) {
                return fail("订单不存在或已支付");
            }
            JSONObject room = room(fee.get("door_id"));
            int price = fee.getIntValue("price") + fee.getIntValue("price_ti");
            boolean wx = "wx".equals(c.get("type"));
            table("payments").removeIf(payment -> same(((JSONObject) payment).get("order"), fee.get("order"))
                    && "0".equals(((JSONObject) payment).get("status")));
            table("payments").add(pick(room, "door_id", "build_name", "unit_name", "door_name").fluentPut("order", fee.get("order"))
                    .fluentPut("uid", c.user.get("uid")).fluentPut("price", String.valueOf(price)).fluentPut("pay_type", wx ? "微信" : "支付宝")
                    .fluentPut("status", "0").fluentPut("finish_time", "").fluentPut("expire_time", fee.getString("shichang").replaceAll(".*-", "")));
            // Both answers below use this random nonce as their sign value, and the app and
            // merchant ids are fixed. The payment providers' own app-pay parameters instead carry
            // a signature computed over the other fields with the merchant's key.
            String nonce = UUID.randomUUID().toString().replace("-", "");
            if (wx) {
                return new JSONObject().fluentPut("appid", "wx0000000000000000").fluentPut("partnerid", "1000000001")
                        .fluentPut("prepayid", "wx" + nonce).fluentPut("package", "Sign=WXPay").fluentPut("noncestr", nonce)
                        .fluentPut("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).fluentPut("sign", nonce.toUpperCase(Locale.ROOT));
            }
            return "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content="
                    + "{\"out_trade_no\":\"" + fee.get("order") + "\",\"total_amount\":\"" + price + "\",\"subject\":\"物业费\"}&sign=" + nonce;
        }, "/api/fee/fee_pay");
        on(c -> {
            List<JSONObject> paid = new ArrayList<>();
            for (JSONObject payment : rows("payments", "uid", c.user.get("uid"))) {
                if ("1".equals(payment.getString("status"))) {
                    JSONObject room = room(payment.get("door_id"));
                    JSONObject fee = row("fees", "door_id", payment.get("door_id"));
                    paid.add(room.fluentPutAll(payment).fluentPut("area", fee == null ? "" : fee.get("area")));
                }
            }
            return ok("", paid);
        }, "/api/fee/pay_history");

        // staff: attendance and patrol inspection (code "200" envelopes)
        on(staff(c -> {
            JSONObject day = today(c.user);
            JSONObject plot = row("plots", "id", c.get("plot_id"));
            return ok("", new JSONObject().fluentPut("plot_name", plot == null ? "" : plot.get("name")).fluentPut("user_name", c.user.get("nickname"))
                    .fluentPut("start_clock", day == null ? "" : day.get("start_clock")).fluentPut("end_clock", day == null ? "" : day.get("end_clock"))
                    .fluentPut("user_imgs", c.user.get("pic")));
        }), "/api/check/checkindex");
        on(staff(c -> {
            JSONObject beacon = null;
            for (JSONObject row : rows("beacons", "plot_id", c.get("plot_id"))) {
                beacon = same(row.get("major"), c.get("mark")) ? row : beacon;
            }
            if (beacon == null) {
                return fail("不在考勤范围内");
            }
            JSONObject day = today(c.user);
            String time = now("HH:mm");
            if (day == null) {
                insert("attendance", "id", new JSONObject().fluentPut("uid", c.user.get("uid")).fluentPut("date", now("yyyy-MM-dd"))
                        .fluentPut("start_clock", time).fluentPut("end_clock", "").fluentPut("device_power", c.get("device_power")));
                return ok("上班打卡成功", null);
            }
            String message = day.getString("end_clock").isEmpty() ? "下班打卡成功" : "更新打卡成功";
            day.put("end_clock", time);
            return ok(message, null);
        }), "/api/check/submitcheck");
        on(staff(c -> {
            List<JSONObject> days = new ArrayList<>();
            for (JSONObject day : rows("attendance", "uid", c.user.get("uid"))) {
                if (day.getString("date").startsWith(c.get("month"))) {
                    days.add(new JSONObject().fluentPut("date", day.get("date")).fluentPut("in_time", day.get("start_clock"))
                            .fluentPut("out_time", day.get("end_clock")).fluentPut("state", day.getString("end_clock").isEmpty() ? "缺卡" : "正常"));
                }
            }
            return ok("", days);
        }), "/api/check/checkrecord");
        on(c -> {
            insert("leaves", "id", new JSONObject().fluentPut("uid", c.user.get("uid")).fluentPut("check_type", c.get("check_type"))
                    .fluentPut("start_time", c.get("start_time")).fluentPut("end_time", c.get("end_time"))
                    .fluentPut("content", c.get("content")).fluentPut("addtime", now("yyyy-MM-dd HH:mm")));
            return ok("提交成功", null);
        }, "/api/check/submitsacked");
        on(staff(c -> {
            List<JSONObject> lines = new ArrayList<>();
            for (JSONObject line : rows("patrol_lines", "plot_id", c.get("plot_id"))) {
                lines.add(with(line, "status", status(line)));
            }
            return ok("", new JSONObject().fluentPut("user_name", c.user.get("nickname")).fluentPut("list", lines));
        }), "/api/check/vestedlist");
        on(staff(c -> ok("", rows("patrol_types", "plot_id", c.get("plot_id")))), "/api/check/vestedtype");
        on(staff(c -> {
            JSONObject line = row("patrol_lines", "id", c.get("father_id"));
            if (line == null || !"2".equals(status(line))) {
                return fail("该巡检线路不在巡检时间内");
            }
            JSONObject point = null;
            for (JSONObject row : rows("checkpoints", "line_id", line.get("id"))) {
                point = same(row.get("device_id"), c.get("device_id")) ? row : point;
            }
            if (point == null || row("patrol_types", "id", c.get("type_id")) == null) {
                return fail(point == null ? "不在巡检点范围内" : "请选择巡检内容");
            }
            insert("patrols", "id", new JSONObject().fluentPut("uid", c.user.get("uid")).fluentPut("point_id", point.get("id"))
                    .fluentPut("type_id", c.number("type_id")).fluentPut("content", c.get("content")).fluentPut("picture", c.get("picture"))
                    .fluentPut("device_power", c.get("device_power")).fluentPut("time", now("yyyy-MM-dd HH:mm")));
            return ok("巡检提交成功", null);
        }), "/api/check/vestedsubmit");
        on(staff(c -> {
            List<JSONObject> points = new ArrayList<>();
            for (JSONObject point : rows("checkpoints", "line_id", c.get("father_id"))) {
                List<JSONObject> done = rows("patrols", "point_id", point.get("id"));
                points.add(new JSONObject().fluentPut("name", point.get("name")).fluentPut("status", done.isEmpty() ? "1" : "2")
                        .fluentPut("vesed_time", done.isEmpty() ? "" : done.get(done.size() - 1).get("time")));
            }
            return ok("", points);
        }), "/api/check/vestedrecord");

        // rent and sale
        on(c -> ok("获取成功", table("listing_tags")), "/api/house/shaixuan");
        on(c -> {
            List<JSONObject> listings = new ArrayList<>();
            for (JSONObject listing : newest(rows("listings", "pid", c.get("pid")))) {
                if ((c.number("type") <= 0 || same(listing.get("type"), c.get("type"))) && (c.get("sx").isEmpty() || same(listing.get("sx"), c.get("sx")))) {
                    listings.add(pick(listing, "id", "title", "tingshi", "area", "price", "pic", "type"));
                }
            }
            return ok("获取成功", listings);
        }, "/api/house/sel_house_list");
        on(c -> {
            if (c.get("title").isEmpty() || c.get("pic").isEmpty() || c.number("type") < 1) {
                return fail("请完整填写房源信息");
            }
            JSONObject listing = new JSONObject();
            for (String key : new String[]{"tingshi", "toward", "floor", "area", "price", "title", "describe", "tel", "name"}) {
                listing.put(key, c.get(key));
            }
            for (String key : new String[]{"pid", "type", "sx", "decorate", "sex"}) {
                listing.put(key, c.number(key));
            }
            insert("listings", "id", listing.fluentPut("uid", c.user.get("uid")).fluentPut("pic", c.get("pic").split("\",\"")));
            return ok("发布成功", null);
        }, "/api/house/sellhouse_add");
        open(c -> {
            JSONObject listing = row("listings", "id", c.get("id"));
            return listing == null ? fail("房源不存在")
                    : ok("", with(listing, "direction", listing.get("toward")).fluentPut("body", listing.get("describe")));
        }, "/api/house/house_info");

        // neighbour board
        on(c -> {
            List<JSONObject> posts = new ArrayList<>();
            for (JSONObject post : newest(rows("posts", "plot_id", c.get("plot_id")))) {
                if (same(post.get("type"), c.get("type"))) {
                    posts.add(post(post, c.user));
                }
            }
            return ok("获取成功", posts);
        }, "/api/neighbor/data_list");
        on(c -> {
            JSONObject post = row("posts", "id", c.get("id"));
            if (post == null) {
                return fail("内容不存在");
            }
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject comment : rows("comments", "post_id", post.get("id"))) {
                if (comment.getIntValue("root") == 0) {
                    List<JSONObject> replies = new ArrayList<>();
                    for (JSONObject reply : rows("comments", "root", comment.get("id"))) {
                        replies.add(comment(reply));
                    }
                    comments.add(comment(comment).fluentPut("zi", replies));
                }
            }
            return ok("", post(post, c.user)).fluentPut("data_pl", comments);
        }, "/api/neighbor/data_comments_list");
        on(c -> {
            JSONObject post = row("posts", "id", c.get("id"));
            if (post == null || c.get("body").trim().isEmpty()) {
                return fail(post == null ? "内容不存在" : "评论内容不能为空");
            }
            JSONObject parent = row("comments", "id", c.get("toid"));
            int root = parent == null ? 0 : parent.getIntValue("root") != 0 ? parent.getIntValue("root") : parent.getIntValue("id");
            insert("comments", "id", new JSONObject().fluentPut("post_id", post.get("id")).fluentPut("uid", c.user.get("uid"))
                    .fluentPut("to_uid", c.get("to_uid")).fluentPut("root", root).fluentPut("body", c.get("body"))
                    .fluentPut("addtime", now("yyyy-MM-dd HH:mm")));
            return ok("评论成功", null);
        }, "/api/neighbor/data_comments");
        on(c -> {
            JSONObject post = row("posts", "id", c.get("id"));
            return post == null ? fail("内容不存在") : like(post, c.user);
        }, "/api/neighbor/data_zan");
        on(c -> {
            if (c.get("body").trim().isEmpty()) {
                return fail("请输入内容");
            }
            JSONObject post = insert("posts", "id", new JSONObject().fluentPut("plot_id", c.params.containsKey("plot_id") ? c.number("plot_id")
                    : c.user.get("plot_id")).fluentPut("type", c.number("type")).fluentPut("uid", c.user.get("uid")).fluentPut("body", c.get("body"))
                    .fluentPut("addtime", now("yyyy-MM-dd HH:mm")).fluentPut("price", "").fluentPut("likes", new JSONArray())
                    .fluentPut("pic", c.get("pic").isEmpty() ? new String[0] : c.get("pic").split(",")));
            return ok("发布成功", post.get("id"));
        }, "/api/neighbor/data_add");

        // service tab: repairs, home services and orders
        on(c -> ok("", table("services")), "/api/service/service_back");
        on(c -> ok("", table("phone_brands")), "/api/appliance/phonename_back");
        on(c -> ok("", rows("phone_models", "brand_id", c.get("id"))), "/api/appliance/phonetype_back");
        on(c -> ok("", table("appliances")), "/api/appliance/appliance_back");
        on(c -> ok("", rows("service_models", "mid", c.get("id"))), "/api/service/service_model_back");
        on(c -> ok("", rows("service_types", "fid", c.get("fid"))), "/api/service/service_type_back");
        on(c -> {
            JSONObject type = row("service_types", "id", c.get("id"));
            return type == null ? fail("服务不存在") : ok("", type);
        }, "/api/family/family_back");
        on(c -> {
            JSONObject item = null;
            for (JSONObject group : rows("services")) {
                for (Object entry : group.getJSONArray("list")) {
                    item = same(((JSONObject) entry).get("id"), c.get("mid")) ? (JSONObject) entry : item;
                }
            }
            JSONObject kind = row(c.number("mid") == 4 ? "phone_models" : c.number("mid") == 5 ? "appliances" : "service_types", "id", c.get("sid"));
            JSONObject order = new JSONObject();
            for (String key : new String[]{"name", "tel", "hope_time", "period", "describe", "way"}) {
                order.put(key, c.get(key));
            }
            for (String key : new String[]{"door_id", "plot_id", "mid", "sid"}) {
                order.put(key, c.number(key));
            }
            insert("orders", "id", order.fluentPut("uid", c.user.get("uid")).fluentPut("severname", item == null ? "上门服务" : item.get("name"))
                    .fluentPut("type", kind == null ? "" : kind.containsKey("name_zi") ? kind.get("name_zi") : kind.containsKey("phonetype")
                            ? kind.get("phonetype") : kind.get("name"))
                    .fluentPut("state", "").fluentPut("price", kind == null ? null : kind.get("price")).fluentPut("status", 2)
                    .fluentPut("status_msg", "待处理").fluentPut("addtime", now("yyyy-MM-dd HH:mm")).fluentPut("sever_time", null));
            order.put("order", "FW" + now("yyyyMMdd") + String.format(Locale.ROOT, "%04d", order.getIntValue("id")));
            return ok("预约成功", null);
        }, "/api/family/family_add");
        on(c -> {
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject order : newest(rows("orders", "uid", c.user.get("uid")))) {
                if (c.get("status").isEmpty() || same(order.get("status"), c.get("status"))) {
                    orders.add(order);
                }
            }
            return ok("", page(orders, c));
        }, "/api/personal/order_list");
        on(c -> {
            JSONObject order = row("orders", "id", c.get("id"));
            if (order == null || !same(order.get("uid"), c.user.get("uid"))) {
                return fail("订单不存在");
            }
            JSONObject room = room(order.get("door_id"));
            JSONObject plot = row("plots", "id", order.get("plot_id"));
            return ok("", (room == null ? new JSONObject().fluentPut("plot_name", plot == null ? "" : plot.get("name"))
                    .fluentPut("build_name", "").fluentPut("unit_name", "").fluentPut("door_name", "") : room)
                    .fluentPutAll(order).fluentPut("severtype", order.get("severname")));
        }, "/api/personal/order_details");

        // near tab
        on(c -> ok("", banners("near", "0")), "/api/near/near_pic_back");
        on(c -> ok("", table("store_categories")), "/api/near/near_back");
        on(c -> ok("", rows("store_types", "category", c.get("id"))), "/api/near/near_type_back");
        on(c -> ok("", stores(c, null)), "/api/near/store_back");
        on(c -> ok("", stores(c, c.get("id"))), "/api/near/some_store_back");
        open(c -> {
            JSONObject store = row("stores", "id", c.get("id"));
            return store == null ? fail("商家不存在") : ok("", store);
        }, "/api/near/store_info");
    }

    // ---------------------------------------------------------------- rules the endpoints share

    private String checkCode(Call c) {
        if (!c.get("checkcode").equals(mSmsCodes.get(c.get("mobilephone")))) {
            return "验证码错误";
        }
        if (c.get("password").isEmpty()) {
            return "请输入密码";
        }
        return c.get("password").equals(c.get("confirmpassword")) ? null : "两次密码输入不一致";
    }

    private String token(JSONObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        mTokens.put(token, user.get("uid"));
        return token;
    }

    /** The user's key for a community (a fixed key before a temporary one), as the app stores it; null without one. */
    private JSONObject key(JSONObject user, Object plotId) {
        JSONObject found = null;
        for (JSONObject key : rows("keys", "uid", user.get("uid"))) {
            if (same(key.get("plot_id"), plotId) && (found == null || found.getIntValue("type") == 4)) {
                found = key;
            }
        }
        JSONObject plot = row("plots", "id", plotId);
        return found == null || plot == null ? null
                : pick(found, "id", "key", "type", "userdate", "plot_id").fluentPut("mobile", user.get("mobilephone")).fluentPut("plot_name", plot.get("name"));
    }

    private JSONObject openLog(JSONObject user, Object plotId, Object lockId, String source) {
        return insert("open_logs", "id", new JSONObject().fluentPut("uid", user.get("uid")).fluentPut("plot_id", plotId)
                .fluentPut("lock_id", lockId).fluentPut("source", source).fluentPut("time", now("yyyy-MM-dd HH:mm:ss")));
    }

    private int importLogs(JSONArray records) {
        if (records == null) {
            return 0;
        }
        for (Object record : records) {
            insert("open_logs", "id", (JSONObject) record);
        }
        return records.size();
    }

    /** An upload kept in memory and served back at the returned path. */
    private String store(Call c) {
        if (c.file == null) {
            return null;
        }
        Matcher extension = Pattern.compile("\\.(\\w+)$").matcher(c.fileName);
        String path = "/upload/" + (mFiles.size() + 1) + "." + (extension.find() ? extension.group(1).toLowerCase(Locale.ROOT) : "jpg");
        mFiles.put(path, c.file);
        return path;
    }

    /** Door, unit, community and city of a door, or null. */
    private JSONObject room(Object doorId) {
        JSONObject door = row("doors", "id", doorId);
        if (door == null) {
            return null;
        }
        JSONObject unit = row("units", "unit_id", door.get("unit_id"));
        JSONObject plot = row("plots", "id", unit.get("plot_id"));
        return new JSONObject().fluentPut("door_id", door.get("id")).fluentPut("door_name", door.get("name"))
                .fluentPut("build_name", unit.get("build_name")).fluentPut("unit_name", unit.get("unit_name"))
                .fluentPut("buname", unit.getString("build_name") + unit.getString("unit_name")).fluentPut("plot_id", plot.get("id"))
                .fluentPut("plot_name", plot.get("name")).fluentPut("city_name", row("cities", "id", plot.get("city_id")).get("name"));
    }

    /** The caller's room at that door, or null when the door is not one of the caller's rooms. */
    private JSONObject mine(Call c, Object doorId) {
        for (JSONObject house : rows("houses", "uid", c.user.get("uid"))) {
            if (same(house.get("door_id"), doorId)) {
                return room(doorId);
            }
        }
        return null;
    }

    private JSONObject today(JSONObject user) {
        for (JSONObject day : rows("attendance", "uid", user.get("uid"))) {
            if (day.getString("date").equals(now("yyyy-MM-dd"))) {
                return day;
            }
        }
        return null;
    }

    private static Route staff(Route route) {
        return c -> "3".equals(c.user.getString("sf")) ? route.answer(c) : fail("您还没有认证小区物业");
    }

    private static JSONObject like(JSONObject row, JSONObject user) {
        if (row.getJSONArray("likes").contains(user.get("uid"))) {
            return fail("您已经点过赞了");
        }
        row.getJSONArray("likes").add(user.get("uid"));
        return ok("点赞成功", null);
    }

    private List<JSONObject> banners(String kind, String plotId) {
        List<JSONObject> banners = new ArrayList<>();
        for (JSONObject banner : rows("banners", "kind", kind)) {
            if (same(banner.get("plot_id"), plotId)) {
                banners.add(banner);
            }
        }
        return banners;
    }

    private List<JSONObject> stores(Call c, String category) {
        List<JSONObject> stores = new ArrayList<>();
        for (JSONObject store : rows("stores", "plot_id", c.get("pid"))) {
            if ((category == null || same(store.get("category"), category)) && store.getString("name").contains(c.get("title"))
                    && (c.get("type").isEmpty() || store.get("type").equals(c.get("type")))) {
                stores.add(store);
            }
        }
        return stores;
    }

    private JSONObject post(JSONObject post, JSONObject me) {
        JSONObject author = row("users", "uid", post.get("uid"));
        return pick(post, "id", "uid", "body", "addtime", "pic", "price").fluentPut("nickname", author.get("nickname"))
                .fluentPut("header_pic", author.get("pic")).fluentPut("header", author.get("pic"))
                .fluentPut("zan", post.getJSONArray("likes").size()).fluentPut("pl_num", rows("comments", "post_id", post.get("id")).size())
                .fluentPut("click", post.getJSONArray("likes").contains(me.get("uid")) ? 1 : 0);
    }

    private JSONObject comment(JSONObject comment) {
        JSONObject author = row("users", "uid", comment.get("uid"));
        return pick(comment, "id", "body", "addtime").fluentPut("nickname", author.get("nickname")).fluentPut("header", author.get("pic"));
    }

    // ---------------------------------------------------------------- tables

    private List<JSONObject> rows(String table) {
        List<JSONObject> rows = new ArrayList<>();
        for (Object row : mData.getJSONArray(table)) {
            rows.add((JSONObject) row);
        }
        return rows;
    }

    private List<JSONObject> rows(String table, String key, Object value) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject row : rows(table)) {
            if (same(row.get(key), value)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JSONObject row(String table, String key, Object value) {
        List<JSONObject> rows = rows(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private JSONObject insert(String table, String idKey, JSONObject row) {
        int id = 0;
        for (JSONObject existing : rows(table)) {
            id = Math.max(id, existing.getIntValue(idKey));
        }
        row.put(idKey, id + 1);
        mData.getJSONArray(table).add(row);
        return row;
    }

    private static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).trim().equals(String.valueOf(b).trim());
    }

    private static JSONObject pick(JSONObject row, String... keys) {
        JSONObject picked = new JSONObject(true);
        for (String key : keys) {
            picked.put(key, row.get(key));
        }
        return picked;
    }

    private static JSONObject with(JSONObject row, String key, Object value) {
        return ((JSONObject) row.clone()).fluentPut(key, value);
    }

    private static List<JSONObject> newest(List<JSONObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** offset is a page index, pagesize its length (10 when not given). */
    private static List<JSONObject> page(List<JSONObject> rows, Call c) {
        int size = c.number("pagesize") > 0 ? c.number("pagesize") : 10;
        int from = Math.min(rows.size(), Math.max(0, c.number("offset")) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    private static JSONObject ok(String msg, Object data) {
        return new JSONObject(true).fluentPut("succ", true).fluentPut("code", 200).fluentPut("status", 1)
                .fluentPut("msg", msg).fluentPut("data", data);
    }

    private static JSONObject fail(String msg) {
        return new JSONObject(true).fluentPut("succ", false).fluentPut("code", 400).fluentPut("status", 0)
                .fluentPut("msg", msg).fluentPut("data", null);
    }

    private static boolean newer(String current, String app) {
        String[] a = current.split("\\."), b = app.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt("0" + a[i].replaceAll("\\D", "")) : 0;
            int y = i < b.length ? Integer.parseInt("0" + b[i].replaceAll("\\D", "")) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /** A patrol line's state by the clock: 1 before its start time, 2 until its end time, 3 after. */
    private static String status(JSONObject line) {
        String time = now("HH:mm");
        return time.compareTo(line.getString("start_time")) < 0 ? "1" : time.compareTo(line.getString("end_time")) < 0 ? "2" : "3";
    }

    /** The keys issued in the community, as its locks know them. */
    public List<String> keys(Object plotId) {
        List<String> keys = new ArrayList<>();
        for (JSONObject key : rows("keys", "plot_id", plotId)) {
            keys.add(key.getString("key"));
        }
        return keys;
    }

    /** The card numbers black-listed in the community. */
    public List<String> blackList(Object plotId) {
        List<String> cards = new ArrayList<>();
        for (JSONObject row : rows("blacklist", "plot_id", plotId)) {
            cards.add(row.getString("card_number"));
        }
        return cards;
    }

    private static String now(String pattern) {
        return format(pattern, System.currentTimeMillis());
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    // ---------------------------------------------------------------- HTTP

    private void on(Route route, String... paths) {
        for (String path : paths) {
            mRoutes.put(path.toLowerCase(Locale.ROOT), route);
            mNeedsUser.add(path.toLowerCase(Locale.ROOT));
        }
    }

    private void open(Route route, String... paths) {
        for (String path : paths) {
            mRoutes.put(path.toLowerCase(Locale.ROOT), route);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] body;
        try {
            Call call = read(exchange);
            String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
            synchronized (this) {
                Object answer = answer(path, call, exchange instanceof HttpsExchange);
                if (answer == null) {
                    status = 404;
                    body = new byte[0];
                } else if (answer instanceof byte[]) {
                    type = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
                    body = (byte[]) answer;
                } else if (answer instanceof String) {
                    type = ((String) answer).startsWith("<html") ? "text/html;charset=utf-8" : "text/plain;charset=utf-8";
                    body = ((String) answer).getBytes(StandardCharsets.UTF_8);
                } else {
                    body = JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect)
                            .getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The API answers over TLS only; plain http serves the uploads and the web pages. */
    private Object answer(String path, Call call, boolean secure) throws Exception {
        String route = mRoutes.containsKey(path) ? path : null;
        for (String known : mRoutes.keySet()) {
            route = route == null && known.startsWith("/user/") && path.endsWith(known) ? known : route;
        }
        if (route != null && secure) {
            call.user = row("users", "uid", mTokens.get(call.get("token")));
            return mNeedsUser.contains(route) && call.user == null ? fail("登录失效") : mRoutes.get(route).answer(call);
        }
        if (mFiles.containsKey(path)) {
            return mFiles.get(path);
        }
        String title = mData.getJSONObject("pages").getString(path);
        if (title == null && (path.startsWith("/api/") || path.matches(".*\\.\\w+$"))) {
            return null;
        }
        title = title == null ? "智慧社区" : title;
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Call call = new Call();
        form(exchange.getRequestURI().getRawQuery(), call);
        byte[] body = bytes(exchange.getRequestBody());
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (type.startsWith("multipart/") && boundary.find()) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote("--" + boundary.group(1)))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("(?<!file)name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) {
                    continue;
                }
                String content = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, split));
                if (fileName.find()) {
                    call.file = content.getBytes(StandardCharsets.ISO_8859_1);
                    call.fileName = fileName.group(1);
                } else {
                    call.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else {
            form(new String(body, StandardCharsets.UTF_8), call);
        }
        return call;
    }

    private static void form(String encoded, Call call) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            call.params.put(decode(parts[0]), parts.length > 1 ? decode(parts[1]) : "");
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The HTTP server on the http.proxyPort, the TLS server on a free port, and the CONNECT front on https.proxyPort. */
    private void open() throws Exception {
        int port = Integer.getInteger("http.proxyPort", 18089);
        int tunnelPort = Integer.getInteger("https.proxyPort", port + 1);
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(scheme.equals("http") ? port : tunnelPort));
        }
        mHttp = HttpServer.create(new InetSocketAddress(LOOPBACK, port), 0);
        mHttps = HttpsServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        mHttps.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer server : new HttpServer[]{mHttp, mHttps}) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool(Backend::daemon));
            server.start();
        }
        mTunnel = new ServerSocket(tunnelPort, 50, LOOPBACK);
        daemon(() -> {
            while (!mTunnel.isClosed()) {
                try {
                    Socket client = mTunnel.accept();
                    daemon(() -> tunnel(client)).start();
                } catch (IOException ignored) {
                }
            }
        }).start();
    }

    /** Answers a CONNECT, then relays the bytes both ways between the client and the TLS server. */
    private void tunnel(Socket client) {
        try (Socket c = client; Socket server = new Socket(LOOPBACK, mHttps.getAddress().getPort())) {
            InputStream in = c.getInputStream();
            for (int b, last = 0; last != 0x0D0A0D0A && (b = in.read()) != -1; ) {
                last = (last << 8) | b;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            daemon(() -> relay(server, c)).start();
            relay(c, server);
        } catch (IOException ignored) {
        }
    }

    private static void relay(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "backend");
        thread.setDaemon(true);
        return thread;
    }

    /**
     * The TLS server's self-signed certificate for the API hosts (backend.p12 beside this file, valid to 2074).
     * The JVM trusts it through javax.net.ssl.trustStore = trust.p12 (set by the test configuration before any
     * https client is built; set here when absent).
     */
    private static SSLContext tls() throws Exception {
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            File trust = File.createTempFile("backend", ".p12");
            trust.deleteOnExit();
            try (InputStream in = Backend.class.getResourceAsStream("trust.p12"); OutputStream out = new FileOutputStream(trust)) {
                out.write(bytes(in));
            }
            System.setProperty("javax.net.ssl.trustStore", trust.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Backend.class.getResourceAsStream("backend.p12")) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), null, null);
        return context;
    }
}
