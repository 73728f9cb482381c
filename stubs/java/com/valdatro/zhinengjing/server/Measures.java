/*
 * Stand-in for the app's back end (which can't be had): its measures. Stores each posted measure
 * once per (user, measureTime) and answers the result (MainIndexBean), last_measure, the records
 * of a date range, the tendency and the analysis from them. Dates are local: startDate and
 * endDate are local midnights and a range takes in the whole end day. Part of ApiServer.
 */
package com.valdatro.zhinengjing.server;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Measures {

    static final class Measure {
        String id;
        String userId;
        long time;
        String hmac;
        BodyMetrics m;
    }

    /** The tendency types: weight, BMI, body fat, muscle. */
    private static final String[] TENDENCY = {"weight", "bmi", "bodyFat", "muscle"};
    /** The analysed items: name and composition index (-1 = weight, levelled as item 12). */
    private static final String[] ANALYSED = {"体重", "BMI", "体脂率", "肌肉", "水分", "内脏脂肪"};
    private static final int[] ANALYSED_INDEX = {-1, 0, 1, 4, 7, 2};

    private final Map<String, Measure> byId = new LinkedHashMap<>();
    private long nextId = 1;

    void removeUser(String userId) {
        byId.values().removeIf(x -> x.userId.equals(userId));
    }

    /** The user's measures, oldest first. */
    private List<Measure> of(String userId) {
        List<Measure> list = new ArrayList<>();
        for (Measure x : byId.values()) {
            if (x.userId.equals(userId)) list.add(x);
        }
        list.sort(Comparator.comparingLong(x -> x.time));
        return list;
    }

    Map<String, Object> post(Accounts.User u, Map<String, String> p) {
        double weight = BodyMetrics.num(p.get("weight"));
        if (weight <= 0 || weight > 500) throw new ApiServer.ApiError(400, "体重数据错误");
        String t = p.get("measureTime");
        if (t == null || !t.matches("\\d{1,15}")) throw new ApiServer.ApiError(400, "测量时间错误");
        long time = Long.parseLong(t);
        for (Measure x : of(u.userId)) {
            if (x.time == time) return result(x);
        }
        Measure x = new Measure();
        x.id = String.valueOf(nextId++);
        x.userId = u.userId;
        x.time = time;
        x.hmac = p.get("hmac") == null ? "" : p.get("hmac");
        x.m = new BodyMetrics(p, weight, BodyMetrics.num(u.height), "male".equals(u.gender), age(u.birthday, time));
        byId.put(x.id, x);
        return result(x);
    }

    /** The result of measureId, or of the latest measure without one (null when none). */
    Map<String, Object> result(Accounts.User u, String measureId) {
        Measure x = find(u, measureId);
        return x == null ? null : result(x);
    }

    private Measure find(Accounts.User u, String measureId) {
        if (measureId == null || measureId.isEmpty()) {
            List<Measure> list = of(u.userId);
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }
        Measure x = byId.get(measureId);
        if (x == null || !x.userId.equals(u.userId)) throw new ApiServer.ApiError(404, "测量记录不存在");
        return x;
    }

    private Map<String, Object> result(Measure x) {
        List<Measure> list = of(x.userId);
        int i = list.indexOf(x);
        Measure prev = i > 0 ? list.get(i - 1) : null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("weight", BodyMetrics.fmt(x.m.weight, 2));
        m.put("score", BodyMetrics.fmt(x.m.score, 1));
        m.put("measureId", x.id);
        m.put("changeWeight", prev == null ? "" : BodyMetrics.fmt(x.m.weight - prev.m.weight, 2));
        m.put("changeCore", prev == null ? "" : BodyMetrics.fmt(x.m.score - prev.m.score, 1));
        m.put("healthIcon", "");
        m.put("days", prev == null ? "" : String.valueOf(ChronoUnit.DAYS.between(day(prev.time), day(x.time))));
        m.put("healthDesc", x.m.medal());
        m.put("measureTime", String.valueOf(x.time));
        List<Map<String, Object>> weights = new ArrayList<>();
        for (Measure w : list.subList(Math.max(0, i - 6), i + 1)) {
            weights.add(point(BodyMetrics.fmt(w.m.weight, 2), w.time));
        }
        m.put("weightList", weights);
        m.put("compositionDTOList", x.m.composition());
        return m;
    }

    Map<String, Object> lastMeasure(Accounts.User u) {
        Measure x = find(u, null);
        Map<String, Object> m = new LinkedHashMap<>();
        if (x != null) {
            m.put("measureTime", x.time);
            m.put("score", BodyMetrics.fmt(x.m.score, 1));
            for (int i = 0; i < 15; i++) {
                m.put(BodyMetrics.KEYS[i], i == 11 ? String.valueOf((int) x.m.v[i]) : BodyMetrics.fmt(x.m.v[i], 2));
            }
        }
        m.put("hmac", x == null ? "" : x.hmac);
        return m;
    }

    Map<String, Object> records(Accounts.User u, Map<String, String> p) {
        List<Measure> in = inRange(u, p);
        in.sort(Comparator.comparingLong((Measure x) -> x.time).reversed());
        int pageNo = Math.max(1, (int) BodyMetrics.num(p.get("pageNo")));
        int pageSize = p.get("pageSize") == null ? 20 : (int) BodyMetrics.num(p.get("pageSize"));
        if (pageSize < 1 || pageSize > 100) throw new ApiServer.ApiError(400, "每页条数错误");
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (pageNo - 1) * pageSize; i < in.size() && i < pageNo * pageSize; i++) {
            Measure x = in.get(i);
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("measureId", x.id);
            r.put("measureTime", String.valueOf(x.time));
            r.put("weight", BodyMetrics.fmt(x.m.weight, 2));
            r.put("exceptionNUm", String.valueOf(x.m.exceptions()));
            page.add(r);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("count", String.valueOf(in.size()));
        m.put("measureRecordList", page);
        return m;
    }

    /** One point a day with data (that day's last measure) and the changes over the range. */
    Map<String, Object> tendency(Accounts.User u, Map<String, String> p) {
        String type = p.get("type") == null ? "" : p.get("type");
        int t = type.matches("[0-3]") ? Integer.parseInt(type) : -1;
        if (t < 0) throw new ApiServer.ApiError(400, "趋势类型错误");
        Map<LocalDate, Measure> days = new LinkedHashMap<>();
        for (Measure x : inRange(u, p)) {
            days.put(day(x.time), x);
        }
        List<Measure> points = new ArrayList<>(days.values());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Measure x : points) {
            list.add(point(BodyMetrics.fmt(value(x, TENDENCY[t]), t == 0 ? 2 : 1), x.time));
        }
        Measure first = points.isEmpty() ? null : points.get(0);
        Measure last = points.isEmpty() ? null : points.get(points.size() - 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("weightChange", change(first, last, "weight", 2));
        m.put("fatChange", change(first, last, "bodyFat", 1));
        m.put("bmiChange", change(first, last, "bmi", 1));
        m.put("muscleChange", change(first, last, "muscle", 1));
        m.put("tendencyList", list);
        return m;
    }

    /** Each analysed item of the measure, compared with the user's previous measure when any. */
    Map<String, Object> analyze(Accounts.User u, String measureId) {
        Measure x = find(u, measureId);
        if (x == null) throw new ApiServer.ApiError(404, "暂无测量记录");
        List<Measure> list = of(u.userId);
        int at = list.indexOf(x);
        Measure prev = at > 0 ? list.get(at - 1) : null;
        List<Map<String, Object>> items = new ArrayList<>();
        for (int k = 0; k < ANALYSED.length; k++) {
            int i = ANALYSED_INDEX[k] < 0 ? 12 : ANALYSED_INDEX[k];
            String unit = ANALYSED_INDEX[k] < 0 ? "kg" : BodyMetrics.UNITS[i];
            double cur = ANALYSED_INDEX[k] < 0 ? x.m.weight : x.m.v[i];
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", ANALYSED[k]);
            List<Map<String, Object>> data = new ArrayList<>();
            List<Map<String, Object>> texts = new ArrayList<>();
            String label = x.m.label(i);
            if (prev != null) {
                double before = ANALYSED_INDEX[k] < 0 ? prev.m.weight : prev.m.v[i];
                data.add(point(BodyMetrics.fmt(before, 2), prev.time));
                data.add(point(BodyMetrics.fmt(cur, 2), x.time));
                double d = cur - before;
                String change = Math.abs(d) < 0.005 ? "与上次持平"
                        : "较上次" + (d > 0 ? "上升" : "下降") + BodyMetrics.fmt(Math.abs(d), 2) + unit;
                texts.add(text(change + "，" + label, x.m.detail(i)));
                texts.add(text("定义", x.m.definition(i)));
            } else {
                data.add(point(BodyMetrics.fmt(cur, 2), x.time));
                texts.add(text(label, x.m.detail(i)));
            }
            texts.add(text("建议", x.m.advice(i)));
            item.put("dataList", data);
            item.put("textList", texts);
            item.put("lightWordList", new String[]{label, ANALYSED[k]});
            items.add(item);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("flag", prev != null);
        m.put("measureAnalyzeList", items);
        return m;
    }

    // ---------------------------------------------------------------- helpers

    /** The user's measures in [startDate, the end of endDate's day), oldest first. */
    private List<Measure> inRange(Accounts.User u, Map<String, String> p) {
        String s = p.get("startDate");
        String e = p.get("endDate");
        if (s == null || e == null || !s.matches("\\d{1,15}") || !e.matches("\\d{1,15}")) {
            throw new ApiServer.ApiError(400, "日期格式错误");
        }
        long start = Long.parseLong(s);
        long end = day(Long.parseLong(e)).plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        List<Measure> list = new ArrayList<>();
        for (Measure x : of(u.userId)) {
            if (x.time >= start && x.time < end) list.add(x);
        }
        return list;
    }

    private static double value(Measure x, String key) {
        return key.equals("weight") ? x.m.weight : x.m.v[indexOf(key)];
    }

    private static int indexOf(String key) {
        for (int i = 0; i < BodyMetrics.KEYS.length; i++) {
            if (BodyMetrics.KEYS[i].equals(key)) return i;
        }
        throw new IllegalArgumentException(key);
    }

    private static String change(Measure first, Measure last, String key, int decimals) {
        return first == null ? "" : BodyMetrics.fmt(value(last, key) - value(first, key), decimals);
    }

    private static Map<String, Object> point(String value, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("value", value);
        m.put("date", String.valueOf(time));
        return m;
    }

    private static Map<String, Object> text(String title, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", title);
        m.put("content", content);
        return m;
    }

    private static LocalDate day(long ms) {
        return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /** Whole years from birthday (epoch ms; 1990-01-01 when unknown, as the app assumes) to time. */
    private static int age(String birthday, long time) {
        LocalDate born = birthday == null || !birthday.matches("-?\\d{1,15}") ? LocalDate.of(1990, 1, 1)
                : day(Long.parseLong(birthday));
        return (int) Math.max(0, ChronoUnit.YEARS.between(born, day(time)));
    }
}
