// Part of the stand-in for the app's server (stubs/server): the school area (smartschool/...) of a
// pupil (level "Siswa" with a class_id): school, class, schedules, teachers, tasks scored against
// their keys, announcements, library, report card, and class rooms (join or send a leave letter).
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stubserver.StandInServer.Req;
import stubserver.StandInServer.Route;

import static stubserver.Db.*;

final class School {
    private static final String BUSY = "Proses", NEW = "Belum Dikerjakan";

    private School() { }

    static void routes(Map<String, Route> m) {
        m.put("GET smartschool", r -> {
            pupil(r);
            JsonObject sc = st().getAsJsonObject("school"), d = copy(sc);
            List<JsonObject> teachers = new ArrayList<>();
            for (JsonObject g : where("teachers", "school_id", i(sc, "id"))) teachers.add(obj("id", i(g, "id"), "name", s(g, "name"), "photo", s(g, "photo"), "title", s(g, "mata_pelajaran")));
            d.add("district", district(i(sc, "district_id")));
            d.add("teachers", tree(teachers));
            d.addProperty("total_guru", teachers.size());
            d.addProperty("total_siswa", filter("users", u -> eq(o(u, "profile"), "school_id", i(sc, "id"))).size());
            d.addProperty("total_buku", all("books").size());
            return obj("code", 200, "message", "Selamat datang di " + s(sc, "name"), "data", d);
        });
        m.put("GET smartschool/class", r -> {
            JsonObject c = cls(pupil(r));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : schedules(c, today())) {
                JsonObject g = byId("teachers", i(x, "guru_id"));
                l.add(obj("id", i(x, "id"), "mata_pelajaran", s(x, "mapel"), "kelas", s(c, "name"), "pengampu", s(g, "name"), "id_pengampu", i(g, "id"),
                        "foto_pengampu", s(g, "photo"), "mulai", s(x, "mulai"), "selesai", s(x, "selesai"), "sedang_berlangsung", running(x)));
            }
            return obj("code", 200, "message", "Ruang kelas " + s(c, "name"), "data", obj("kelas", s(c, "name"), "jadwal", l.isEmpty() ? null : l));
        });
        m.put("GET smartschool/class/schedules", r -> {
            JsonObject c = cls(pupil(r)), week = new JsonObject();
            for (String day : DAYS) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : schedules(c, day)) {
                    JsonObject g = byId("teachers", i(x, "guru_id"));
                    l.add(obj("id_guru", i(g, "id"), "nama_guru", s(g, "name"), "foto_guru", s(g, "photo"), "mata_pelajaran", s(x, "mapel"),
                            "start_at", s(x, "mulai"), "end_at", s(x, "selesai")));
                }
                week.add(day, tree(l));
            }
            return obj("code", 200, "message", "Jadwal " + s(c, "name"), "data", week);
        });
        m.put("GET smartschool/class/students", r -> {
            JsonObject c = cls(pupil(r));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : filter("users", u -> i(o(u, "profile"), "class_id") == i(c, "id")))
                l.add(obj("nama", s(o(u, "profile"), "name"), "nisn", s(o(u, "profile"), "NISN"), "photo", s(o(u, "profile"), "photo")));
            return obj("code", 200, "message", "Siswa " + s(c, "name"), "data", l);
        });
        m.put("GET smartschool/class/teacher/*", School::teacher);
        m.put("GET smartschool/get_teacher_files", r -> {
            JsonObject c = cls(pupil(r));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject f : where("teacher_files", "guru_id", r.i("id_guru"))) if (i(f, "class_id") == i(c, "id")) l.add(copy(f, "class_id"));
            return ok("Materi guru", ok("Materi guru", l));
        });
        m.put("GET smartschool/get_teacher_tasks", r -> {
            JsonObject u = pupil(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : tasks(u)) if (i(t, "guru_id") == r.i("id_guru"))
                l.add(obj("id", i(t, "id"), "nama_tugas", s(t, "nama_tugas"), "jenis_penilaian", s(t, "jenis_penilaian"), "deskripsi_tugas", s(t, "deskripsi_tugas"),
                        "tipe_soal", s(t, "tipe"), "tipe_tugas", s(t, "tipe"), "status", status(u, t), "start_at", s(t, "start_at"), "end_at", s(t, "end_at"),
                        "start_time", parse(s(t, "start_at")), "end_time", parse(s(t, "end_at"))));
            return ok("Tugas guru", ok("Tugas guru", l));
        });
        m.put("GET smartschool/get_my_tasks", r -> {
            JsonObject u = pupil(r);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : tasks(u)) {
                JsonObject g = byId("teachers", i(t, "guru_id")), at = attempt(u, t);
                l.add(obj("id", i(t, "id"), "nama_tugas", s(t, "nama_tugas"), "tipe_tugas", s(t, "tipe"), "mata_pelajaran", s(g, "mata_pelajaran"),
                        "nama_guru", s(g, "name"), "status", status(u, t), "nilai", i(at, "nilai"), "kunci_jawaban", at != null && !BUSY.equals(s(at, "status"))));
            }
            return ok("Tugas saya", ok("Tugas saya", l));
        });
        m.put("GET smartschool/get_my_task_progres", r -> {
            JsonObject u = pupil(r);
            int none = 0, busy = 0, done = 0;
            for (JsonObject t : tasks(u)) {
                String st = status(u, t);
                if (NEW.equals(st)) none++; else if (BUSY.equals(st)) busy++; else done++;
            }
            return obj("code", 200, "message", "Progres tugas", "data", obj("belum_dikerjakan", none, "proses", busy, "selesai", done));
        });
        m.put("POST smartschool/take_teacher_tasks", School::take);
        m.put("POST smartschool/save_task_answers", School::save);
        m.put("POST smartschool/finish_the_tasks", School::finish);
        m.put("POST smartschool/class/join-rooms", School::joinRoom);
        m.put("GET smartschool/get_announcements", r -> {
            pupil(r);
            return ok("Pengumuman", ok("Pengumuman", where("announcements", "school_id", i(st().getAsJsonObject("school"), "id"))));
        });
        m.put("GET smartschool/library/categories", r -> {
            pupil(r);
            return obj("code", 200, "message", "Kategori buku", "data", all("library_categories"));
        });
        m.put("GET smartschool/library/books", r -> {
            pupil(r);
            List<JsonObject> l = filter("books", b -> (r.i("id_kategori") == 0 || i(b, "category_id") == r.i("id_kategori"))
                    && (has(s(b, "title"), r.s("kata_kunci")) || has(s(b, "author"), r.s("kata_kunci"))));
            return ok("Buku perpustakaan", ok("Buku perpustakaan", l));
        });
        m.put("GET smartschool/get_my_rapor", r -> {
            JsonObject rp = first("rapor", "user_id", i(pupil(r), "id"));
            return obj("code", 200, "message", rp == null ? "Rapor belum tersedia" : "Rapor", "data", s(rp, "file"));
        });
    }

    private static JsonObject pupil(Req r) {
        JsonObject u = r.user();
        if (!"siswa".equalsIgnoreCase(s(u, "level")) || cls(u) == null) throw err(403, "Anda tidak terdaftar pada Smart School!");
        return u;
    }

    private static JsonObject cls(JsonObject u) { return byId("school_classes", i(o(u, "profile"), "class_id")); }

    private static List<JsonObject> schedules(JsonObject c, String day) {
        List<JsonObject> l = filter("schedules", x -> i(x, "class_id") == i(c, "id") && x.getAsJsonArray("hari").contains(new JsonPrimitive(day)));
        l.sort(Comparator.comparing((JsonObject x) -> s(x, "mulai")));
        return l;
    }

    private static boolean running(JsonObject x) {
        String t = hhmm();
        return x.getAsJsonArray("hari").contains(new JsonPrimitive(today())) && t.compareTo(s(x, "mulai")) >= 0 && t.compareTo(s(x, "selesai")) <= 0;
    }

    /** The teacher with the lesson in the pupil's class going on now, or else the next one today. */
    private static Object teacher(Req r) {
        JsonObject c = cls(pupil(r)), g = byId("teachers", r.id()), next = null;
        if (g == null) throw err(404, "Guru tidak ditemukan");
        for (JsonObject x : schedules(c, today())) {
            if (i(x, "guru_id") != i(g, "id")) continue;
            if (running(x)) {
                next = x;
                break;
            }
            if (next == null && hhmm().compareTo(s(x, "mulai")) < 0) next = x;
        }
        JsonObject jadwal = next == null ? null : obj("id", i(next, "id"), "sedang_mengajar", running(next), "mata_pelajaran", s(next, "mapel"),
                "waktu_mulai", s(next, "mulai"), "waktu_selesai", s(next, "selesai"), "kelas", s(c, "name"));
        return obj("code", 200, "message", "Profil guru", "data", obj("id", i(g, "id"), "nama", s(g, "name"), "email", s(g, "email"), "photo", s(g, "photo"), "jadwal", jadwal));
    }

    private static List<JsonObject> tasks(JsonObject u) { return where("school_tasks", "class_id", i(cls(u), "id")); }

    private static JsonObject attempt(JsonObject u, JsonObject t) {
        for (JsonObject a : where("task_attempts", "user_id", i(u, "id"))) if (i(a, "task_id") == i(t, "id")) return a;
        return null;
    }

    private static String status(JsonObject u, JsonObject t) {
        JsonObject a = attempt(u, t);
        return a == null ? NEW : s(a, "status");
    }

    private static Object take(Req r) {
        JsonObject u = pupil(r), t = null;
        for (JsonObject x : tasks(u)) if (i(x, "id") == r.i("id_tugas")) t = x;
        if (t == null) throw err(404, "Tugas tidak ditemukan");
        JsonObject at = attempt(u, t);
        if (at == null) {
            if (now() < parse(s(t, "start_at"))) throw err(403, "Tugas belum dimulai");
            if (now() > parse(s(t, "end_at"))) throw err(403, "Waktu mengerjakan tugas sudah habis");
            at = insert("task_attempts", obj("user_id", i(u, "id"), "task_id", i(t, "id"), "status", BUSY, "nilai", 0, "answers", new JsonObject()));
        }
        boolean reveal = !BUSY.equals(s(at, "status"));
        List<JsonObject> l = new ArrayList<>();
        int n = 1;
        for (JsonObject q : a(t, "soal"))
            l.add(obj("id", i(q, "id"), "number", n++, "question", s(q, "question"), "point", i(q, "point"), "option", o(q, "option"),
                    "your_answer", o(o(at, "answers"), String.valueOf(i(q, "id"))),
                    "correct_answer", reveal ? s(q, "correct_answer") : null, "justification", reveal ? s(q, "justification") : null));
        return obj("code", 200, "message", s(t, "nama_tugas"), "data", l);
    }

    private static Object save(Req r) {
        JsonObject u = pupil(r), t = null;
        int q = r.i("id_soal");
        for (JsonObject x : tasks(u)) if (a(x, "soal").stream().anyMatch(y -> i(y, "id") == q)) t = x;
        if (t == null) throw err(404, "Soal tidak ditemukan");
        JsonObject at = attempt(u, t);
        if (at == null || !BUSY.equals(s(at, "status"))) throw err(422, at == null ? "Tugas belum dikerjakan" : "Tugas sudah dikumpulkan");
        if (now() > parse(s(t, "end_at"))) throw err(422, "Waktu mengerjakan tugas sudah habis");
        JsonObject answers = o(at, "answers"), ans = o(answers, String.valueOf(q));
        if (ans == null) answers.add(String.valueOf(q), ans = new JsonObject());
        if (r.s("jawaban_pilihan") != null) ans.addProperty("option_answer", r.s("jawaban_pilihan"));
        if (r.s("jawaban_text") != null) ans.addProperty("text_answer", r.s("jawaban_text"));
        String file = saveFile(r, "jawaban_file");
        if (file != null) ans.addProperty("file_answer", file);
        return ok("Jawaban berhasil disimpan", null);
    }

    /** Multiple choice scores the points of the right answers; other types wait for correction. */
    private static Object finish(Req r) {
        JsonObject u = pupil(r), t = null;
        for (JsonObject x : tasks(u)) if (i(x, "id") == r.i("id_tugas")) t = x;
        JsonObject at = t == null ? null : attempt(u, t);
        if (at == null) throw err(404, "Tugas belum dikerjakan");
        if (!BUSY.equals(s(at, "status"))) throw err(422, "Tugas sudah dikumpulkan");
        boolean choice = "Pilihan Ganda".equals(s(t, "tipe"));
        int nilai = 0;
        for (JsonObject q : a(t, "soal")) {
            String given = s(o(o(at, "answers"), String.valueOf(i(q, "id"))), "option_answer");
            if (choice && given != null && given.equalsIgnoreCase(s(q, "correct_answer"))) nilai += i(q, "point");
        }
        at.addProperty("status", choice ? "Selesai" : "Sedang Dikoreksi");
        at.addProperty("nilai", nilai);
        at.addProperty("finish_at", fmt(now()));
        return obj("code", 200, "message", choice ? "Tugas selesai, nilai kamu " + nilai : "Tugas terkumpul dan sedang dikoreksi");
    }

    /** With a reason (alasan) a leave letter is stored; without, a lesson going on answers its room. */
    private static Object joinRoom(Req r) {
        JsonObject u = pupil(r), c = cls(u), x = byId("schedules", r.i("id_jadwal"));
        if (x == null || i(x, "class_id") != i(c, "id")) throw err(404, "Jadwal tidak ditemukan");
        if (r.s("alasan") != null) {
            insert("leave_letters", obj("user_id", i(u, "id"), "schedule_id", i(x, "id"), "alasan", r.s("alasan"), "file", saveFile(r, "surat"), "created_at", fmt(now())));
            return obj("code", 200, "message", "Izin " + r.s("alasan") + " untuk pelajaran " + s(x, "mapel") + " sudah dikirim");
        }
        if (!running(x)) throw err(422, "Pelajaran " + s(x, "mapel") + " belum dimulai");
        String room = "kelas-" + i(c, "id") + "-" + i(x, "id");
        insert("room_joins", obj("user_id", i(u, "id"), "schedule_id", i(x, "id"), "room", room, "created_at", fmt(now())));
        return obj("code", 200, "message", "Berhasil masuk kelas " + s(x, "mapel"), "data", obj("room", room, "domain", StandInServer.BASE.substring(8) + "room"));
    }

    /** The page of a class room: its lesson and who joined it. */
    static String roomPage(String room) {
        JsonObject x = null;
        for (JsonObject j : where("room_joins", "room", room)) x = byId("schedules", i(j, "schedule_id"));
        if (x == null) return "<html><body><h3>Ruang kelas tidak ditemukan</h3></body></html>";
        StringBuilder b = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>Ruang kelas "
                + s(byId("school_classes", i(x, "class_id")), "name") + " - " + s(x, "mapel") + "</h3><p>Guru: " + s(byId("teachers", i(x, "guru_id")), "name") + "</p><ul>");
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        for (JsonObject j : where("room_joins", "room", room)) names.add(s(o(byId("users", i(j, "user_id")), "profile"), "name"));
        for (String n : names) b.append("<li>").append(n).append("</li>");
        return b.append("</ul></body></html>").toString();
    }
}
