// Part of the stand-in for the app's server (stubs/server): the online school of a teacher
// (sekolah?guru_username) and its assignments (tugas/...): opening one checks its password,
// answers are stored, finishing scores multiple choice against the key (other types wait for
// correction).
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StandInServer.Req;
import stubserver.StandInServer.Route;

import static stubserver.Db.*;

final class Tasks {
    private static final String BUSY = "Proses";

    private Tasks() { }

    static void routes(Map<String, Route> m) {
        m.put("GET sekolah", r -> {
            JsonObject g = null;
            for (JsonObject t : all("teachers")) if (s(t, "username").equalsIgnoreCase(String.valueOf(r.s("guru_username")))) g = t;
            if (g == null) throw err(404, "Guru tidak ditemukan !");
            List<JsonObject> tugas = new ArrayList<>(), materi = new ArrayList<>();
            for (JsonObject t : where("tugas", "guru_id", i(g, "id"))) tugas.add(copy(t, "password", "soal"));
            for (JsonObject x : where("guru_materi", "guru_id", i(g, "id"))) materi.add(x);
            JsonObject entry = obj("id", i(g, "id"), "guru_id", i(g, "id"), "username", s(g, "username"), "nip", s(g, "nip"), "email", s(g, "email"),
                    "school_name", s(st().getAsJsonObject("school"), "name"), "mata_pelajaran", s(g, "mata_pelajaran"),
                    "profile", obj("name", s(g, "name"), "avatar", s(g, "photo")), "user", obj("username", s(g, "username"), "email", s(g, "email")),
                    "materi", materi, "tugas", tugas);
            return ok("Sekolah " + s(g, "name"), List.of(entry));
        });
        m.put("POST tugas/kerjakan", Tasks::open);
        m.put("POST tugas/simpan-jawaban", Tasks::save);
        m.put("POST tugas/selesai", Tasks::finish);
        m.put("GET tugas/tugas-saya", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject at : where("tugas_attempts", "user_id", i(r.user(), "id"))) {
                JsonObject t = byId("tugas", i(at, "tugas_id")), g = byId("teachers", i(t, "guru_id"));
                JsonObject c = copy(t, "password", "soal");
                c.addProperty("status", s(at, "status"));
                c.addProperty("point", i(at, "point"));
                c.addProperty("finish_at", s(at, "finish_at"));
                c.addProperty("user_id", i(at, "user_id"));
                c.add("guru", obj("id", i(g, "id"), "username", s(g, "username"), "profile", obj("name", s(g, "name"))));
                l.add(c);
            }
            // No list at all when nothing was worked on: the screen then says so.
            return ok("Tugas saya", l.isEmpty() ? null : l);
        });
    }

    private static JsonObject attempt(JsonObject u, int tugasId) {
        for (JsonObject a : where("tugas_attempts", "user_id", i(u, "id"))) if (i(a, "tugas_id") == tugasId) return a;
        return null;
    }

    /** Opens an assignment with its password; the first opening starts the attempt within start..end. */
    private static Object open(Req r) {
        JsonObject u = r.user(), t = byId("tugas", r.i("tugas_id"));
        if (t == null) throw err(404, "Tugas tidak ditemukan");
        if (!s(t, "password").equals(r.s("password"))) throw err(403, "Password tugas salah");
        JsonObject at = attempt(u, i(t, "id"));
        if (at == null) {
            if (now() < parse(s(t, "start"))) throw err(403, "Tugas belum dimulai");
            if (now() > parse(s(t, "end"))) throw err(403, "Waktu mengerjakan tugas sudah habis");
            at = insert("tugas_attempts", obj("user_id", i(u, "id"), "tugas_id", i(t, "id"), "status", BUSY, "point", 0, "answers", new JsonObject()));
        }
        boolean done = !BUSY.equals(s(at, "status"));
        List<JsonObject> soals = new ArrayList<>();
        int n = 1;
        for (JsonObject q : a(t, "soal")) {
            JsonObject ans = o(o(at, "answers"), String.valueOf(i(q, "id")));
            JsonObject c = obj("id", i(q, "id"), "tugas_id", i(t, "id"), "number", n++, "soal", s(q, "soal"), "descriptions", s(q, "descriptions"),
                    "your_answer", s(ans, "answer"), "your_answer_file", s(ans, "file"), "jawaban", done ? s(q, "jawaban") : null, "pembahasan", done ? s(q, "pembahasan") : null);
            List<JsonObject> options = new ArrayList<>();
            int k = 0;
            if (q.has("pilihan")) for (var p : q.getAsJsonArray("pilihan")) options.add(obj("pilihan", String.valueOf((char) ('A' + k++)), "pilihan_text", p.getAsString()));
            if (!options.isEmpty()) c.add("pilihans", tree(options));
            soals.add(c);
        }
        JsonObject c = copy(t, "password", "soal");
        c.addProperty("tugas_id", i(t, "id"));
        c.addProperty("status", s(at, "status"));
        c.addProperty("point", i(at, "point"));
        c.add("soals", tree(soals));
        return ok(done ? "Tugas sudah dikumpulkan" : "Selamat mengerjakan", c);
    }

    /** The assignment holding a question, with the user's running attempt. */
    private static JsonObject[] running(JsonObject u, int soalId) {
        for (JsonObject t : all("tugas"))
            if (a(t, "soal").stream().anyMatch(q -> i(q, "id") == soalId)) {
                JsonObject at = attempt(u, i(t, "id"));
                if (at == null) throw err(422, "Tugas belum dibuka");
                if (!BUSY.equals(s(at, "status"))) throw err(422, "Tugas sudah dikumpulkan");
                if (now() > parse(s(t, "end"))) throw err(422, "Waktu mengerjakan tugas sudah habis");
                return new JsonObject[]{t, at};
            }
        throw err(404, "Soal tidak ditemukan");
    }

    private static Object save(Req r) {
        JsonObject at = running(r.user(), r.i("soal_id"))[1];
        String file = saveFile(r, "file");
        if (r.s("answer") == null && file == null) throw err(422, "Jawaban masih kosong");
        JsonObject ans = obj("answer", r.s("answer") != null ? r.s("answer") : file, "file", file);
        at.getAsJsonObject("answers").add(String.valueOf(r.i("soal_id")), ans);
        return ok("Jawaban berhasil disimpan", null);
    }

    /** Answered like SelesaiMengerjakanModel: {code, message, nilai}. */
    private static Object finish(Req r) {
        JsonObject u = r.user(), t = byId("tugas", r.i("tugas_id")), at = t == null ? null : attempt(u, i(t, "id"));
        if (at == null) throw err(404, "Tugas tidak ditemukan");
        if (!BUSY.equals(s(at, "status"))) throw err(422, "Tugas sudah dikumpulkan");
        List<JsonObject> soal = a(t, "soal");
        JsonObject answers = o(at, "answers");
        if (!"yes".equals(r.s("force_done")) && answers.size() < soal.size()) throw err(422, "Masih ada soal yang belum dijawab");
        boolean choice = "Pilihan Ganda".equals(s(t, "type"));
        int right = 0;
        for (JsonObject q : soal) if (s(q, "jawaban") != null && s(q, "jawaban").equalsIgnoreCase(s(o(answers, String.valueOf(i(q, "id"))), "answer"))) right++;
        int nilai = choice ? Math.round(right * 100f / soal.size()) : 0;
        at.addProperty("status", choice ? "Selesai" : "Sedang Dikoreksi");
        at.addProperty("point", nilai);
        at.addProperty("finish_at", fmt(now()));
        return obj("code", 200, "message", choice ? "Tugas selesai, nilai kamu " + nilai : "Tugas terkumpul dan sedang dikoreksi", "nilai", nilai);
    }
}
