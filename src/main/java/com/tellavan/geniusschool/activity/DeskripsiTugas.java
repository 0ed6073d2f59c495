/*
 * Screen for starting an assignment. On create it finds its views, hides the question layout and
 * the PDF view, and then shows a modal password dialog. Confirming the dialog sends the assignment
 * id and the typed password to the server through Retrofit and RxJava. On success it shows the
 * server's message and reveals one of three layouts (multiple choice, essay or file) according to
 * the returned type. On failure it shows the error text and opens the password dialog again, so
 * the user can only go on or close the screen.
 */
package com.tellavan.geniusschool.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.tellavan.geniusschool.model.KerjakanTugas;
import com.tellavan.geniusschool.util.imgView;
import com.github.barteksc.pdfviewer.PDFView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class DeskripsiTugas extends AppCompatActivity {
    public TextView  btn_selesai, txt_timer,
            btn_next, btn_back, txtSkor, txtPembahasan, txt_nomor, txt_pembahas, txt_latihan_materi;
    public TextView txtSoal;
    public ImageView img_mudah, img_sedang, img_sulit,imgPembahasan;
    /**
     * Only UpdateTime gets the explicit 0L here, but as fields all four start at 0 anyway.
     */
    public long MillisecondTime,StartTime, TimeBuff, UpdateTime = 0L;
    public Handler handler;
    int Seconds, Minutes, MilliSeconds,idTugas;
    /**
     * Only noSoal has an initializer; id_bab starts at the field default of 0.
     */
    public int id_bab, noSoal = 0;
    public ImageView btn_backL;
    public ImageView btn_homeL;
    public ImageView btn_rankL;
    public ImageView bintang_img;
    public LinearLayout laySoal,layLevel,layPembahasan,lay_essay,lay_file;
    public PDFView pdfViewPembahasan;
    public PDFView pdfPembahasan;
    public RelativeLayout btn_pdfL;
    public imgView imageViewer;
    public String nama_bab;
    public Dialog dialog;
    public ArrayList<KerjakanTugas> dataLatih;
    public ImageView imgSoal;
    private ImageView img_home, img_kembali;
    /**
     * The four view arrays below hold five slots each, and index 0 to 4 matches the letters A to E
     * in options.
     */
    public ImageView[] imgJawab = new ImageView[5];
    public ImageView[] bulet = new ImageView[5];
    public TextView[] txtJawab = new TextView[5];
    public LinearLayout[] btnJawab = new LinearLayout[5];
    public String[] options = {"A", "B", "C", "D", "E"};
    /**
     * Fixed capacity of 100 entries for per-question answers and scores.
     */
    public String[] jawabanku = new String[100];
    public int[] nilai = new int[100];
    public boolean cekSelesai = false;
    public int aa = 0;

    private TextView txt_namaTugas, btn_mulai, txt_deadline, 
     txt_mapel, txt_namaGuru, txt_status, txt_mengumpulkan;
    private EditText inpPassword;
    private ArrayList<KerjakanTugas> kerja;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deskripsi_tugas);

        // Falls back to assignment id 1 when the launching intent carries no "id_deskripsi" extra.
        idTugas= getIntent().getIntExtra("id_deskripsi",1);
        // Null when the intent has no "name" extra.
        final String nama_deskripsi = getIntent().getStringExtra("name");

        // One dialog instance is kept for the activity; openDialog replaces its content each time
        // it is shown.
        dialog = new Dialog(this);

        laySoal = (LinearLayout) findViewById(R.id.laySoal);
        lay_essay = (LinearLayout) findViewById(R.id.lay_essay);
        lay_file = (LinearLayout) findViewById(R.id.lay_file);
        layPembahasan = (LinearLayout) findViewById(R.id.layPembahasan);
        // The question layout stays hidden until the server reports a multiple-choice assignment
        // in bukaTugas.
        laySoal.setVisibility(View.GONE);
        txtPembahasan = (TextView) findViewById(R.id.txtPembahasan);
        imgPembahasan = (ImageView) findViewById(R.id.imgPembahasan);
        btn_backL = (ImageView) findViewById(R.id.btn_backL);
        btn_homeL = (ImageView) findViewById(R.id.btn_homeL);
        btn_rankL = (ImageView) findViewById(R.id.btn_rankL);
        bintang_img = (ImageView) findViewById(R.id.bintang_img);
        txt_pembahas = (TextView) findViewById(R.id.txt_pembahas);





        txt_latihan_materi = (TextView) findViewById(R.id.txt_latihan_materi);

        img_mudah = (ImageView) findViewById(R.id.img_mudah);
        img_sedang = (ImageView) findViewById(R.id.img_sedang);
        img_sulit = (ImageView) findViewById(R.id.img_sulit);
        txt_nomor = (TextView) findViewById(R.id.txt_nomor);
        btn_next = (TextView) findViewById(R.id.btn_next);
        btn_back = (TextView) findViewById(R.id.btn_back);
        btn_selesai = (TextView) findViewById(R.id.btn_selesai);
        txtSkor = (TextView) findViewById(R.id.txtSkor);
        txt_timer = (TextView) findViewById(R.id.txt_timer);
        imgSoal = (ImageView) findViewById(R.id.imgSoal);
        txtSoal = (TextView) findViewById(R.id.txtSoal);

        //inisiasi

        imgJawab[0] = (ImageView) findViewById(R.id.imgJawabA);
        imgJawab[1] = (ImageView) findViewById(R.id.imgJawabB);
        imgJawab[2] = (ImageView) findViewById(R.id.imgJawabC);
        imgJawab[3] = (ImageView) findViewById(R.id.imgJawabD);
        imgJawab[4] = (ImageView) findViewById(R.id.imgJawabE);

        bulet[0] = (ImageView) findViewById(R.id.op_a);
        bulet[1] = (ImageView) findViewById(R.id.op_b);
        bulet[2] = (ImageView) findViewById(R.id.op_c);
        bulet[3] = (ImageView) findViewById(R.id.op_d);
        bulet[4] = (ImageView) findViewById(R.id.op_e);

        txtJawab[0] = (TextView) findViewById(R.id.txtJawabA);
        txtJawab[1] = (TextView) findViewById(R.id.txtJawabB);
        txtJawab[2] = (TextView) findViewById(R.id.txtJawabC);
        txtJawab[3] = (TextView) findViewById(R.id.txtJawabD);
        txtJawab[4] = (TextView) findViewById(R.id.txtJawabE);

        btnJawab[0] = (LinearLayout) findViewById(R.id.btnJawabA);
        btnJawab[1] = (LinearLayout) findViewById(R.id.btnJawabB);
        btnJawab[2] = (LinearLayout) findViewById(R.id.btnJawabC);
        btnJawab[3] = (LinearLayout) findViewById(R.id.btnJawabD);
        btnJawab[4] = (LinearLayout) findViewById(R.id.btnJawabE);

        pdfViewPembahasan = (PDFView) findViewById(R.id.pdfViewPembahasanL);
        pdfViewPembahasan.setVisibility(View.GONE);

        // Runs after all findViewById calls, because the dialog's confirm button leads to
        // bukaTugas, which changes the visibility of laySoal, lay_essay and lay_file.
        openDialog();

    }
        /**
         * Inflates a fresh pop_password_tugas layout into the shared dialog each time, so a
         * reopened dialog starts with an empty password field.
         */
        private void openDialog() {
        dialog.setContentView(R.layout.pop_password_tugas);
        // With cancel disabled, the back key and outside taps do nothing; only the close button
        // (which finishes the activity) or the confirm button leaves the dialog.
        dialog.setCancelable(false);
        TextView btn_goTugas =  dialog.findViewById(R.id.btn_goTugas);
        TextView btn_close =  dialog.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        btn_goTugas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // bukaTugas reads the password through this dialog, so the request is built
                    // before the dismiss below; the response arrives later, after the dialog is
                    // gone.
                    bukaTugas(idTugas);
                    dialog.dismiss();

            }
        });


            // A transparent window background means only the layout's own background is drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
    }

    /**
     * Reads the password field from the dialog's current content and sends it with the assignment
     * id; the result decides which answer layout is visible.
     */
    private void bukaTugas(int idTugas) {

        inpPassword = dialog.findViewById(R.id.inpPassword);

        RequestInterface mService = RetrofitClient.getClient(DeskripsiTugas.this).create(RequestInterface.class);
        // The password is trimmed and then one space is appended, so an entry of "  abc " is sent
        // as "abc ".
        mService.getKerjakan(idTugas,inpPassword.getText().toString().trim()+" ")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                    // The server message is shown first, whatever the assignment type.
                    Toast.makeText(getApplicationContext(), result.message, Toast.LENGTH_SHORT).show();
            // The type is matched exactly: "Pilihan Ganda" shows the question layout and "Essay"
            // shows the essay layout. Any other value, including a null type, shows the file
            // layout.
            if ("Pilihan Ganda".equals(result.data.type)){
                laySoal.setVisibility(View.VISIBLE);
                lay_essay.setVisibility(View.GONE);
                lay_file.setVisibility(View.GONE);
            }else if("Essay".equals(result.data.type)) {
                lay_essay.setVisibility(View.VISIBLE);
                laySoal.setVisibility(View.GONE);
                lay_file.setVisibility(View.GONE);
            }else {
                lay_file.setVisibility(View.VISIBLE);
                laySoal.setVisibility(View.GONE);
                lay_essay.setVisibility(View.GONE);
            }
        }, this::onError2);

    }

    /**
     * The dialog was already dismissed on confirm, so reopening it here lets the user enter the
     * password again after a failed request.
     */
    private void onError2(Throwable e) {
        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        openDialog();
        e.printStackTrace();
    }

    private void showTugas(int idTugas) {
    }
}
