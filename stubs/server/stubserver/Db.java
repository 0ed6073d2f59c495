// Part of the stand-in for the app's server (stubs/server): access to the state held in memory
// (the tables of data.json and what the server stored) and the JSON helpers the handlers share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;

final class Db {
    static final ZoneId ZONE = ZoneId.of("Asia/Jakarta");
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String[] DAYS = {"SENIN", "SELASA", "RABU", "KAMIS", "JUMAT", "SABTU", "MINGGU"};
    static final String NOT_FOUND = "Data tidak ditemukan !";

    private Db() { }

    static JsonObject st() { return StandInServer.state(); }

    static JsonArray table(String name) {
        if (!st().has(name)) st().add(name, new JsonArray());
        return st().getAsJsonArray(name);
    }

    static List<JsonObject> all(String name) { return filter(name, o -> true); }

    static List<JsonObject> filter(String name, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : table(name)) if (p.test(e.getAsJsonObject())) l.add(e.getAsJsonObject());
        return l;
    }

    /** Rows whose key equals v; a null v (parameter not sent) leaves the table unfiltered. */
    static List<JsonObject> where(String name, String key, Object v) { return filter(name, o -> v == null || eq(o, key, v)); }

    static boolean eq(JsonObject o, String key, Object v) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() && e.getAsString().equals(String.valueOf(v));
    }

    static JsonObject first(String name, String key, Object v) {
        for (JsonObject o : all(name)) if (v != null && eq(o, key, v)) return o;
        return null;
    }

    static JsonObject byId(String name, int id) { return first(name, "id", id); }

    static JsonObject need(String name, int id) {
        JsonObject o = byId(name, id);
        if (o == null) throw err(404, NOT_FOUND);
        return o;
    }

    static JsonObject insert(String name, JsonObject o) {
        int id = 0;
        for (JsonObject x : all(name)) id = Math.max(id, i(x, "id"));
        JsonObject row = obj("id", id + 1);
        o.entrySet().forEach(e -> row.add(e.getKey(), e.getValue()));
        table(name).add(row);
        return row;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static JsonObject o(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static List<JsonObject> a(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        JsonElement e = o == null ? null : o.get(k);
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) l.add(x.getAsJsonObject());
        return l;
    }

    /** A JSON object from key/value pairs; null values are left out, as the app's models expect. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n < kv.length; n += 2) {
            JsonElement e = tree(kv[n + 1]);
            if (e != null) o.add((String) kv[n], e);
        }
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null || v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(tree(x));
            return a;
        }
        return StandInServer.GSON.toJsonTree(v);
    }

    static JsonObject copy(JsonObject o, String... drop) {
        JsonObject c = o.deepCopy();
        for (String d : drop) c.remove(d);
        return c;
    }

    /** {code, message, data}: the General and GeneralList shapes. */
    static JsonObject ok(String message, Object data) { return obj("code", 200, "message", message, "data", data); }

    /** A page of a list, for answers the app reads as data.data. */
    static JsonObject page(List<?> list) { return obj("current_page", 1, "per_page", list.size(), "total", list.size(), "data", list); }

    static StandInServer.ApiError err(int status, String message) { return new StandInServer.ApiError(status, message); }

    static long now() { return System.currentTimeMillis() / 1000; }

    static String fmt(long epochSecond) { return DT.format(Instant.ofEpochSecond(epochSecond).atZone(ZONE)); }

    static long parse(String dateTime) { return ZonedDateTime.of(java.time.LocalDateTime.parse(dateTime, DT), ZONE).toEpochSecond(); }

    static String today() { return DAYS[ZonedDateTime.now(ZONE).getDayOfWeek().getValue() - 1]; }

    static String hhmm() { return String.format("%tR", ZonedDateTime.now(ZONE)); }

    static boolean has(String text, String part) {
        return part == null || text != null && text.toLowerCase().contains(part.toLowerCase());
    }

    /** A district with its city and the city's province, as Profile and the school read it. */
    static JsonObject district(int id) {
        JsonObject d = byId("districts", id), c = d == null ? null : byId("cities", i(d, "city_id"));
        if (c == null) return null;
        JsonObject city = copy(c), r = copy(d);
        city.add("province", byId("provinces", i(c, "province_id")));
        r.add("city", city);
        return r;
    }

    /** Stores the first file part of the given names and answers its URL, or null when none was sent. */
    static String saveFile(StandInServer.Req r, String... parts) {
        for (String p : parts) {
            StandInServer.Upload u = r.files.get(p);
            if (u == null) continue;
            String name = (StandInServer.UPLOADS.size() + 1) + "-" + u.name.replaceAll("[^A-Za-z0-9._-]", "_");
            StandInServer.UPLOADS.put(name, u);
            return StandInServer.BASE + "storage/" + name;
        }
        return null;
    }
}
