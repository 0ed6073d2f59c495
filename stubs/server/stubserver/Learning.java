// Part of the stand-in for the app's server (stubs/server): learning content (classes, curricula,
// subjects, chapters, materials, quizzes, practice, question banks, tryouts and the other
// collections), scores (user-report) and ranking, mentors and customer service agents.
package stubserver;

import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StandInServer.Req;
import stubserver.StandInServer.Route;

import static stubserver.Db.*;

final class Learning {
    private Learning() { }

    static void routes(Map<String, Route> m) {
        m.put("GET kelas", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject k : all("kelas")) {
                JsonObject c = copy(k);
                c.addProperty("id_kelas", i(k, "id"));
                l.add(c);
            }
            return ok("Data kelas", l);
        });
        m.put("GET kurikulum", r -> ok("Data kurikulum", where("kurikulum", "kelas_id", r.s("kelas_id"))));
        m.put("GET mata-pelajaran", r -> ok("Data mata pelajaran", where("mapel", "kurikulum_id", r.s("kurikulum_id"))));
        m.put("GET bab", r -> ok("Data bab", where("bab", "mapel_id", r.s("mapel_id"))));
        m.put("GET materi", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : where("materi", "bab_id", r.s("bab_id"))) l.add(x.has("premium") ? copy(materi(x), "video") : materi(x));
            return ok("Data materi", page(l));
        });
        m.put("GET materi/*", r -> {
            JsonObject x = need("materi", r.id());
            return ok("Detail materi", materi(premium(r, x, kelasOfMapel(i(byId("bab", i(x, "bab_id")), "mapel_id")))));
        });
        m.put("GET rangkuman", r -> {
            JsonObject x = need("materi", r.i("materi_id"));
            if (s(x, "summary") == null) throw err(404, NOT_FOUND);
            return ok("Rangkuman", obj("id", i(x, "id"), "bab_id", i(x, "bab_id"), "name", "Rangkuman " + s(x, "name"), "file", s(x, "summary")));
        });
        m.put("GET quiz", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : where("quiz", "materi_id", r.i("materi_id")))
                if (r.i("pageLength") == 0 || l.size() < r.i("pageLength")) l.add(question(q, "quiz_id", i(q, "id")));
            if (l.isEmpty()) throw err(404, NOT_FOUND);
            return ok("Soal kuis", page(l));
        });
        m.put("GET latihan-soal", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : where("latihan", "bab_id", r.i("bab_id")))
                if (r.s("level") == null || r.s("level").equalsIgnoreCase(s(q, "level"))) l.add(question(q, "soal_id", i(q, "id")));
            if (l.isEmpty()) throw err(404, NOT_FOUND);
            return ok("Latihan soal", l);
        });
        collection(m, "super-genius", "super_genius", true);
        collection(m, "bank-soal", "bank_soal", true);
        collection(m, "pojok-literasi", "literasi", false);
        collection(m, "genius-mengaji", "mengaji", false);
        collection(m, "motivasi-genius", "motivasi", false);
        m.put("GET tryout", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : where("tryout", "mapel_id", r.s("mapel_id"))) l.add(copy(t, "soal"));
            return ok("Paket tryout", page(l));
        });
        m.put("GET tryout/*", r -> {
            JsonObject t = need("tryout", r.id());
            premium(r, t, kelasOfMapel(i(t, "mapel_id")));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject q : a(t, "soal")) l.add(question(q, "mapel_id", i(t, "mapel_id")));
            JsonObject c = copy(t, "soal", "premium");
            c.add("tryout", tree(l));
            return ok("Soal tryout", c);
        });
        m.put("POST user-report", r -> {
            if (!List.of("quiz", "latihan", "tryout").contains(String.valueOf(r.s("type")))) throw err(422, "Jenis laporan tidak valid");
            return ok("Nilai berhasil disimpan", insert("reports", obj("user_id", i(r.user(), "id"), "report_name", r.s("report_name"),
                    "reference_id", r.i("reference_id"), "type", r.s("type"), "duration", r.i("duration"), "grade", r.i("grade"), "created_at", fmt(now()))));
        });
        m.put("GET user-report", Learning::ranking);
        m.put("GET mentor-genius", Learning::mentors);
        m.put("GET mentor-genius/last-contact", r -> {
            List<JsonObject> l = new ArrayList<>(), rated = where("mentor_ratings", "user_id", i(r.user(), "id"));
            for (int n = rated.size() - 1; n >= 0; n--) {
                JsonObject mt = first("mentors", "user_id", i(rated.get(n), "mentor_id"));
                if (mt == null || l.stream().anyMatch(x -> s(mt, "email").equals(s(x, "user_id")))) continue;
                l.add(obj("user_id", s(mt, "email"), "username", s(mt, "name"), "avatar_url", s(mt, "avatar"), "active", online(mt),
                        "extras", obj("user_id", i(mt, "user_id"), "position", "mentor", "specialization", a(mt, "specialization"))));
            }
            return ok("Kontak terakhir", l);
        });
        m.put("POST mentor-genius/rate", Learning::rate);
        m.put("GET smart-genius", r -> ok("Customer service", all("cs_agents")));
    }

    /** A list filtered by mapel_id or name, and its item by id (a file missing from the item answers 404). */
    private static void collection(Map<String, Route> m, String path, String table, boolean byMapel) {
        m.put("GET " + path, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : byMapel ? where(table, "mapel_id", r.s("mapel_id")) : filter(table, x -> has(s(x, "name"), r.s("name"))))
                l.add(x.has("premium") ? copy(x, "premium", "file") : x);
            return ok("Data " + path, page(l));
        });
        m.put("GET " + path + "/*", r -> {
            JsonObject x = need(table, r.id());
            if (s(x, "file") == null) throw err(404, NOT_FOUND);
            return ok("Detail " + path, copy(premium(r, x, kelasOfMapel(i(x, "mapel_id"))), "premium"));
        });
    }

    /** Items marked premium need a paid package of their class or its level (jenjang). */
    private static JsonObject premium(Req r, JsonObject item, int kelasId) {
        if (!item.has("premium") || !item.get("premium").getAsBoolean()) return item;
        JsonObject u = r.userOrNull(), k = byId("kelas", kelasId);
        if (u != null) for (JsonObject o : Accounts.paidOrders(u)) {
            JsonObject p = byId("paket", i(o, "paket_id"));
            if ("kelas".equals(s(p, "reference_name")) ? i(p, "reference_id") == kelasId : k != null && i(p, "reference_id") == i(k, "jenjang_id")) return item;
        }
        throw err(403, "Silahkan berlangganan terlebih dahulu");
    }

    private static int kelasOfMapel(int mapelId) { return i(byId("kurikulum", i(byId("mapel", mapelId), "kurikulum_id")), "kelas_id"); }

    private static JsonObject materi(JsonObject x) {
        JsonObject c = copy(x, "summary", "premium");
        c.addProperty("has_quiz", first("quiz", "materi_id", i(x, "id")) != null);
        return c;
    }

    /** A question with its options as the models read them: option = [{pilihan, pilihan_text}]. */
    private static JsonObject question(JsonObject q, String key, int value) {
        JsonObject c = copy(q, "pilihan");
        List<JsonObject> options = new ArrayList<>();
        int n = 0;
        for (var t : q.getAsJsonArray("pilihan")) options.add(obj("pilihan", String.valueOf((char) ('A' + n++)), "pilihan_text", t.getAsString()));
        c.add("option", tree(options));
        c.addProperty(key, value);
        return c;
    }

    /** Total of the stored scores per user, filtered by the user's region and the class/curriculum of what was scored. */
    private static Object ranking(Req r) {
        int prov = r.i("province_id"), city = r.i("city_id"), kur = r.i("kurikulum_id"), kel = r.i("kelas_id");
        Map<Integer, Integer> total = new LinkedHashMap<>();
        for (JsonObject rep : all("reports")) {
            JsonObject u = byId("users", i(rep, "user_id")), d = u == null ? null : district(i(o(u, "profile"), "district_id"));
            if (u == null || city != 0 && i(d, "city_id") != city || prov != 0 && i(o(d, "city"), "province_id") != prov) continue;
            int mapel = "tryout".equals(s(rep, "type")) ? i(byId("tryout", i(rep, "reference_id")), "mapel_id")
                    : i(byId("bab", "quiz".equals(s(rep, "type")) ? i(byId("materi", i(rep, "reference_id")), "bab_id") : i(rep, "reference_id")), "mapel_id");
            JsonObject k = byId("kurikulum", i(byId("mapel", mapel), "kurikulum_id"));
            if (kur != 0 && i(k, "id") != kur || kel != 0 && i(k, "kelas_id") != kel) continue;
            total.merge(i(u, "id"), i(rep, "grade"), Integer::sum);
        }
        List<JsonObject> l = new ArrayList<>();
        total.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).forEach(e -> {
            String name = s(o(byId("users", e.getKey()), "profile"), "name");
            l.add(obj("id", e.getKey(), "user_id", e.getKey(), "name", name, "total_grade", e.getValue(), "user", obj("id", e.getKey(), "profile", obj("name", name))));
        });
        return ok("Ranking", l);
    }

    private static Object mentors(Req r) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject mt : filter("mentors", x -> has(s(x, "name"), r.s("name")))) {
            if (r.s("mapel") != null && a(mt, "specialization").stream().noneMatch(sp -> r.s("mapel").equalsIgnoreCase(s(sp, "mata_pelajaran")))) continue;
            JsonObject c = copy(mt, "ratings");
            c.addProperty("rating", rating(mt));
            c.addProperty("is_online", online(mt));
            c.add("next_online", nextOnline(mt));
            l.add(c);
        }
        Comparator<JsonObject> by = "name".equals(r.s("orderBy")) ? Comparator.comparing((JsonObject x) -> s(x, "name"))
                : Comparator.comparingDouble((JsonObject x) -> x.get("rating").getAsDouble());
        if (r.s("orderBy") != null) l.sort("desc".equalsIgnoreCase(r.s("orderType")) ? by.reversed() : by);
        return ok("Data mentor", l);
    }

    private static Object rate(Req r) {
        JsonObject u = r.user(), mt = first("mentors", "user_id", r.i("mentor_id"));
        if (mt == null) throw err(404, "Mentor tidak ditemukan");
        int v = r.i("rating");
        if (v < 1 || v > 5) throw err(422, "Rating harus antara 1 sampai 5");
        mt.getAsJsonArray("ratings").add(v);
        insert("mentor_ratings", obj("user_id", i(u, "id"), "mentor_id", i(mt, "user_id"), "rating", v, "description", r.s("description"), "created_at", fmt(now())));
        return ok("Terima kasih atas penilaianmu", obj("mentor_id", i(mt, "user_id"), "rating", rating(mt)));
    }

    private static float rating(JsonObject mt) {
        float sum = 0;
        var rs = mt.getAsJsonArray("ratings");
        for (var x : rs) sum += x.getAsFloat();
        return rs.size() == 0 ? 0 : Math.round(sum / rs.size() * 10) / 10f;
    }

    static boolean online(JsonObject mt) {
        String now = hhmm();
        return a(mt, "schedule").stream().anyMatch(x -> today().equalsIgnoreCase(s(x, "day")) && now.compareTo(s(x, "start")) >= 0 && now.compareTo(s(x, "end")) <= 0);
    }

    /** The next schedule entry from now on, with the days until it. */
    private static JsonObject nextOnline(JsonObject mt) {
        int dow = ZonedDateTime.now(ZONE).getDayOfWeek().getValue() - 1;
        for (int n = 0; n < 8; n++)
            for (JsonObject x : a(mt, "schedule"))
                if (DAYS[(dow + n) % 7].equalsIgnoreCase(s(x, "day")) && (n > 0 || hhmm().compareTo(s(x, "end")) <= 0))
                    return obj("day", s(x, "day"), "start", s(x, "start"), "end", s(x, "end"), "count_down", n == 0 ? "Hari ini" : n + " hari lagi");
        return null;
    }
}
