/*
 * Drives the account screens end to end under Robolectric. Each test opens or follows activities,
 * types into fields with the type helpers and taps buttons. It then waits for a toast or a view's
 * text and checks both what the screens show and the records read back with row. Region choices go
 * through three picker dialogs in province, city, district order, and photo changes feed a
 * generated image to the picker. Failure tests expect the server's message, shown as code and
 * text, and nothing stored.
 */
package com.tellavan.geniusschool;

import static com.tellavan.geniusschool.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.tellavan.geniusschool.smartSchool.activity.EditProfileActivity;
import com.tellavan.geniusschool.util.SPHelper;
import com.tellavan.geniusschool.util.UserDataHalper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 5: register, log in, reset and change password, log out, edit profile and photo, settings. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    @Before
    public void setUp() throws Exception {
        fresh();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Starts the activity from a bare intent, so screens that read extras see none.
     */
    static <T extends Activity> T open(Class<T> type) {
        return Host.open(type, new Intent(app(), type));
    }

    /** Fills fields: id, text, id, text... */
    static void type(View root, Object... idsAndTexts) {
        // Arguments alternate id then text, so the count must be even; an odd count reaches past
        // the array end and throws.
        for (int i = 0; i < idsAndTexts.length; i += 2)
            ((EditText) root.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
    }

    static void type(Activity a, Object... idsAndTexts) {
        type(a.getWindow().getDecorView(), idsAndTexts);
    }

    /** Picks province, city and district in the three picker dialogs that the given buttons open. */
    static void region(Activity a, int prov, int kota, int kec, String... names) {
        // Order matters: the city picker refuses to open before a province is chosen, as the
        // registration test checks. names must hold at least three entries, matched to the buttons
        // by position.
        int[] buttons = {prov, kota, kec};
        for (int i = 0; i < 3; i++) {
            tap(a, buttons[i]);
            // dialogView() is used right after the button tap, so the name is looked up in the
            // picker that tap opened.
            tap(dialogView(), names[i]);
        }
    }

    /** Picks an image and saves it, on EditPhoto or EditKtp (same layout ids). */
    static void changePhoto(Activity a) throws Exception {
        Uri png = image();
        // The chooser tap is passed to pick together with the image Uri rather than tapped
        // directly.
        pick(a, png, () -> tap(a, R.id.btnpilihPhoto));
        // Saving comes after picking; saving with no photo only shows a toast, as
        // pupilChangesThePhotoFromTheProfile checks.
        tap(a, R.id.btnUbahFotoEdit);
    }

    private static SettingActivity settingsAs(String email, String password) {
        // The logged-in user is placed in UserDataHalper before the screen opens, because
        // btn_ubahUser leads to AccountActivity for andi and to EditProfileActivity for sari.
        UserDataHalper.user = login(email, password);
        return open(SettingActivity.class);
    }

    private static JsonObject profile(String email) {
        // The nested profile object holds the fields these tests check: name, gender, district_id,
        // village, photo and avatar.
        return row("users", "email", email).getAsJsonObject("profile");
    }

    @Test
    public void registerFromTheHomeDialogStoresTheUserWithTheRegionAndGoesToLogin() throws Exception {
        MainActivity home = home();
        // The home screen shows its login/register dialog on start for a guest, so the register
        // button is reached through it.
        dialog().findViewById(R.id.btnRegisterPop).performClick();
        RegisterActivity reg = follow(home, RegisterActivity.class);
        type(reg, R.id.inpUsername, "rina", R.id.inpNama, "Rina Marlina", R.id.inpEmail, "rina@example.com",
                R.id.inpPassword, "rina1234", R.id.inpKonfirmasi, "rina1234", R.id.inpNoTelp, "081200000009",
                R.id.inpReferal, "andi");
        tap(reg, R.id.rbPerempuan);
        // Picking Cibinong is expected to store district_id 3, which is checked after
        // registration.
        region(reg, R.id.btn_prov, R.id.btn_kab, R.id.btn_kec, "Jawa Barat", "Bogor", "Cibinong");
        assertEquals("Cibinong", text(reg, R.id.btn_kec));
        tap(reg, R.id.btnDaftar);

        awaitToast("Registrasi berhasil");
        // A successful registration goes on to LoginActivity instead of logging in.
        next(reg, LoginActivity.class);
        assertEquals(3, profile("rina@example.com").get("district_id").getAsInt());
        assertEquals("Perempuan", profile("rina@example.com").get("gender").getAsString());
        // The referral text is kept as typed on the user record, not inside profile.
        assertEquals("andi", row("users", "email", "rina@example.com").get("referal").getAsString());
    }

    @Test
    public void loginFromTheHomeDialogShowsTheNameOnHome() throws Exception {
        MainActivity home = home();
        Dialog login = dialog();
        login.findViewById(R.id.btnLoginPop).performClick();
        LoginActivity a = follow(home, LoginActivity.class);
        type(a, R.id.inpEmail, "andi@example.com", R.id.inpPassword, "rahasia123");
        tap(a, R.id.btnMasuk);

        // Home is filled asynchronously, so its name is polled for up to 8000 ms.
        assertTrue(waitFor(() -> "Andi Pratama".equals(text(home, R.id.tx_nama)), 8000));
        assertTrue(a.isFinishing());
        assertFalse(login.isShowing());
        assertFalse(SPHelper.getToken(app()).isEmpty());
        // The chat account is expected to be set up with the user's phone number as its email.
        assertEquals("081200000001", QiscusCore.getQiscusAccount().getEmail());
    }

    @Test
    public void forgotPasswordMailsATokenThatSetsTheNewPassword() throws Exception {
        LoginActivity a = open(LoginActivity.class);
        tap(a, R.id.btn_lupaKataS);
        type(dialogView(), R.id.edt_email, "sari@example.com");
        dialogView().findViewById(R.id.btn_kirim).performClick();
        awaitToast("Token reset password telah dikirim ke sari@example.com");

        LupaPassword lupa = follow(a, LupaPassword.class);
        // The reset token is read from the mail record sent to that address, so the test needs no
        // real mail.
        type(lupa, R.id.edt_lupaEmail, "sari@example.com",
                R.id.inp_token, row("mails", "to", "sari@example.com").get("token").getAsString(),
                R.id.inp_lupaPass, "baru4567", R.id.inp_lupaKonfirmasi, "baru4567");
        tap(lupa, R.id.btn_lupaKirim);

        awaitToast("Password berhasil diubah, silahkan login");
        // Logging in with the new password and getting the name back proves the change was stored.
        assertEquals("Sari Lestari", login("sari@example.com", "baru4567").profile.name);
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        SettingActivity s = settingsAs("andi@example.com", "rahasia123");
        tap(s, R.id.btn_ubahPas);
        UbahPassword u = follow(s, UbahPassword.class);
        type(u, R.id.inpPass_lama, "rahasia123", R.id.inpPass_baru, "andibaru1", R.id.inpPassword, "andibaru1");
        tap(u, R.id.btn_submit);

        awaitToast("Password berhasil diubah");
        // The stored password is compared as text with the one typed.
        assertEquals("andibaru1", row("users", "email", "andi@example.com").get("password").getAsString());
    }

    @Test
    public void logoutEndsTheSessionAndTheNextStartIsAGuest() throws Exception {
        login("andi@example.com", "rahasia123");
        MainActivity home = home();
        assertTrue(waitFor(() -> "Andi Pratama".equals(text(home, R.id.tx_nama)), 8000));
        tap(home, R.id.btn_logout);

        // Logout finishes home, empties the saved token to "" and tears down the chat user; a new
        // home then shows "Belum login" and the dialog again.
        assertTrue(home.isFinishing());
        assertEquals("", SPHelper.getToken(app()));
        assertFalse(QiscusCore.hasSetupUser());
        MainActivity next = home();
        assertTrue(waitFor(() -> "Belum login".equals(text(next, R.id.tx_nama)), 8000));
        assertTrue(dialog().isShowing());
    }

    @Test
    public void generalUserEditsTheProfileFromSettings() throws Exception {
        SettingActivity s = settingsAs("andi@example.com", "rahasia123");
        tap(s, R.id.btn_ubahUser);
        AccountActivity acc = follow(s, AccountActivity.class);
        // Waiting for the saved district Coblong makes sure the form has loaded before the name
        // and region are changed.
        assertTrue(waitFor(() -> "Coblong".equals(text(acc, R.id.btn_kec)), 8000));
        type(acc, R.id.inpNama, "Andi Wijaya");
        region(acc, R.id.btn_prov, R.id.btn_kab, R.id.btn_kec, "Jawa Barat", "Bogor", "Cibinong");
        tap(acc, R.id.btnSimpan);

        awaitToast("Profil berhasil diubah");
        assertEquals("Andi Wijaya", profile("andi@example.com").get("name").getAsString());
        // Cibinong maps to district_id 3, as in registration; the new name also reaches home.
        assertEquals(3, profile("andi@example.com").get("district_id").getAsInt());
        MainActivity home = home();
        assertTrue(waitFor(() -> "Andi Wijaya".equals(text(home, R.id.tx_nama)), 8000));
    }

    @Test
    public void pupilEditsTheProfileWithTheSharedRegionPickers() throws Exception {
        SettingActivity s = settingsAs("sari@example.com", "siswa123");
        tap(s, R.id.btn_ubahUser);
        EditProfileActivity e = follow(s, EditProfileActivity.class);
        // Asserted without waiting, so the pupil form shows the saved district as soon as it
        // opens.
        assertEquals("Sukajadi", text(e, R.id.inpKecamatanSiswa));
        region(e, R.id.inpProvinsiSiswa, R.id.inpKabupatenSiswa, R.id.inpKecamatanSiswa, "DKI Jakarta", "Jakarta Selatan", "Tebet");
        assertEquals("Tebet", text(e, R.id.inpKecamatanSiswa));
        type(e, R.id.inpDesaSiswa, "Tebet Barat");
        tap(e, R.id.btnSimpanProfileSiswa);

        awaitToast("Sari Lestari berhasil merubah data.");
        // Tebet maps to district_id 4; the in-memory user's district name is updated too.
        assertEquals(4, profile("sari@example.com").get("district_id").getAsInt());
        assertEquals("Tebet Barat", profile("sari@example.com").get("village").getAsString());
        assertEquals("Tebet", UserDataHalper.user.profile.district.name);
    }

    @Test
    public void pupilChangesThePhotoFromTheProfile() throws Exception {
        UserDataHalper.user = login("sari@example.com", "siswa123");
        EditProfileActivity e = open(EditProfileActivity.class);
        tap(e, R.id.img_account);
        EditPhoto photo = follow(e, EditPhoto.class);
        // Saving before picking must only warn and keep the screen open.
        tap(photo, R.id.btnUbahFotoEdit);
        awaitToast("Pilih foto terlebih dahulu!");
        assertFalse(photo.isFinishing());
        changePhoto(photo);

        awaitToast("Berhasil merubah foto");
        assertTrue(photo.isFinishing());
        String url = profile("sari@example.com").get("photo").getAsString();
        // Pupils' pictures go to the profile's photo field, while general users' go to avatar, as
        // the next test checks; both are server storage URLs.
        assertTrue(url, url.startsWith("https://app-server.example/storage/"));
        assertEquals(url, UserDataHalper.user.profile.photo);
    }

    @Test
    public void generalUserChangesTheAvatarFromTheAccountTabOfHome() throws Exception {
        login("andi@example.com", "rahasia123");
        MainActivity home = home();
        ((BottomNavigationView) home.findViewById(R.id.bn_main)).setSelectedItemId(R.id.account_menu);
        AccountActivity acc = follow(home, AccountActivity.class);
        tap(acc, R.id.img_account);
        EditPhoto photo = follow(acc, EditPhoto.class);
        changePhoto(photo);

        awaitToast("Berhasil merubah foto");
        String url = profile("andi@example.com").get("avatar").getAsString();
        assertTrue(url, url.startsWith("https://app-server.example/storage/"));
        assertEquals(url, UserDataHalper.user.profile.avatar);
    }

    @Test
    public void settingsOpenTheirPagesAndLinks() throws Exception {
        SettingActivity s = open(SettingActivity.class);
        // The help section starts hidden, and each section button reveals its own list.
        assertEquals(View.GONE, s.findViewById(R.id.line_bantuan).getVisibility());
        tap(s, R.id.btn_bantu);
        assertEquals(View.VISIBLE, s.findViewById(R.id.line_bantuan).getVisibility());
        tap(s, R.id.btn_bantuan);
        assertEquals("Bantuan", text(follow(s, SettingBantuan.class), R.id.txt_detail_setting));
        tap(s, R.id.btn_bantu);
        tap(s, R.id.btn_kebijakan);
        assertEquals(View.VISIBLE, s.findViewById(R.id.line_kebijakan).getVisibility());
        int[] links = {R.id.btn_tentang, R.id.btn_hubungi, R.id.btn_bijak, R.id.btn_syarat};
        String[] urls = {"tentang-kami/", "", "kebijakan-privasi/", "syarat-dan-ketentuan/"};
        for (int i = 0; i < links.length; i++) {
            tap(s, links[i]);
            // Each link fires an ACTION_VIEW intent for a browser rather than an activity of the
            // app.
            Intent view = next(s);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://school-app.example/" + urls[i], view.getDataString());
        }
        tap(s, R.id.btn_credit);
        assertTrue(dialog().isShowing());
        Class<?>[] pages = {SettingHubungi.class, SettingKebijakan.class, SettingSyarat.class, SettingTentang.class};
        String[] titles = {"Hubungi Kami", "Kebijakan Privasi", "Syarat dan Ketentuan", "Tentang Kami"};
        for (int i = 0; i < pages.length; i++) {
            // Opened directly, each page shows its title in txt_detail_setting.
            Activity p = open((Class<Activity>) pages[i]);
            assertEquals(titles[i], text(p, R.id.txt_detail_setting));
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndLogsNobodyIn() throws Exception {
        LoginActivity a = open(LoginActivity.class);
        type(a, R.id.inpEmail, "andi@example.com", R.id.inpPassword, "salah123");
        tap(a, R.id.btnMasuk);

        // The toast carries the HTTP code and the server's text, as RetrofitException formats HTTP
        // failures.
        awaitToast("401: Email atau password salah");
        assertFalse(a.isFinishing());
        // No token is saved after a refused login.
        assertEquals("", SPHelper.getToken(app()));
    }

    @Test
    public void registrationRefusesATakenEmailAMissingFieldAndACityBeforeAProvince() throws Exception {
        RegisterActivity reg = open(RegisterActivity.class);
        // Tapping the city button before a province only warns.
        tap(reg, R.id.btn_kab);
        awaitToast("Harus memilih provinsi terlebih dahulu.");
        type(reg, R.id.inpUsername, "andi2", R.id.inpNama, "Andi Dua", R.id.inpEmail, "andi@example.com",
                R.id.inpPassword, "rahasia123", R.id.inpKonfirmasi, "rahasia123", R.id.inpNoTelp, "081200000010");
        tap(reg, R.id.btnDaftar);
        awaitToast("422: Email sudah terdaftar");
        // The email is made free but the username blanked, so the second refusal comes from the
        // server's username check (422) rather than from the app.
        type(reg, R.id.inpEmail, "andi2@example.com", R.id.inpUsername, "");
        tap(reg, R.id.btnDaftar);
        awaitToast("422: Kolom username wajib diisi");

        assertFalse(reg.isFinishing());
        // Neither attempt may create the account.
        assertNull(row("users", "email", "andi2@example.com"));
    }

    @Test
    public void passwordChangesNeedTheOldPasswordAMatchingConfirmationAndTheMailedToken() throws Exception {
        login("andi@example.com", "rahasia123");
        UbahPassword u = open(UbahPassword.class);
        type(u, R.id.inpPass_lama, "keliru99", R.id.inpPass_baru, "andibaru1", R.id.inpPassword, "andibaru1");
        tap(u, R.id.btn_submit);
        awaitToast("422: Password lama salah");
        type(u, R.id.inpPass_lama, "rahasia123", R.id.inpPassword, "andibaru2");
        tap(u, R.id.btn_submit);
        // A mismatched confirmation is caught on the field without a request, so the error is
        // checked right after the tap.
        assertEquals("Password tidak sama", ((EditText) u.findViewById(R.id.inpPassword)).getError().toString());

        LupaPassword lupa = open(LupaPassword.class);
        // A token that was never mailed is refused with 422.
        type(lupa, R.id.edt_lupaEmail, "andi@example.com", R.id.inp_token, "000000", R.id.inp_lupaPass, "andibaru3",
                R.id.inp_lupaKonfirmasi, "andibaru3");
        tap(lupa, R.id.btn_lupaKirim);
        awaitToast("422: Token reset password tidak valid");
        // Lets any late request finish before checking that none of the attempts changed the
        // stored password.
        Host.settle(300);
        assertEquals("rahasia123", row("users", "email", "andi@example.com").get("password").getAsString());
    }
}
