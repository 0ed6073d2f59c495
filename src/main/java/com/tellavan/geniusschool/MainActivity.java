/*
 * Home screen of the app. It starts feature screens from a grid of tiles, and it watches the
 * stored user through VMUser to switch between the guest layout with a login dialog and the
 * signed-in layout. Over Retrofit with RxJava it loads classes, active packages, curricula,
 * subjects and promo banners; each response is handled on the main thread, and each fetch writes
 * shared fields that later steps read. In onCreate the order is getKelasPop, which fills data,
 * then getActivPkt, which picks a class, then getKurikulumPop, which sets idKurikulum and loads
 * subjects. The bank, super, tryout and mentor tiles stay blocked until idKurikulum is non-zero.
 */
package com.tellavan.geniusschool;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.tellavan.geniusschool.FCM.FCMHelper;
import com.tellavan.geniusschool.VIEWMODEL.VMUser;
import com.tellavan.geniusschool.activity.EventActivity;
import com.tellavan.geniusschool.activity.GeniusMengaji;
import com.tellavan.geniusschool.activity.KelompokGenius;
import com.tellavan.geniusschool.activity.LanggananActivity;
import com.tellavan.geniusschool.activity.MapelBank;
import com.tellavan.geniusschool.activity.MapelSuper;
import com.tellavan.geniusschool.activity.MapelTryout;
import com.tellavan.geniusschool.activity.MentorGenius;
import com.tellavan.geniusschool.activity.MotivasiGenius;
import com.tellavan.geniusschool.activity.PojokLiterasi;
import com.tellavan.geniusschool.activity.Ranking;
import com.tellavan.geniusschool.activity.SekolahOnline;
import com.tellavan.geniusschool.activity.SmartGenius;
import com.tellavan.geniusschool.adapter.AdapterMataPelajaran;
import com.tellavan.geniusschool.adapter.AdapterPopKelasKur;
import com.tellavan.geniusschool.adapter.AdapterPopKurikulumKur;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.ActivePaket;
import com.tellavan.geniusschool.model.Kelas;
import com.tellavan.geniusschool.model.Kurikulum;
import com.tellavan.geniusschool.model.MataPelajaran;
import com.tellavan.geniusschool.model.ModelUser;
import com.tellavan.geniusschool.model.Promo;
import com.tellavan.geniusschool.smartSchool.activity.WelcomeSekolahActivity;
import com.tellavan.geniusschool.util.SPHelper;
import com.tellavan.geniusschool.util.UserDataHalper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.qiscus.sdk.chat.core.QiscusCore;
import com.synnapps.carouselview.ImageListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The activity is its own bottom-navigation listener, so every tap on bn_main reaches
 * onNavigationItemSelected below.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * idKelasTerpilih is the selected class id used to match "kelas" packages, and idJenjang is its
     * jenjang_id used for the rest. pilihOtomatis stays true until the one-time auto-selection from
     * the first active package.
     */
    public int idKelasTerpilih=0,idJenjang=0;
    public boolean pilihOtomatis=true;
    public TextView tv_name_user,btn_logout, btn_setting, tx_nama;
    private TextView search;
    private Spinner spinnerMenu, spinnerKurikulum;
    private RecyclerView rv_menu;
    private ImageListener imageListener, imageListener1;
    /**
     * dialog is shared by dialogLogin and dialogVersi, and each replaces its content view, so the
     * last one called decides what it shows; dialogPopKelas is rebuilt on every dialogKelas call.
     */
    public Dialog dialog, dialogPopKelas;
    private RecyclerView.Adapter adapter;
    public ArrayList<Promo> promoList;
    private LinearLayout btn_home_account, btn_home_news, btn_home_setting,line_btn;
    private ImageView img_avatar;
    public LinearLayout btnSuperGs, btnBankSoal, btnGames, btnLiterasiGS, btnRangkingGs, btnTryout, btnPendamping, btnSmart, btnMotifasi, btnKelompok, btnMengaji, btnToko,btnSmartSchool,btnKelasKur;
    /**
     * Class rows from getKelas. Spinner positions and the auto-selection loop in getActivPkt index
     * into this list, so its order must match the order of whatever list or spinner was built from
     * it.
     */
    private ArrayList<Kelas> data;
    private VMUser vmUser;
    private ModelUser user;
    /**
     * Curriculum rows from getKurikulum, indexed by spinnerKurikulum positions.
     */
    private ArrayList<Kurikulum> dataKurikulum;
    public TextView txt_paket;
    /**
     * Latest active packages from getPaket, replaced on every getActivPkt response.
     */
    public ArrayList<ActivePaket> paketAktif;
    ImageView iv_toko,iv_mengaji,iv_pendamping,iv_smart,iv_motivasi,iv_kelompok,iv_bank,iv_super,iv_latihan,iv_games,iv_pojok,iv_tryout,iv_smart_school;
    public TextView btnLangganan,txtKelasKurikulum,btnKosongkanKelas;
    public ImageView bgMenu;

    private TextView btnReg,btnMas;
    /**
     * True only during the 2000 ms after a first back press; see onBackPressed.
     */
    public boolean doubleTapParam=false;
    /**
     * idKurikulum is the value the feature tiles pass as "id_kurikulum", and 0 means no curriculum
     * is chosen yet, which blocks those tiles. idKelasPop is the class the popup flow asks
     * curricula for, and 0 means cleared.
     */
    public int idKelasPop=0,idKurikulumPop = 0,idKelas,idKurikulum;
    /**
     * Joined as "class - curriculum" into txtKelasKurikulum.
     */
    public String textKelasPop="",textKurikulumPop="";
    public RecyclerView.Adapter adapterPopKurikulum,adapterPopKelas;
    public RecyclerView rvKelas,rvKurikulum;
    private SliderLayout sliderLayout;
    /**
     * Loads a drawable resource with the application context so the request is not tied to this
     * activity. It skips the memory cache, stores the decoded resource on disk and shows no
     * fade-in.
     */
    private void loadIMG(int drwId, ImageView iv) {
        Glide.with(getApplicationContext())
                .load(drwId)
                .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE).dontAnimate())
                .into(iv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Created before the user observer is registered, because the observer's null branch fills
        // this dialog through dialogLogin and its non-null branch dismisses it.
        dialog = new Dialog(this);
        iv_kelompok=findViewById(R.id.iv_kelompok);
        iv_mengaji=findViewById(R.id.iv_mengaji);
        iv_toko=findViewById(R.id.iv_toko);
        iv_pendamping=findViewById(R.id.iv_pendamping);
        iv_smart=findViewById(R.id.iv_smart);
        iv_motivasi=findViewById(R.id.iv_motivasi);
        iv_latihan=findViewById(R.id.iv_latihan);
        iv_games=findViewById(R.id.iv_games);
        iv_pojok=findViewById(R.id.iv_pojok);
        iv_tryout=findViewById(R.id.iv_tryout);
        iv_bank=findViewById(R.id.iv_bank);
        iv_super=findViewById(R.id.iv_super);
        iv_smart_school=findViewById(R.id.iv_smart_school);

        loadIMG(R.drawable.tryout_re,iv_tryout);
        loadIMG(R.drawable.banksoal_re,iv_bank);
        loadIMG(R.drawable.super_re,iv_super);
        loadIMG(R.drawable.eventgenius,iv_latihan);
        loadIMG(R.drawable.ranking,iv_games);
        loadIMG(R.drawable.literasi_re,iv_pojok);
        loadIMG(R.drawable.pendamping_re,iv_pendamping);
        loadIMG(R.drawable.smartgenius_re,iv_smart);
        loadIMG(R.drawable.motivation,iv_motivasi);
        loadIMG(R.drawable.ngelompok_re,iv_kelompok);
        loadIMG(R.drawable.ngaji_re,iv_mengaji);
        loadIMG(R.drawable.menu_genius_online,iv_toko);
        loadIMG(R.drawable.icon_smart_school,iv_smart_school);

        btn_logout = findViewById(R.id.btn_logout);
        tv_name_user = findViewById(R.id.tv_name_user);
        tx_nama = findViewById(R.id.tx_nama);
        spinnerMenu = findViewById(R.id.spinnerMenu);
        spinnerKurikulum = findViewById(R.id.spinnerKurikulum);
        ll_not_login=findViewById(R.id.ll_not_login);
        btnReg=findViewById(R.id.btnReg);
        btnMas=findViewById(R.id.btnMas);

        btn_setting=findViewById(R.id.btn_setting);

        btnSuperGs=findViewById(R.id.btnKilatGs);
        btnBankSoal=findViewById(R.id.btnBankSoal);
        btnGames=findViewById(R.id.btnGames);
        btnRangkingGs=findViewById(R.id.btnLatihan);
        btnLiterasiGS=findViewById(R.id.btnBaca);
        btnTryout=findViewById(R.id.btnTryout);
        btnPendamping=findViewById(R.id.btnPendamping);
        btnSmart=findViewById(R.id.btnSmart);
        btnMotifasi=findViewById(R.id.btnMotifasi);
        btnKelompok=findViewById(R.id.btnKelompok);
        btnMengaji=findViewById(R.id.btnMengaji);
        btnToko=findViewById(R.id.btnToko);
        btnSmartSchool=findViewById(R.id.btnSmartSchool);

        bgMenu=findViewById(R.id.bgMenu);
        img_avatar = findViewById(R.id.img_avatar);
        btnLangganan=findViewById(R.id.btnLangganan);
        txt_paket=findViewById(R.id.txt_paket);
        search=findViewById(R.id.search);
        line_btn=findViewById(R.id.line_btn);



        sliderLayout=findViewById(R.id.slider);

        try {
            vmUser = ViewModelProviders.of(this).get(VMUser.class);
        }catch (Exception e){
            vmUser.deleteAll();
            QiscusCore.registerDeviceToken("");
            QiscusCore.clearUser();
            SPHelper.putToken(getApplicationContext(),"");
            finish();
            Toast.makeText(this, "Terjadi kesalahan pada sistem, Login kembali!", Toast.LENGTH_SHORT).show();
        }

        // Runs every time the stored user changes while the activity is active. The result is also
        // copied into UserDataHalper.user, so other screens read the same object.
        vmUser.getUser().observe(this, user -> {
            this.user=user;
            UserDataHalper.user=user;
            // A null user means nobody is signed in: the greeting is generic, logout is hidden,
            // the register/login panel is shown and the blocking login dialog opens.
            if (user==null){
                tv_name_user.setText("Hi, " + "Sahabat Genius!"+" ");
                tx_nama.setText("Belum login");
                btn_logout.setVisibility(View.GONE);
                ll_not_login.setVisibility(View.VISIBLE);
                dialogLogin();

            }else {
                dialog.dismiss();
                Log.d("haaaaa","berhassil coy "+user.profile.address);
                // Only the text before the first space is greeted; for example, a profile name "A
                // B" gives "Hi, A", while tx_nama keeps the full "A B".
                String bagianNama[] = user.profile.name.split(" ");
                tv_name_user.setText("Hi, " + bagianNama[0]);
                tx_nama.setText(user.profile.name);
                btn_logout.setVisibility(View.VISIBLE);
                ll_not_login.setVisibility(View.GONE);
                // The avatar is cropped to a circle, and the batir drawable shows while it loads
                // and when the load fails.
                Glide
                        .with(this)
                        .load(this.user.profile.avatar)
                        .apply(RequestOptions.circleCropTransform())
                        .apply(new RequestOptions().placeholder(R.drawable.batir).error(R.drawable.batir))
                        .into(img_avatar);
            }
        });
        line_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,
                        LanggananActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        btn_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,
                        SettingActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        // Logout clears the local user rows, the chat device token and chat user, and the stored
        // API token, then closes the screen.
        btn_logout.setOnClickListener(view -> {
            vmUser.deleteAll();
            QiscusCore.registerDeviceToken("");
            QiscusCore.clearUser();
            SPHelper.putToken(getApplicationContext(), "");
            finish();
        });

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,
                        CariActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        btnLangganan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,
                        LanggananActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        btnToko.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,
                        SekolahOnline.class);
                MainActivity.this.startActivity(intent);
            }
        });
        btnSmartSchool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The level is compared after lowercasing, so "Siswa" and "SISWA" also pass; any
                // other level only gets a toast.
                if (user.level.toLowerCase().equals("siswa")){
                    Intent intent = new Intent(MainActivity.this,
                            WelcomeSekolahActivity.class);
                    MainActivity.this.startActivity(intent);
                }else {
                    Toast.makeText(MainActivity.this, "Anda tidak terdaftar pada Smart School!", Toast.LENGTH_SHORT).show();
                }

            }
        });
        btnBankSoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These curriculum-based tiles open only once idKurikulum is non-zero, set either
                // by the curriculum spinner or by getKurikulumPop.
                if (idKurikulum!=0){
                    Intent intent = new Intent(MainActivity.this, MapelBank.class);
                    intent.putExtra("id_kurikulum",idKurikulum);
                    MainActivity.this.startActivity(intent);
                }else {
                    Toast.makeText(MainActivity.this, "Silahkan pilih kelas terlebih dahulu!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnSuperGs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (idKurikulum!=0){
                    Intent intent = new Intent(MainActivity.this, MapelSuper.class);
                    intent.putExtra("id_kurikulum",idKurikulum);
                    MainActivity.this.startActivity(intent);
                }else {
                    Toast.makeText(MainActivity.this, "Silahkan pilih kelas terlebih dahulu!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, EventActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });

        btnRangkingGs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, Ranking.class);
                MainActivity.this.startActivity(intent);
            }
        });

        btnLiterasiGS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, PojokLiterasi.class);
                MainActivity.this.startActivity(intent);
            }
        });

        btnTryout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (idKurikulum!=0){
                    Intent intent = new Intent(MainActivity.this, MapelTryout.class);
                    intent.putExtra("id_kurikulum",idKurikulum);
                    MainActivity.this.startActivity(intent);
                }else {
                    Toast.makeText(MainActivity.this, "Silahkan pilih kelas terlebih dahulu!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        btnPendamping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two checks in order: a guest is sent to LoginActivity before the curriculum is
                // checked, so the "pilih kelas" toast only reaches signed-in users.
                if (user!=null){
                    if (idKurikulum!=0){
                        Intent intent = new Intent(MainActivity.this, MentorGenius.class);
                        intent.putExtra("id_kurikulum",idKurikulum);
                        MainActivity.this.startActivity(intent);
                    }else {
                        Toast.makeText(MainActivity.this, "Silahkan pilih kelas terlebih dahulu!", Toast.LENGTH_SHORT).show();
                    }

                }else {
                    Intent intent = new Intent(MainActivity.this,
                            LoginActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            }
        });
        btnSmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs a signed-in user but no curriculum.
                if (user!=null){
                    Intent intent = new Intent(MainActivity.this,
                            SmartGenius.class);
                    MainActivity.this.startActivity(intent);
                }else {
                    Intent intent = new Intent(MainActivity.this,
                            LoginActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            }
        });

        btnMotifasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,
                        MotivasiGenius.class);
                MainActivity.this.startActivity(intent);
            }
        });

        btnKelompok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as btnSmart: guests are sent to LoginActivity instead.
                if (user!=null){
                    Intent intent = new Intent(MainActivity.this,
                            KelompokGenius.class);
                    MainActivity.this.startActivity(intent);
                }else {
                    Intent intent = new Intent(MainActivity.this,
                            LoginActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            }
        });

        btnMengaji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,
                        GeniusMengaji.class);
                MainActivity.this.startActivity(intent);
            }
        });

        // btnMas and btnReg sit in the guest panel ll_not_login and lead to login and
        // registration.
        btnMas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,
                        LoginActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });

        btnReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,
                        RegisterActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });

        BottomNavigationView menu = (BottomNavigationView) findViewById(R.id.bn_main);
        menu.setOnNavigationItemSelectedListener(this);
        // Also fires when getActivPkt calls setSelection and the position actually changes, not
        // only on user taps.
        spinnerMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes data directly, so the spinner entries must be built from data
                // in the same order, as loadKelas does. color must be a string Color.parseColor
                // accepts, such as "#RRGGBB"; otherwise it throws IllegalArgumentException.
                idKelas = data.get(i).getId();
                bgMenu.setBackgroundColor(Color.parseColor(data.get(i).color));
                idKelasTerpilih=idKelas;
                idJenjang=data.get(i).jenjang_id;
                // A class change reloads its curricula and re-evaluates the subscription text for
                // the new idKelasTerpilih and idJenjang.
                getKurikulum(idKelas);
                getActivPkt();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Picking a curriculum here replaces idKurikulum and reloads the subject grid with
        // getMapel.
        spinnerKurikulum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes dataKurikulum, which getKurikulum turned into spinner entries in
                // the same order.
                idKurikulum = dataKurikulum.get(i).id;
                getMapel(idKurikulum);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtKelasKurikulum=findViewById(R.id.txtKelasKurikulum);
        btnKelasKur=findViewById(R.id.btnKelasKur);
        // Opens the class and curriculum picker popup.
        btnKelasKur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogKelas();
            }
        });
        // Starts the chain: getKelasPop fills data and then calls getActivPkt. The promo and FCM
        // requests below run independently of it.
        getKelasPop();

        getPromoL();
        getFCMToken();
    }
    /**
     * Asks Firebase for the current registration token asynchronously; on failure it only logs and
     * returns, so nothing is sent.
     */
    public void getFCMToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("edufcm", "Fetching FCM registration token failed", task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();
                        // The token is uploaded only when it differs from the copy FCMHelper
                        // stored, so an unchanged token costs no request on each launch.
                        if (!token.equals(FCMHelper.gettokenFCM(MainActivity.this))){
                            // send Token
                            sendTokenFCM(token);
                            Log.d("edufcm","token updated");
                        }else {
                            Log.d("edufcm","sama");
                        }
                    }
                });
    }

    /**
     * The token is saved locally only after the server accepts it. After a failed upload the
     * stored copy still differs, so the next getFCMToken tries again.
     */
    public void sendTokenFCM(String token){
        RetrofitClient.getClient(this).create(RequestInterface.class).sendTokenFCM(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    FCMHelper.settokenFCM(this,token);
                }, error -> {
                    error.printStackTrace();
                });
    }

    /**
     * Requests the curricula of idKelasPop and takes the first one as the default. It writes both
     * idKurikulumPop and idKurikulum, which unlocks the curriculum tiles, then updates the label,
     * loads that curriculum's subjects and fills the popup grid.
     */
    public void getKurikulumPop() {
        RetrofitClient.getClient(this).create(RequestInterface.class).getKurikulum(idKelasPop)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    idKurikulumPop = response.data.get(0).id;
                    idKurikulum=response.data.get(0).id;
                    textKurikulumPop=response.data.get(0).name;
                    // For example, textKelasPop "Kelas 7" and first curriculum "K13" give the
                    // label "Kelas 7 - K13".
                    txtKelasKurikulum.setText(textKelasPop+" - "+textKurikulumPop);
                    getMapel(idKurikulumPop);
                    // initRVKurikulum draws into rvKurikulum, which only dialogKelas assigns from
                    // the popup layout.
                    initRVKurikulum(response.data);

                }, error -> {
                    error.printStackTrace();
                });
    }
    /**
     * Two-column vertical grid in the popup. A new adapter is built on each call and is given this
     * activity, replacing any earlier one.
     */
    public void initRVKurikulum(ArrayList<Kurikulum> mapel) {

        GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 2);
        lLayout.setOrientation(RecyclerView.VERTICAL);
        rvKurikulum.setLayoutManager(lLayout);
        adapterPopKurikulum = new AdapterPopKurikulumKur(mapel, this);
        rvKurikulum.setAdapter(adapterPopKurikulum);

    }

    /**
     * Builds a new popup on every call. It cannot be cancelled by back or an outside tap, so it
     * closes only through dismiss calls such as btnKosongkanKelas.
     */
    public void dialogKelas(){
        dialogPopKelas = new Dialog(this);
        dialogPopKelas.setContentView(R.layout.pop_kelas_kur);
        dialogPopKelas.setTitle("Kelas");
        dialogPopKelas.setCancelable(false);
        Toast.makeText(this, "Pilih Kelas dan Kurikulum!", Toast.LENGTH_SHORT).show();
        // The popup's RecyclerViews are looked up before the two requests below, so rvKelas and
        // rvKurikulum are set by the time the responses arrive on the main thread.
        rvKelas=dialogPopKelas.findViewById(R.id.rvKelas);
        rvKelas.setHasFixedSize(true);

        rvKurikulum=dialogPopKelas.findViewById(R.id.rvKurikulum);
        rvKurikulum.setHasFixedSize(true);
        btnKosongkanKelas=dialogPopKelas.findViewById(R.id.btnKosongkanKelas);
        btnKosongkanKelas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing resets only idKelasPop and the label; idKurikulum keeps its last value,
                // so the tiles stay unlocked if a curriculum was chosen before.
                idKelasPop=0;
                txtKelasKurikulum.setText("Kelas berapa?");
                dialogPopKelas.dismiss();
            }
        });
        getKelasPop();
        // Sent together with getKelasPop, so it uses the idKelasPop already held, not one picked
        // from this new class list.
        getKurikulumPop();
        dialogPopKelas.show();
    }

    /**
     * Stores the class list in data before calling getActivPkt, because the auto-selection there
     * indexes data; after that it fills the popup class grid.
     */
    private void getKelasPop() {
        RetrofitClient.getClient(this).create(RequestInterface.class).getKelas()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    data = response.data;
                    getActivPkt();
                    initRVKelas(response.data);

                }, error -> {
                    error.printStackTrace();

                });
    }
    /**
     * Two-column class grid in the popup, built with a new AdapterPopKelasKur that is given this
     * activity.
     */
    public void initRVKelas(ArrayList<Kelas> mapel) {

        GridLayoutManager lLayout = new GridLayoutManager(getApplicationContext(), 2);
        lLayout.setOrientation(RecyclerView.VERTICAL);
        rvKelas.setLayoutManager(lLayout);
        adapterPopKelas = new AdapterPopKelasKur(mapel, this);
        rvKelas.setAdapter(adapterPopKelas);

    }
    /**
     * Two phases on each response. First, while pilihOtomatis holds, it looks at only the first
     * active package: a "kelas" package is matched against each row's getId_kelas, and any other
     * package against the row's jenjang_id, scanning data from index 0 and taking the first match.
     * Second, every active package is checked against the current idKelasTerpilih or idJenjang to
     * build the subscription text. If the list is empty, both phases are skipped and the text
     * keeps its old value.
     */
    public void getActivPkt(){
        RetrofitClient.getClient(this).create(RequestInterface.class).getPaket()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    paketAktif=response.data;
                    if (paketAktif.size()>0){
//                        isi kelas
                        // pick the class matching the first active package, once
                        if (pilihOtomatis) {
                            int ix=0;
                            boolean mencari=true;
                            while (mencari) {
                                if (paketAktif.get(0).paket.reference_name.equals("kelas")) {
                                    if (data.get(ix).getId_kelas() == paketAktif.get(0).paket.reference_id) {
                                        spinnerMenu.setSelection(ix);
                                        pilihOtomatis=false;
                                        mencari=false;
                                        // The match compares getId_kelas, but idKelasTerpilih and
                                        // idKelasPop take the row's id. That id is the value getKurikulumPop
                                        // sends and the value the subscription scan below compares
                                        // for "kelas" packages.
                                        idKelasTerpilih = idKelasPop = data.get(ix).id;
                                        textKelasPop = data.get(ix).name;

                                        getKurikulumPop();
                                        // color must be a string Color.parseColor accepts, as in
                                        // the spinner handler.
                                        bgMenu.setBackgroundColor(Color.parseColor(data.get(ix).color));
                                        // getKurikulumPop has only sent its request at this point,
                                        // so textKurikulumPop still holds the previous value
                                        // (empty on the first run); the response rewrites this
                                        // label with the new curriculum name.
                                        txtKelasKurikulum.setText(textKelasPop + " - " + textKurikulumPop);
                                    }
                                } else {
                                    if (data.get(ix).jenjang_id == paketAktif.get(0).paket.reference_id.intValue()) {
                                        spinnerMenu.setSelection(ix);
                                        pilihOtomatis=false;
                                        mencari=false;
                                        idKelasTerpilih = idKelasPop = data.get(ix).id;
                                        // Unlike the "kelas" branch, this one also sets idJenjang,
                                        // so non-"kelas" packages can match in the subscription
                                        // scan below.
                                        idJenjang = data.get(ix).jenjang_id;
                                        textKelasPop = data.get(ix).name;
                                        getKurikulumPop();
                                        bgMenu.setBackgroundColor(Color.parseColor(data.get(ix).color));
                                        txtKelasKurikulum.setText(textKelasPop + " - " + textKurikulumPop);
                                    }
                                }
                                ix++;
                            }
                        }
//                        isi kurikulum

                        boolean berlangganan=false;
                        String namaPaket="";
                        // Names of all matching packages are joined with no separator; for
                        // example, packages "A" and "B" both matching give "Kamu berlanganan pada
                        // : AB".
                        for (int i=0;i<paketAktif.size();i++){
                            if (paketAktif.get(i).paket.reference_name.equals("kelas")) {
                                if (idKelasTerpilih==paketAktif.get(i).paket.reference_id) {
                                    berlangganan=true;
                                    namaPaket=namaPaket+paketAktif.get(i).paket.name;
                                }
                            }else {
                                if (idJenjang==paketAktif.get(i).paket.reference_id){
                                    berlangganan=true;
                                    namaPaket=namaPaket+paketAktif.get(i).paket.name;
                                }
                            }
                        }
                        // When subscribed, the subscribe button is hidden. When not subscribed and
                        // no curriculum is chosen yet, the user also gets a toast and the picker
                        // popup.
                        if (berlangganan){
                            txt_paket.setText("Kamu berlanganan pada : "+namaPaket);
                            btnLangganan.setVisibility(View.GONE);
                        }else {
                            txt_paket.setText("Saat ini kamu belum berlangganan ");
                            btnLangganan.setVisibility(View.VISIBLE);
                            if (idKurikulum==0) {
                                Toast.makeText(this, "Silahkan pilih kelas terlebih dahulu!", Toast.LENGTH_SHORT).show();
                                dialogKelas();
                            }
                        }
                    }
                    Log.d("devtag", "" + paketAktif.size());

                }, error -> {
                    error.printStackTrace();
                });
    }



    /**
     * Fetches the subjects of the given curriculum and rebuilds the subject grid with them.
     */
    public void getMapel(int idKurikulum) {
        RetrofitClient.getClient(this).create(RequestInterface.class).getMapel(idKurikulum)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    initRV(response.data);

                }, error -> {
                    error.printStackTrace();
                });
    }

    /**
     * Rebuilds the three-column subject grid with a new adapter on every call.
     */
    private void initRV(ArrayList<MataPelajaran> mapel) {
        rv_menu = (RecyclerView) findViewById(R.id.rv_menu);
        rv_menu.setHasFixedSize(true);

        GridLayoutManager lLayout = new GridLayoutManager(this, 3);
        lLayout.setOrientation(RecyclerView.VERTICAL);
        rv_menu.setLayoutManager(lLayout);
        adapter = new AdapterMataPelajaran(mapel, this);
        rv_menu.setAdapter(adapter);

    }



    /**
     * Fetches promos, keeps them in promoList, then builds the slider from them.
     */
    private void getPromoL(){
        RetrofitClient.getClient(this).create(RequestInterface.class).getPromo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(general -> {
                    promoList= general.data;
                    showPromo();
                },error -> {
                    error.printStackTrace();
                });
    }
    /**
     * Slides are keyed by promo name, so promos with the same name collapse to the last banner,
     * and a null name or banner becomes the text "null". A HashMap does not keep insertion order,
     * so slide order can differ from promoList order.
     */
    public void showPromo(){
        HashMap<String, String> url_maps = new HashMap<String, String>();

        for (int i=0;i<promoList.size();i++){
            url_maps.put(promoList.get(i).name+"", promoList.get(i).banner+"");
        }

        for(String name : url_maps.keySet()){
            TextSliderView textSliderView = new TextSliderView(this);
            textSliderView
                    .description(name)
                    .image(url_maps.get(name))
                    .setScaleType(BaseSliderView.ScaleType.Fit);
            //add your extra information
            textSliderView.bundle(new Bundle());
            textSliderView.getBundle()
                    .putString("extra",name);

            // Slides are appended on every call; none already in sliderLayout are removed first.
            sliderLayout.addSlider(textSliderView);
        }
        sliderLayout.setPresetTransformer(SliderLayout.Transformer.Accordion);
        sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        sliderLayout.setCustomAnimation(new DescriptionAnimation());
        // Each slide stays 4000 ms before the accordion transition.
        sliderLayout.setDuration(4000);

    }

    /**
     * Fills spinnerKurikulum with the names of the class's curricula, in the same order as
     * dataKurikulum so its positions index that list.
     */
    private void getKurikulum(int idKelas) {
        RetrofitClient.getClient(this).create(RequestInterface.class).getKurikulum(idKelas)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    dataKurikulum = response.data;
                    String[] paths = new String[dataKurikulum.size()];
                    for (int i = 0; i < dataKurikulum.size(); i++) {
                        paths[i] = dataKurikulum.get(i).name;
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, paths);
                    spinnerKurikulum.setAdapter(adapter);
                }, error -> {
                    error.printStackTrace();
                });
    }

    /**
     * Same request as getKelasPop, but it fills spinnerMenu instead of the popup grid. getActivPkt
     * is called before setAdapter, yet its response is delivered later on the main thread, so the
     * spinner has its entries by the time setSelection runs.
     */
    private void loadKelas() {
        RetrofitClient.getClient(this).create(RequestInterface.class).getKelas()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    data = response.data;
                    String[] paths = new String[data.size()];
                    for (int i = 0; i < data.size(); i++) {
                        paths[i] = data.get(i).name;
                    }
                    getActivPkt();

                    ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, paths);
                    spinnerMenu.setAdapter(adapter);
                }, error -> {
                    error.printStackTrace();
                });
    }

    /**
     * Each handled item opens its screen and finishes this one. Returning false leaves the tapped
     * item unmarked as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {

            case R.id.news_menu:
                startActivity(new Intent(this, NewsActivity.class));
                finish();
                break;
            case R.id.setting_menu:
                startActivity(new Intent(this, SettingActivity.class));
                finish();
                break;
            case R.id.account_menu:
                startActivity(new Intent(this, AccountActivity.class));
                finish();
                break;
        }
        return false;
    }
    /**
     * The guest panel holding btnReg and btnMas; it is visible only while no user is stored.
     */
    private LinearLayout ll_not_login ;
    /**
     * This dialog cannot be cancelled; its close button finishes the activity. Login and register
     * leave it open, and the user observer dismisses it once a user is stored.
     */
    public void dialogLogin(){
        dialog.setContentView(R.layout.dialog_login);
        dialog.setCancelable(false);
        TextView btnRegisterPop,btnLoginPop,btnClosePop;
        btnRegisterPop=dialog.findViewById(R.id.btnRegisterPop);
        btnLoginPop=dialog.findViewById(R.id.btnLoginPop);
        btnClosePop=dialog.findViewById(R.id.btnClosePop);

        btnRegisterPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,
                        RegisterActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        btnLoginPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this,
                        LoginActivity.class);
                MainActivity.this.startActivity(intent);
            }
        });
        btnClosePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * A server version different from the fixed string, or a failed request, both show the update
     * dialog.
     */
    private void getVersi() {
        RetrofitClient.getClient(this).create(RequestInterface.class).getVersi()


                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!response.data.version.equals("beta_001_00094"))dialogVersi();
                }, error -> {
                    error.printStackTrace();
                    dialogVersi();
                });
    }



    /**
     * Reuses the shared dialog, so it replaces any login content. The update button opens the
     * store app by package name and falls back to the web store page when no app handles market
     * links.
     */
    public void dialogVersi(){
        dialog.setContentView(R.layout.dialog_versi);
        dialog.setCancelable(false);
        TextView btnLoginPop,btnClosePop;
        btnLoginPop=dialog.findViewById(R.id.btnLoginPop);
        btnClosePop=dialog.findViewById(R.id.btnClosePop);

        btnLoginPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

            }
        });
        btnClosePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * The first press arms doubleTapParam and shows a toast. A second press within 2000 ms runs
     * the default back handling and moves the task to the background. The no-argument Handler
     * posts to this thread's looper, here the main thread.
     */
    @Override
    public void onBackPressed() {
        if (doubleTapParam){
            super.onBackPressed();
            moveTaskToBack(true);
            return;
        }
        this.doubleTapParam =true;
        Toast.makeText(this, "Tap sekali lagi untuk keluar", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleTapParam =false;
            }
        },2000);
    }

    /**
     * Empty override; pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
}
