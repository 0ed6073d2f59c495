package com.tellavan.geniusschool;

import static com.tellavan.geniusschool.AccountJobsTest.*;
import static com.tellavan.geniusschool.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.tellavan.geniusschool.activity.DetailAccount;
import com.tellavan.geniusschool.activity.DetailLangganan;
import com.tellavan.geniusschool.activity.DetailPassword;
import com.tellavan.geniusschool.activity.LanggananActivity;
import com.tellavan.geniusschool.activity.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Issue 10: packages, buying one (left unpaid), the referral dashboard, bank data and ID card. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionReferralTest {
    @Before
    public void setUp() throws Exception {
        fresh();
    }

    /**
     * Reads the current referral balance straight from the server's marketing row for user_id 1,
     * so checks do not rely on the screen.
     */
    private static int balance() {
        return row("marketing", "user_id", 1).get("balance").getAsInt();
    }

    /**
     * Opens the withdraw dialog, types the amount and sends it. The result only shows later, as a
     * toast.
     */
    private static void withdraw(Referal r, String amount) {
        tap(r, R.id.btn_tarik);
        type(dialogView(), R.id.inp_jumlah, amount);
        dialogView().findViewById(R.id.btn_kirim).performClick();
    }

    @Test
    public void langgananOnHomeListsThePackagesWithPriceAndPromoCode() throws Exception {
        login("sari@example.com", "siswa123");
        MainActivity home = home();
        tap(home, R.id.btnLangganan);
        LanggananActivity l = follow(home, LanggananActivity.class);

        assertTrue(waitFor(() -> find(l.getWindow().getDecorView(), "Paket Kelas 7") != null, 8000));
        List<String> t = texts(l);
        assertTrue(t.toString(), t.contains("Paket SMP"));
        // The regex escapes the dot after "Rp", but the unescaped dot in "150.000" matches any
        // character there.
        assertTrue(t.toString(), t.stream().anyMatch(x -> x.matches("Rp\\. 150.000,00")));
        assertTrue(t.toString(), t.contains("Code Promo : HEMAT20"));
        // The expiry label holds a line break between its text and the date.
        assertTrue(t.toString(), t.contains("Berlangganan sampai : \n30 Juni 2030"));
    }

    @Test
    public void buyingAPackageOpensItsPaymentPageAndLeavesTheOrderPending() throws Exception {
        login("sari@example.com", "siswa123");
        LanggananActivity l = open(LanggananActivity.class);
        tap(l, "Paket Kelas 7");
        DetailLangganan d = follow(l, DetailLangganan.class);
        // The detail screen's final price, 120.000, is what the order row must store below.
        assertTrue(text(d, R.id.txt_hargaAhir).matches("Rp\\. 120.000,00"));
        tap(d, R.id.btn_bayar);
        yes();

        // The WebView intent's "url" extra carries the payment token rather than a full address,
        // and that token is the key for finding the order row.
        Intent web = next(d, WebViewActivity.class);
        String token = web.getStringExtra("url");
        JsonObject order = row("orders", "snap_token", token);
        assertEquals("pending", order.get("status").getAsString());
        assertEquals(120000, order.get("price").getAsInt());
        WebViewActivity w = open(WebViewActivity.class, web);
        // The payment page loads the token appended to the fixed payment path.
        assertEquals("https://app.midtrans.com/snap/v2/vtweb/" + token,
                shadowOf((WebView) w.findViewById(R.id.webBayar)).getLastLoadedUrl());
    }

    @Test
    public void referralDashboardShowsTotalsAndPremiumMembersAndWithdraws() throws Exception {
        login("andi@example.com", "rahasia123");
        SettingActivity s = open(SettingActivity.class);
        tap(s, R.id.btn_referal);
        Referal r = follow(s, Referal.class);

        // The dashboard loads asynchronously, so this waits for the bank name before reading the
        // other fields.
        assertTrue(waitFor(() -> text(r, R.id.txt_namaBank).equals("BCA"), 8000));
        assertEquals("1234567890", text(r, R.id.txt_rekening));
        assertEquals("Kode Referal : andi", text(r, R.id.txt_kodeRef));
        assertTrue(text(r, R.id.txt_saldo).matches("Rp\\. 150.000,00"));
        // Both counters end with a trailing space.
        assertEquals("1 ", text(r, R.id.txt_jumlahPengguna));
        assertEquals("1 ", text(r, R.id.txt_jumlahMember));
        assertTrue(waitFor(() -> find(r.getWindow().getDecorView(), "Budi Santoso") != null, 8000));
        // Only premium referred users are listed, so the other referred account must be absent.
        assertNull(find(r.getWindow().getDecorView(), "Sari Lestari"));

        withdraw(r, "50000");
        awaitToast("Penarikan Rp 50000 sedang diproses");
        // A withdrawal of 50000 from 150000 leaves 100000 on the server.
        assertEquals(100000, balance());
    }

    @Test
    public void withdrawingNothingOrMoreThanTheBalanceShowsTheServersMessage() throws Exception {
        login("andi@example.com", "rahasia123");
        Referal r = open(Referal.class);
        // Each refused withdrawal shows the server's status code and message as a toast.
        withdraw(r, "");
        awaitToast("422: Nominal penarikan tidak valid");
        // 150001 is one more than the 150000 balance.
        withdraw(r, "150001");
        awaitToast("422: Saldo tidak mencukupi");
        // 99999999999 is larger than Integer.MAX_VALUE (2147483647), and it gets the
        // invalid-amount message, not the balance message.
        withdraw(r, "99999999999");
        awaitToast("422: Nominal penarikan tidak valid");
        // After three refusals the balance is still the starting 150000.
        assertEquals(150000, balance());
    }

    @Test
    public void bankDataSavedOnTheEditScreenShowsOnTheDashboard() throws Exception {
        login("andi@example.com", "rahasia123");
        Referal r = open(Referal.class);
        tap(r, R.id.btn_edit);
        ReferalEdite e = follow(r, ReferalEdite.class);
        assertTrue(waitFor(() -> text(e, R.id.inp_bankRef).equals("BCA"), 8000));
        assertEquals("Coblong", text(e, R.id.btn_kecamatan));
        // Picks the province, city and district in turn, and the district button then shows the
        // new choice.
        region(e, R.id.btn_profRef, R.id.btn_kotaRef, R.id.btn_kecamatan, "DKI Jakarta", "Jakarta Selatan", "Tebet");
        assertEquals("Tebet", text(e, R.id.btn_kecamatan));
        type(e, R.id.inp_bankRef, "BNI", R.id.inp_rekRef, "9876543210");
        tap(e, R.id.btn_kirimEditRef);
        awaitToast("Data marketing berhasil disimpan");

        Referal again = open(Referal.class);
        assertTrue(waitFor(() -> text(again, R.id.txt_namaBank).equals("BNI"), 8000));
        assertEquals("9876543210", text(again, R.id.txt_rekening));
    }

    @Test
    public void idCardUploadedFromTheEditScreenIsStoredAndShown() throws Exception {
        login("andi@example.com", "rahasia123");
        ReferalEdite e = open(ReferalEdite.class);
        // Waits for the marketing data to load before tapping, both here and on the ID card
        // screen.
        awaitToast("Data marketing");
        tap(e, R.id.btn_potoKtp);
        EditKtp k = follow(e, EditKtp.class);
        awaitToast("Data marketing");
        tap(k, R.id.btnUbahFotoEdit);
        // Uploading before a photo is picked is refused with a toast.
        awaitToast("Pilih foto terlebih dahulu!");
        changePhoto(k);
        awaitToast("Berhasil merubah foto");

        JsonObject m = row("marketing", "user_id", 1);
        // The stored ID card becomes a URL under the server's storage path, and the bank name
        // stays unchanged, so the upload leaves the other fields alone.
        assertTrue(m.get("ktp").getAsString(), m.get("ktp").getAsString().startsWith("https://app-server.example/storage/"));
        assertEquals("BCA", m.get("bank_name").getAsString());
        ReferalEdite again = open(ReferalEdite.class);
        assertTrue(waitFor(() -> ((ImageView) again.findViewById(R.id.img_ktp)).getDrawable() != null, 8000));
    }

    @Test
    public void detailAccountAndDetailPasswordOpenWithTheirLayouts() throws Exception {
        DetailAccount a = open(DetailAccount.class);
        assertNotNull(a.findViewById(R.id.btn_edit_simpanAkun));
        DetailPassword p = open(DetailPassword.class);
        tap(p, R.id.btn_show);
        // btn_show switches the old-password field to a visible-password input type.
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, ((EditText) p.findViewById(R.id.inp_passLama)).getInputType());
    }
}
