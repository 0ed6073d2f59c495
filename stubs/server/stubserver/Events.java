// Part of the stand-in for the app's server (stubs/server): events. Registering makes a transaction
// that stays "Pending" (a proof of payment is only stored); a user takes part once a transaction of
// theirs is "Lunas", which only test code sets. Answers are stored and scored against the keys.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StandInServer.Req;
import stubserver.StandInServer.Route;

import static stubserver.Db.*;

final class Events {
    private static final String PAID = "Lunas", PENDING = "Pending", FAILED = "Gagal", BUSY = "Proses";

    private Events() { }

    /** Turns the data's relative times into epoch seconds, counted from the (re)load. */
    static void prepare() {
        long t0 = now();
        for (JsonObject e : all("events")) {
            e.addProperty("start_time", t0 + l(e, "start_in") * 60);
            e.addProperty("end_time", l(e, "start_time") + l(e, "duration") * 60);
        }
        for (JsonObject t : all("transactions")) {
            if (!t.has("expired_time")) t.addProperty("expired_time", t0 + 86400);
            if (!t.has("final_price")) t.addProperty("final_price", finalPrice(byId("events", i(t, "event_id"))));
            if (!t.has("created_at")) t.addProperty("created_at", fmt(t0));
        }
    }

    static void routes(Map<String, Route> m) {
        m.put("GET events", r -> {
            JsonObject u = r.userOrNull();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : all("events")) l.add(event(e, u == null ? null : participant(u, e)));
            int per = r.i("perPage") > 0 ? r.i("perPage") : 10, from = Math.max(r.i("page") - 1, 0) * per;
            JsonObject page = page(l.subList(Math.min(from, l.size()), Math.min(from + per, l.size())));
            page.addProperty("total", l.size());
            page.addProperty("per_page", per);
            page.addProperty("current_page", from / per + 1);
            return ok("Data event", page);
        });
        m.put("POST take_event", Events::take);
        m.put("POST confirm_event_transaction", r -> {
            JsonObject t = byId("transactions", r.i("transaction_id"));
            if (t == null || i(t, "user_id") != i(r.user(), "id")) throw err(404, "Transaksi tidak ditemukan");
            String file = saveFile(r, "file");
            if (file == null) throw err(422, "Bukti pembayaran wajib diunggah");
            t.addProperty("file", file);
            t.addProperty("updated_at", fmt(now()));
            return ok("Bukti pembayaran terkirim, menunggu verifikasi", transaction(t));
        });
        m.put("GET event_transactions", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : where("transactions", "user_id", i(r.user(), "id")))
                if (r.s("status") == null || r.s("status").equalsIgnoreCase(status(t))) l.add(transaction(t));
            return ok("Data transaksi", page(l));
        });
        m.put("GET get_server_time", r -> obj("time", now(), "default_datetime", fmt(now()),
                "custom_datetime", java.time.format.DateTimeFormatter.ofPattern("dd MMMM yyyy HH:mm:ss", new java.util.Locale("id")).format(java.time.ZonedDateTime.now(ZONE))));
        m.put("GET event_questions", r -> {
            JsonObject e = need("events", r.i("event_id")), u = r.user(), p = started(u, e);
            boolean reveal = !BUSY.equals(s(p, "status")) || now() > l(e, "end_time");
            List<JsonObject> l = new ArrayList<>();
            int n = 1;
            for (JsonObject q : a(e, "questions")) {
                JsonObject a = answer(u, i(q, "id")), c = obj("id", i(q, "id"), "event_id", i(e, "id"), "question_number", n++,
                        "question", s(q, "question"), "point", i(q, "point"), "your_answer", a);
                int k = 0;
                if (q.has("options")) for (var o : q.getAsJsonArray("options")) c.addProperty("option_" + (char) ('a' + k++), o.getAsString());
                if (reveal) {
                    c.addProperty("correct_answer", s(q, "correct_answer"));
                    c.addProperty("justification", s(q, "justification"));
                }
                l.add(c);
            }
            return ok("Soal event", l);
        });
        m.put("POST save_question_answer", Events::save);
        m.put("POST finish_event", Events::finish);
        m.put("GET event_results", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject e : all("events")) {
                JsonObject p = participant(r.user(), e);
                if (p == null || r.s("event_id") != null && i(e, "id") != r.i("event_id")) continue;
                int rank = 1;
                for (JsonObject x : where("participants", "event_id", i(e, "id"))) if (i(x, "point") > i(p, "point")) rank++;
                l.add(obj("id", i(p, "id"), "event_id", i(e, "id"), "point", i(p, "point"), "status", s(p, "status"), "ranking", rank,
                        "start_time", l(e, "start_time"), "end_time", l(e, "end_time"), "start_at", fmt(l(e, "start_time")), "name", s(e, "name"),
                        "question_type", s(e, "question_type"), "event", event(e, null)));
            }
            return ok("Hasil event", l);
        });
    }

    private static int finalPrice(JsonObject e) { return i(e, "price") - i(e, "price") * i(e, "discount") / 100; }

    private static JsonObject event(JsonObject e, JsonObject participant) {
        long start = l(e, "start_time"), end = l(e, "end_time"), t = now();
        List<JsonObject> sponsors = new ArrayList<>();
        for (JsonObject sp : a(e, "sponsors")) sponsors.add(obj("id", i(sp, "id"), "event_id", i(e, "id"), "sponsor_id", i(sp, "id"), "sponsor", sp));
        return obj("id", i(e, "id"), "name", s(e, "name"), "description", s(e, "description"), "price", i(e, "price"), "discount", i(e, "discount"),
                "final_price", finalPrice(e), "nominal_discount", i(e, "price") - finalPrice(e), "quota", i(e, "quota"), "question_type", s(e, "question_type"),
                "duration", i(e, "duration"), "start_time", start, "end_time", end, "start_at", fmt(start), "end_at", fmt(end),
                "status", t < start ? "Pendaftaran" : t <= end ? "Berlangsung" : "Selesai", "banner_small", s(e, "banner"),
                "banner_medium", s(e, "banner"), "banner_high", s(e, "banner"), "event_sponsors", sponsors, "participant", participant);
    }

    /** A transaction after its deadline: an unpaid one past it has failed. */
    private static String status(JsonObject t) {
        if (PENDING.equals(s(t, "status")) && now() > l(t, "expired_time")) t.addProperty("status", FAILED);
        return s(t, "status");
    }

    private static JsonObject transaction(JsonObject t) {
        JsonObject e = byId("events", i(t, "event_id"));
        return obj("id", i(t, "id"), "user_id", i(t, "user_id"), "event_id", i(t, "event_id"), "final_price", i(t, "final_price"), "status", status(t),
                "expired_time", l(t, "expired_time"), "file", s(t, "file"), "name", s(e, "name"), "banner_small", s(e, "banner"),
                "event", obj("id", i(e, "id"), "name", s(e, "name"), "start_time", l(e, "start_time"), "banner_small", s(e, "banner")));
    }

    /** The user's participation, made when a transaction of theirs is paid; null while unpaid. */
    private static JsonObject participant(JsonObject u, JsonObject e) {
        JsonObject paid = null;
        for (JsonObject t : where("transactions", "user_id", i(u, "id"))) if (i(t, "event_id") == i(e, "id") && PAID.equals(status(t))) paid = t;
        if (paid == null) return null;
        for (JsonObject p : where("participants", "user_id", i(u, "id"))) if (i(p, "event_id") == i(e, "id")) return p;
        return insert("participants", obj("event_id", i(e, "id"), "user_id", i(u, "id"), "status", BUSY, "point", 0));
    }

    private static Object take(Req r) {
        JsonObject u = r.user(), e = byId("events", r.i("event_id"));
        if (e == null) throw err(404, "Event tidak ditemukan");
        for (JsonObject t : where("transactions", "user_id", i(u, "id")))
            if (i(t, "event_id") == i(e, "id") && !FAILED.equals(status(t))) return ok("Kamu sudah mendaftar event ini", taken(t));
        if (now() > l(e, "end_time")) throw err(422, "Event sudah berakhir");
        if (where("transactions", "event_id", i(e, "id")).stream().filter(t -> !FAILED.equals(status(t))).count() >= i(e, "quota"))
            throw err(422, "Kuota event sudah penuh");
        JsonObject t = insert("transactions", obj("user_id", i(u, "id"), "event_id", i(e, "id"), "final_price", finalPrice(e),
                "status", finalPrice(e) == 0 ? PAID : PENDING, "expired_time", now() + 86400, "created_at", fmt(now())));
        return ok("Berhasil mendaftar event, silahkan lakukan pembayaran", taken(t));
    }

    private static JsonObject taken(JsonObject t) {
        return obj("id", i(t, "id"), "user_id", i(t, "user_id"), "event_id", String.valueOf(i(t, "event_id")), "status", status(t),
                "file", s(t, "file"), "expired_time", l(t, "expired_time"), "created_at", s(t, "created_at"));
    }

    /** The participation of a paid user in an event that has begun. */
    private static JsonObject started(JsonObject u, JsonObject e) {
        JsonObject p = participant(u, e);
        if (p == null) throw err(403, "Kamu belum terdaftar pada event ini");
        if (now() < l(e, "start_time")) throw err(403, "Event belum dimulai");
        return p;
    }

    private static JsonObject answer(JsonObject u, int questionId) {
        for (JsonObject a : where("event_answers", "question_id", questionId)) if (i(a, "user_id") == i(u, "id")) return a;
        return null;
    }

    private static Object save(Req r) {
        JsonObject u = r.user(), e = null;
        int q = r.i("question_id");
        for (JsonObject x : all("events")) if (a(x, "questions").stream().anyMatch(y -> i(y, "id") == q)) e = x;
        if (e == null) throw err(404, "Soal tidak ditemukan");
        JsonObject p = started(u, e);
        if (!BUSY.equals(s(p, "status"))) throw err(422, "Jawaban sudah dikumpulkan");
        if (now() > l(e, "end_time")) throw err(422, "Waktu event sudah berakhir");
        JsonObject a = answer(u, q);
        if (a == null) a = insert("event_answers", obj("user_id", i(u, "id"), "event_id", i(e, "id"), "question_id", q));
        for (String k : new String[]{"option_answer", "text_answer", "file_answer"}) if (r.s(k) != null) a.addProperty(k, r.s(k));
        String file = saveFile(r, "file_answer", "file");
        if (file != null) a.addProperty("file_answer", file);
        return ok("Jawaban berhasil disimpan", null);
    }

    /** Multiple choice ("P") is scored against the keys; essays wait for correction. */
    private static Object finish(Req r) {
        JsonObject u = r.user(), e = need("events", r.i("event_id")), p = started(u, e);
        if (!BUSY.equals(s(p, "status"))) return ok("Event sudah diselesaikan", p);
        boolean choice = "p".equalsIgnoreCase(s(e, "question_type"));
        int point = 0;
        for (JsonObject q : a(e, "questions")) {
            JsonObject a = answer(u, i(q, "id"));
            if (choice && a != null && s(q, "correct_answer") != null && s(q, "correct_answer").equalsIgnoreCase(s(a, "option_answer"))) point += i(q, "point");
        }
        p.addProperty("status", choice ? "Selesai" : "Sedang Dikoreksi");
        p.addProperty("point", point);
        p.addProperty("finish_at", fmt(now()));
        return ok(choice ? "Event selesai, nilai kamu " + point : "Jawaban terkumpul dan sedang dikoreksi", p);
    }
}
