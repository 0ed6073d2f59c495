/*
 * Displays a PDF fetched from the URL passed in the "pdfMateri" extra, with the title taken from
 * "nama", and remembers the last page read for each URL. onCreate marks the window secure, binds
 * the views, restores the saved page from the "pdfSekolah" preferences, and then starts
 * DownloadPdf. DownloadPdf opens the HTTP stream off the main thread and hands it to PDFView,
 * which opens at the restored page. onPause and onStop write the current page back under the same
 * key. The download button passes the URL to another app through ACTION_VIEW.
 */
package com.tellavan.geniusschool.smartSchool.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MateriPdfSekolahActivity extends AppCompatActivity {
    public TextView btnDownloadPdf;
    public String pdfMateri;
    /**
     * The key is the text of the URL. Because of ""+pdfMateri, a missing URL gives the key "null",
     * so all such launches share one entry.
     */
    private SharedPreferences pref;
    private SharedPreferences.Editor prefEdit;

    private PDFView pdfView;
    private TextView txtJudul;
    private ImageView btn_kembali;
    private ProgressBar progres_bar;
    String resultNama,resultId;
    /**
     * Starts at 0. It is replaced by the stored page in onCreate and by the viewer's current page
     * on pause or stop.
     */
    int savedPage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE stops screenshots and screen recording of this window and hides its content
        // in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_materi_pdf_sekolah);
        // Must run before the title is set and the back listener is attached, because both use the
        // views it looks up.
        initComponents();

        /**
         * Pdf url from intent
         */
        pdfMateri = getIntent().getStringExtra("pdfMateri");
        /**
         * Write SharedPref
         */
        pref = getApplicationContext().getSharedPreferences("pdfSekolah", MODE_PRIVATE);
        // Kept as a field so onPause and onStop can reuse the same editor.
        prefEdit = pref.edit();
        /**
         * Loading pdf
         */
        pdfView = (PDFView)findViewById(R.id.pdfView);

        /**
         * Button download pdf
         */
        btnDownloadPdf = (TextView)findViewById(R.id.btnDownloadPdf);

        btnDownloadPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the raw URL to whichever installed app handles it, rather than to this
                // viewer.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(pdfMateri));
                startActivity(intent);
            }
        });
        progres_bar = (ProgressBar)findViewById(R.id.progres_bar);
        progres_bar.setVisibility(View.GONE);

        /**
         * Get Extra
         */
        Bundle extras= getIntent().getExtras();
        // Without extras, resultNama stays null and the title shows no text.
        if(extras !=null)
        {
            /**
             * Get intent
             */
            resultNama = extras.getString("nama");
            resultId = extras.getString("detail");

        }

        /**
         * Set Text Judul
         */
        txtJudul.setText(resultNama);

        /**
         * Button Back
         */
        btn_kembali.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                MateriPdfSekolahActivity.this.finish();
            }
        });

        /**
         * Restore last read page
         */
        savedPage = pref.getInt(""+pdfMateri, savedPage);
        /**
         * run Async
         */
        new DownloadPdf().execute(pdfMateri);
    }
    /**
     * Looks up the title and back-button views used later in onCreate.
     */
    private void initComponents() {

        txtJudul = (TextView)findViewById(R.id.txtJudul);
        btn_kembali = (ImageView)findViewById(R.id.btn_kembali);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both onPause and onStop save the current page, so the later call overwrites the earlier
        // one with the same kind of value.
        // Until the document has loaded the viewer reports page 0, so the restored page is kept.
        if (pdfView.getPageCount() > 0)
            savedPage = pdfView.getCurrentPage();
        prefEdit.putInt(""+pdfMateri, savedPage);
        prefEdit.apply();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Applies the same rule as onPause. The page is taken from the viewer only after the
        // document has loaded.
        if (pdfView.getPageCount() > 0)
            savedPage = pdfView.getCurrentPage();
        prefEdit.putInt(""+pdfMateri, savedPage);
        prefEdit.apply();
    }

    /**
     * ASYNCTASK
     */
    private class DownloadPdf extends AsyncTask<String, Void, InputStream> {

        /**
         * Runs on a background thread. It returns a buffered body stream only when the server
         * answers 200. Any other status, a malformed or null URL, or an IO error returns null. The
         * connection is left open so that PDFView can read the body later.
         */
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                if (httpURLConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(httpURLConnection.getInputStream());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return inputStream;
        }

        /**
         * Runs on the main thread. A null stream stops here with a toast, and the viewer stays
         * empty.
         */
        @Override
        protected void onPostExecute(InputStream inputStream) {
            if (inputStream == null) {
                Toast.makeText(MateriPdfSekolahActivity.this, "Gagal memuat PDF", Toast.LENGTH_SHORT).show();
                return;
            }
            // defaultPage reopens the document at the page restored in onCreate, for example page
            // 5 if the user left off there last time.
            pdfView.fromStream(inputStream)
                    .enableSwipe(true)
                    .defaultPage(savedPage)
                    .spacing(0)
                    .nightMode(false)
                    .enableAnnotationRendering(true)
                    .spacing(10)
                    .load();
        }
    }
}
