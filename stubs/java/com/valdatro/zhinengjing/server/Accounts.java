/*
 * Stand-in for the app's back end (which can't be had): its accounts. Users with their tokens and
 * profiles, SMS/voice codes per phone and type, phone and WeChat log-in, family accounts and the
 * change of phone, kept in memory. Part of ApiServer.
 */
package com.valdatro.zhinengjing.server;

import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Accounts {

    static final String LOGIN = "100";
    static final String CHANGE_PHONE = "101";

    static final class User {
        String userId;
        String token;
        String mainId;      // null for a main account, else the main account's userId
        String phone = "";
        String wxId = "";
        String unionId = "";
        String nickName = "";
        String height = "";
        String gender = "";
        String birthday = "";
        String headImgUrl = "";
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long nextId = 10001;

    String code(String phone, String type) {
        return codes.get(phone + "|" + type);
    }

    // ---------------------------------------------------------------- codes and log-in

    void sendCode(String phone, String type, String targetType) {
        checkPhone(phone);
        if (!LOGIN.equals(type) && !CHANGE_PHONE.equals(type)) throw new ApiServer.ApiError(400, "验证码类型错误");
        if (!"100".equals(targetType) && !"101".equals(targetType)) throw new ApiServer.ApiError(400, "验证码发送方式错误");
        if (CHANGE_PHONE.equals(type) && byPhone(phone) != null) throw new ApiServer.ApiError(400, "该手机号已被绑定");
        // The six-digit code (zero-padded by %06d, so 000000 to 999999) is only printed to this
        // server's console and is not delivered by SMS or voice call. code() and ApiServer.getCode
        // read it back, and useCode removes it after one correct use, so each log-in or phone
        // change needs a fresh code.
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone + "|" + type, code);
        System.out.println("[api-server] " + ("101".equals(targetType) ? "voice" : "SMS") + " code for " + phone
                + " (type " + type + "): " + code);
    }

    private void useCode(String phone, String type, String code) {
        String sent = codes.get(phone + "|" + type);
        if (sent == null) throw new ApiServer.ApiError(400, "请先获取验证码");
        if (!sent.equals(code == null ? "" : code.trim())) throw new ApiServer.ApiError(400, "验证码错误");
        codes.remove(phone + "|" + type);
    }

    Map<String, Object> phoneLogin(String phone, String smsCode, String weId, Measures measures) {
        checkPhone(phone);
        useCode(phone, LOGIN, smsCode);
        User u = byPhone(phone);
        if (weId != null && !weId.isEmpty()) {
            User w = byWeChat(weId);
            if (w != null && !w.phone.isEmpty() && !w.phone.equals(phone)) {
                throw new ApiServer.ApiError(400, "该微信已绑定其他手机号");
            }
            if (u == null && w != null) {
                u = w;
            } else if (w != null && w != u) {
                // the phone's account takes over the WeChat account that had no phone yet
                if (u.unionId.isEmpty()) u.unionId = w.unionId;
                if (u.headImgUrl.isEmpty()) u.headImgUrl = w.headImgUrl;
                users.remove(w.userId);
                measures.removeUser(w.userId);
            }
            if (u == null) u = create(null);
            u.wxId = w != null ? w.wxId : weId;
        }
        if (u == null) u = create(null);
        if (u.phone.isEmpty()) {
            u.phone = phone;
            if (u.nickName.isEmpty()) u.nickName = "用户" + phone.substring(7);
        }
        return bean(u);
    }

    Map<String, Object> weChatLogin(Map<String, String> p) {
        String openId = p.get("openId") == null ? "" : p.get("openId");
        String unionId = p.get("unionId") == null ? "" : p.get("unionId");
        if (openId.isEmpty() && unionId.isEmpty()) throw new ApiServer.ApiError(400, "缺少微信用户标识");
        User u = byWeChat(openId);
        if (u == null) u = byWeChat(unionId);
        if (u == null) {
            u = create(null);
            u.wxId = openId.isEmpty() ? unionId : openId;
            u.unionId = unionId;
            u.nickName = p.get("name") == null ? "" : p.get("name");
            u.headImgUrl = p.get("iconUrl") == null ? "" : p.get("iconUrl");
            String g = p.get("gender") == null ? "" : p.get("gender").toLowerCase();
            u.gender = g.equals("1") || g.startsWith("m") || g.equals("男") ? "male"
                    : g.equals("2") || g.startsWith("f") || g.equals("女") ? "female" : "";
        }
        return bean(u);
    }

    // ---------------------------------------------------------------- profile and family

    User byToken(String token) {
        if (token != null && !token.isEmpty()) {
            for (User u : users.values()) {
                if (token.equals(u.token)) return u;
            }
        }
        throw new ApiServer.ApiError(401, "登录已失效，请重新登录");
    }

    User main(User u) {
        return u.mainId == null ? u : users.get(u.mainId);
    }

    Map<String, Object> bean(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("token", u.token);
        m.put("userId", u.userId);
        m.put("wxId", main(u).wxId);
        m.put("nickName", u.nickName);
        m.put("height", u.height);
        m.put("gender", u.gender);
        m.put("birthday", u.birthday);
        m.put("headImgUrl", u.headImgUrl);
        m.put("phone", main(u).phone);
        return m;
    }

    void update(User u, Map<String, String> p) {
        String nickName = p.get("nickName");
        if (nickName != null && nickName.trim().length() > 20) throw new ApiServer.ApiError(400, "昵称不能超过20个字");
        String height = p.get("height");
        if (!empty(height) && !height.matches("\\d{2,3}")) throw new ApiServer.ApiError(400, "身高格式错误");
        String birthday = p.get("birthday");
        if (!empty(birthday) && (!birthday.matches("-?\\d{1,15}") || Long.parseLong(birthday) > Instant.now().toEpochMilli())) {
            throw new ApiServer.ApiError(400, "生日格式错误");
        }
        String gender = p.get("gender");
        if (!empty(gender) && !gender.equals("male") && !gender.equals("female")) throw new ApiServer.ApiError(400, "性别格式错误");
        if (!empty(nickName)) u.nickName = nickName.trim();
        if (!empty(height)) u.height = String.valueOf(Integer.parseInt(height));
        if (!empty(birthday)) u.birthday = birthday;
        if (!empty(gender)) u.gender = gender;
    }

    /** The family: the main account first, then its members in the order they were added. */
    List<Map<String, Object>> family(User u) {
        User main = main(u);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(bean(main));
        for (User m : users.values()) {
            if (main.userId.equals(m.mainId)) list.add(bean(m));
        }
        return list;
    }

    Map<String, Object> addMember(User u, Map<String, String> p) {
        if (empty(p.get("nickName"))) throw new ApiServer.ApiError(400, "请输入昵称");
        User probe = new User();
        update(probe, p);
        User m = create(main(u).userId);
        update(m, p);
        m.headImgUrl = p.get("heedImgUrl") == null ? "" : p.get("heedImgUrl");
        return bean(m);
    }

    /** Deletes the member owning token and returns its userId; a main account is refused. */
    String deleteMember(String token) {
        User u = byToken(token);
        if (u.mainId == null) throw new ApiServer.ApiError(403, "主账号不能删除");
        users.remove(u.userId);
        return u.userId;
    }

    void changePhone(User u, String phone, String code) {
        checkPhone(phone);
        User owner = byPhone(phone);
        if (owner != null && owner != main(u)) throw new ApiServer.ApiError(400, "该手机号已被绑定");
        useCode(phone, CHANGE_PHONE, code);
        main(u).phone = phone;
    }

    // ---------------------------------------------------------------- helpers

    private User create(String mainId) {
        User u = new User();
        u.userId = String.valueOf(nextId++);
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        u.mainId = mainId;
        users.put(u.userId, u);
        return u;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.mainId == null && phone.equals(u.phone)) return u;
        }
        return null;
    }

    private User byWeChat(String id) {
        if (id == null || id.isEmpty()) return null;
        for (User u : users.values()) {
            if (u.mainId == null && (id.equals(u.wxId) || id.equals(u.unionId))) return u;
        }
        return null;
    }

    private static void checkPhone(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiServer.ApiError(400, "请输入正确的手机号");
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
