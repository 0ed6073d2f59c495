// Part of the stand-in for the app's server (stubs/server): accounts (login, register, passwords,
// profile, FCM token), referral marketing, subscriptions (left unpaid), regions and app version.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import stubserver.StandInServer.Req;
import stubserver.StandInServer.Route;

import static stubserver.Db.*;

final class Accounts {
    private Accounts() { }

    static void routes(Map<String, Route> m) {
        m.put("POST login", Accounts::login);
        m.put("POST register", Accounts::register);
        m.put("POST change-password", Accounts::changePassword);
        m.put("POST request-reset-password", Accounts::requestReset);
        m.put("POST reset-password", Accounts::reset);
        m.put("POST change-profile", Accounts::changeProfile);
        m.put("POST fcm-token", r -> {
            if (r.s("fcm_token") == null) throw err(422, "fcm_token wajib diisi");
            r.user().addProperty("fcm_token", r.s("fcm_token"));
            return ok("Token FCM tersimpan", null);
        });
        m.put("GET marketing", r -> ok("Data marketing", marketing(r.user(), marketer(r.user(), false))));
        m.put("POST marketing", Accounts::saveMarketing);
        m.put("GET marketing-member", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : members(r.user()))
                l.add(obj("name", s(o(u, "profile"), "name"), "school", s(o(u, "profile"), "school_name"), "is_premium", !paidOrders(u).isEmpty()));
            return ok("Data member", l);
        });
        m.put("POST marketing-withdraw", Accounts::withdraw);
        m.put("GET paket", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : all("paket")) l.add(obj("id", i(p, "id"), "name", s(p, "name"), "price", i(p, "price"), "kelas_id", p.get("kelas_id"),
                    "banner", s(p, "banner"), "subscribe_until", s(p, "subscribe_until"), "promo", where("promo", "paket_id", i(p, "id"))));
            return ok("Data paket", l);
        });
        m.put("GET promo", r -> ok("Data promo", all("promo")));
        m.put("POST berlangganan", Accounts::subscribe);
        m.put("GET active-paket", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : paidOrders(r.user())) {
                JsonObject p = byId("paket", i(o, "paket_id"));
                l.add(obj("user_id", i(o, "user_id"), "paket_id", i(o, "paket_id"), "paket", obj("id", i(p, "id"), "name", s(p, "name"),
                        "price", i(p, "price"), "reference_name", s(p, "reference_name"), "reference_id", i(p, "reference_id"), "paket_type", o(p, "paket_type"))));
            }
            return ok("Paket aktif", l);
        });
        m.put("GET app-version", r -> ok("Versi aplikasi", o(st(), "app_version")));
        m.put("GET province", r -> ok("Data provinsi", all("provinces")));
        m.put("GET city", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject c : where("cities", "province_id", r.s("province_id"))) {
                JsonObject x = copy(c);
                x.add("province", byId("provinces", i(c, "province_id")));
                l.add(x);
            }
            return ok("Data kota", l);
        });
        m.put("GET district", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : where("districts", "city_id", r.s("city_id"))) l.add(district(i(d, "id")));
            return ok("Data kecamatan", obj("data", l));
        });
    }

    /** The user as ModelUser reads it: no password or tokens, the profile's district expanded. */
    static JsonObject userJson(JsonObject u) {
        JsonObject c = copy(u, "password", "reset_token", "fcm_token"), p = o(c, "profile");
        if (p != null) p.add("district", district(i(p, "district_id")));
        return c;
    }

    private static JsonObject session(JsonObject u) {
        String token = "gs-" + UUID.randomUUID();
        st().getAsJsonObject("sessions").addProperty(token, i(u, "id"));
        return obj("user", userJson(u), "token", token);
    }

    private static Object login(Req r) {
        JsonObject u = first("users", "email", lower(r.s("email")));
        if (u == null || !r.raw("password").equals(s(u, "password"))) throw err(401, "Email atau password salah");
        if (i(u, "is_active") != 1) throw err(403, "Akun belum aktif");
        return ok("Login berhasil", session(u));
    }

    private static Object register(Req r) {
        for (String k : new String[]{"username", "name", "email", "password", "phone_number"})
            if (r.s(k) == null) throw err(422, "Kolom " + k + " wajib diisi");
        String email = lower(r.s("email")), ref = r.s("referal");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err(422, "Format email tidak valid");
        if (first("users", "email", email) != null) throw err(422, "Email sudah terdaftar");
        if (first("users", "username", r.s("username")) != null) throw err(422, "Username sudah digunakan");
        checkPassword(r);
        if (ref != null && referrer(ref) == null) throw err(422, "Kode referal tidak ditemukan");
        if (r.i("district_id") != 0 && byId("districts", r.i("district_id")) == null) throw err(422, "Kecamatan tidak ditemukan");
        JsonObject u = insert("users", obj("username", r.s("username"), "email", email, "password", r.raw("password"), "level", "Umum",
                "is_active", 1, "referal", ref, "no_hp", r.s("phone_number"), "created_at", fmt(now())));
        int id = i(u, "id");
        u.addProperty("user_code", "GS" + (1000 + id));
        u.add("profile", obj("id", id, "user_id", id, "name", r.s("name"), "phone_number", r.s("phone_number"), "phone", r.s("phone_number"),
                "school_name", r.s("school_name"), "parents_phone_number", r.s("parents_phone_number"), "gender", r.s("gender"),
                "district_id", r.i("district_id"), "address", r.s("address"), "date_of_birth", r.s("date_of_birth"), "kip_number", r.s("kip_number"),
                "register_date", fmt(now())));
        return ok("Registrasi berhasil", session(u));
    }

    private static void checkPassword(Req r) {
        if (r.raw("password").length() < 6) throw err(422, "Password minimal 6 karakter");
        if (!r.raw("password").equals(r.raw("password_confirmation"))) throw err(422, "Konfirmasi password tidak sama");
    }

    private static Object changePassword(Req r) {
        JsonObject u = r.user();
        if (!r.raw("old_password").equals(s(u, "password"))) throw err(422, "Password lama salah");
        checkPassword(r);
        u.addProperty("password", r.raw("password"));
        return ok("Password berhasil diubah", obj("user", userJson(u)));
    }

    private static Object requestReset(Req r) {
        JsonObject u = first("users", "email", lower(r.s("email")));
        if (u == null) throw err(404, "Email tidak terdaftar");
        String token = String.format("%06d", new Random().nextInt(1000000));
        u.addProperty("reset_token", token);
        // The real server e-mails the token; here it goes to the "mails" table (and the console).
        insert("mails", obj("to", s(u, "email"), "subject", "Reset password", "token", token, "body", "Token reset password kamu: " + token));
        System.out.println("[stand-in server] reset token for " + s(u, "email") + ": " + token);
        return ok("Token reset password telah dikirim ke " + s(u, "email"), obj("user", userJson(u)));
    }

    private static Object reset(Req r) {
        JsonObject u = first("users", "email", lower(r.s("email")));
        if (u == null) throw err(404, "Email tidak terdaftar");
        if (s(u, "reset_token") == null || !s(u, "reset_token").equals(r.s("token"))) throw err(422, "Token reset password tidak valid");
        checkPassword(r);
        u.addProperty("password", r.raw("password"));
        u.remove("reset_token");
        return ok("Password berhasil diubah, silahkan login", obj("user", userJson(u)));
    }

    /** The four change-profile forms (general user, pupil, each as form or multipart) update the same profile. */
    private static Object changeProfile(Req r) {
        JsonObject u = r.user(), p = o(u, "profile");
        String[] map = {"name", "name", "nama", "name", "phone_number", "phone_number", "no_telp", "phone", "date_of_birth", "date_of_birth",
                "tanggal_lahir", "date_of_birth", "gender", "gender", "jenis_kelamin", "gender", "tempat_lahir", "place_of_birth",
                "parents_phone_number", "parents_phone_number", "school_name", "school_name", "address", "address", "alamat", "address",
                "kip_number", "kip_number", "NIPD", "NIPD", "NISN", "NISN", "agama", "religion", "desa", "village",
                "status_dalam_keluarga", "status_in_family", "anak_ke", "child_number"};
        for (int n = 0; n < map.length; n += 2) if (r.s(map[n]) != null) p.addProperty(map[n + 1], r.s(map[n]));
        int d = r.i("district_id") != 0 ? r.i("district_id") : r.i("kecamatan");
        if (d != 0 && byId("districts", d) == null) throw err(422, "Kecamatan tidak ditemukan");
        if (d != 0) p.addProperty("district_id", d);
        if (r.i("kode_pos") != 0) p.addProperty("zip_code", r.i("kode_pos"));
        if (r.s("referal") != null && s(u, "referal") == null) {
            if (referrer(r.s("referal")) == null) throw err(422, "Kode referal tidak ditemukan");
            u.addProperty("referal", r.s("referal"));
        }
        String photo = saveFile(r, "foto"), avatar = photo != null ? photo : saveFile(r, "avatar", "file", "photo");
        if (photo != null) p.addProperty("photo", photo);
        if (avatar != null) p.addProperty("avatar", avatar);
        u.addProperty("updated_at", fmt(now()));
        return ok("Profil berhasil diubah", obj("user", userJson(u)));
    }

    private static JsonObject marketer(JsonObject u, boolean create) {
        JsonObject m = first("marketing", "user_id", i(u, "id"));
        if (m == null && create) m = insert("marketing", obj("user_id", i(u, "id"), "is_active", "1", "balance", 0));
        if (m == null) throw err(404, NOT_FOUND);
        return m;
    }

    /** The owner of a referral code: the app shows the username as the code; the user_code counts too. */
    private static JsonObject referrer(String code) {
        JsonObject u = first("users", "user_code", code);
        return u != null ? u : first("users", "username", code);
    }

    private static List<JsonObject> members(JsonObject u) {
        return filter("users", x -> s(x, "referal") != null && referrer(s(x, "referal")) == u);
    }

    static List<JsonObject> paidOrders(JsonObject u) {
        return filter("orders", o -> i(o, "user_id") == i(u, "id") && "paid".equals(s(o, "status")));
    }

    private static JsonObject marketing(JsonObject u, JsonObject m) {
        int all = members(u).size(), premium = 0;
        for (JsonObject x : members(u)) if (!paidOrders(x).isEmpty()) premium++;
        return obj("id", i(m, "id"), "user_id", i(u, "id"), "ktp", s(m, "ktp"), "is_active", s(m, "is_active"),
                "total_member_free", all - premium, "total_member_premium", premium, "user", userJson(u),
                "finance", obj("id", i(m, "id"), "user_id", i(u, "id"), "bank_name", s(m, "bank_name"), "bank_number", s(m, "bank_number"), "balance", i(m, "balance")));
    }

    private static Object saveMarketing(Req r) {
        JsonObject u = r.user();
        if (r.s("bank_name") == null || r.s("bank_number") == null) throw err(422, "Nama bank dan nomor rekening wajib diisi");
        JsonObject m = marketer(u, true);
        m.addProperty("bank_name", r.s("bank_name"));
        m.addProperty("bank_number", r.s("bank_number"));
        String ktp = saveFile(r, "ktp", "file", "photo");
        if (ktp != null) m.addProperty("ktp", ktp);
        return ok("Data marketing berhasil disimpan", marketing(u, m));
    }

    private static Object withdraw(Req r) {
        JsonObject u = r.user(), m = marketer(u, false);
        int n = r.i("nominal");
        if (n <= 0) throw err(422, "Nominal penarikan tidak valid");
        if (n > i(m, "balance")) throw err(422, "Saldo tidak mencukupi");
        m.addProperty("balance", i(m, "balance") - n);
        insert("withdrawals", obj("user_id", i(u, "id"), "nominal", n, "bank_name", s(m, "bank_name"), "bank_number", s(m, "bank_number"),
                "status", "Diproses", "created_at", fmt(now())));
        return ok("Penarikan Rp " + n + " sedang diproses", obj("nominal", n));
    }

    /** Makes a pending order and answers its payment token; nothing here can mark it paid. */
    private static Object subscribe(Req r) {
        JsonObject u = r.user(), p = byId("paket", r.i("paket_id"));
        if (p == null) throw err(404, "Paket tidak ditemukan");
        String code = r.s("promo_code");
        int discount = 0;
        if (code != null) {
            JsonObject promo = null;
            for (JsonObject x : where("promo", "paket_id", i(p, "id"))) if (code.equalsIgnoreCase(s(x, "code"))) promo = x;
            if (promo == null) throw err(422, "Kode promo tidak berlaku");
            discount = i(promo, "discount");
        }
        int price = i(p, "price") - i(p, "price") * discount / 100;
        String token = UUID.randomUUID().toString();
        JsonObject o = insert("orders", obj("user_id", i(u, "id"), "paket_id", i(p, "id"), "promo_code", code, "price", price,
                "status", "pending", "snap_token", token, "created_at", fmt(now())));
        return ok("Silahkan selesaikan pembayaran", obj("snap_token", token, "redirect_url", StandInServer.BASE + "snap/" + token, "order_id", i(o, "id"), "price", price));
    }

    /** The payment page of an order: it shows the order and its state, and offers no way to pay here. */
    static String paymentPage(String token) {
        JsonObject o = first("orders", "snap_token", token);
        if (o == null) return "<html><body><h3>Transaksi tidak ditemukan</h3></body></html>";
        JsonObject p = byId("paket", i(o, "paket_id"));
        String status = "paid".equals(s(o, "status")) ? "Lunas" : "Menunggu pembayaran (pending)";
        return "<html><head><meta name=\"viewport\" content=\"width=device-width\"></head><body><h3>Pembayaran " + s(p, "name") + "</h3>"
                + "<p>Order #" + i(o, "id") + "</p><p>Total: Rp " + i(o, "price") + "</p><p>Status: " + status + "</p></body></html>";
    }

    private static String lower(String s) { return s == null ? null : s.toLowerCase(); }
}
