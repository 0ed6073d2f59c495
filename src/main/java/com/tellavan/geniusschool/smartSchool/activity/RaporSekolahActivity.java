/*
 * Shows a report PDF whose URL comes from the rapor endpoint, and remembers the last viewed page
 * for each URL in the "pdfRapor" shared preferences. onCreate marks the window secure, binds the
 * views and calls getRapor. On success the URL goes into pdfMateri, the saved page for that URL is
 * read, and DownloadPdf streams the file over HttpURLConnection and hands it to PDFView, opening
 * at that page. onPause and onStop write the current page back under the same URL key, and the
 * download button passes the URL to an external app.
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
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.github.barteksc.pdfviewer.PDFView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class RaporSekolahActivity extends AppCompatActivity {
    private TextView txtJudul;
    private ImageView btn_kembali;
    private ProgressBar progres_bar;
    private PDFView pdfView;
    public TextView btnDownloadPdf;
    public String pdfMateri;
    private SharedPreferences pref;
    private SharedPreferences.Editor prefEdit;
    /**
     * Zero-based page index: read from preferences in getRapor, passed to the viewer as its start
     * page and written back when the screen pauses or stops.
     */
    int savedPage;
    String resultNama,resultId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE makes the system treat the window content as secure, which blocks
        // screenshots and hides it from non-secure displays; it is set before the layout is
        // inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_rapor_sekolah);
        initComponents();
        // Private preferences whose keys are PDF URLs and whose values are page indexes.
        pref = getApplicationContext().getSharedPreferences("pdfRapor", MODE_PRIVATE); // 0 - for private mode
        prefEdit = pref.edit();
        pdfView = findViewById(R.id.pdfView);
        btnDownloadPdf = findViewById(R.id.btnDownloadPdf);
        btnDownloadPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pdfMateri is set only once getRapor succeeds; until then the tap does nothing.
                // The PDF is then opened by whatever external app handles the URL.
                if (pdfMateri == null) return;
                Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(pdfMateri));
                startActivity(intent);
            }
        });
        progres_bar = findViewById(R.id.progres_bar);
        progres_bar.setVisibility(View.GONE);
        txtJudul.setText("Rapor");
        btn_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getRapor();

    }

    /**
     * Asks the API for the report URL; the subscription is not stored, so it is not cancelled when
     * the screen closes.
     */
    private void getRapor() {
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        api.getRaporSM().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data->{
                    // Here data.data is the PDF URL string; when it is null, nothing is downloaded
                    // and the download button stays inert.
                    if(data.data == null){
                        Toast.makeText(this, "Tidak ada rapor", Toast.LENGTH_SHORT).show();
                    }else {
                        pdfMateri = data.data;
                        // The current savedPage, which is 0 on the first call, is the default. A
                        // URL never seen before opens at page 0, and one saved earlier at page 3
                        // opens at page 3.
                        savedPage = pref.getInt(pdfMateri+"",savedPage);
                        // AsyncTask runs doInBackground off the main thread and delivers the
                        // stream to onPostExecute on it; the toast below shows before the download
                        // finishes.
                        new DownloadPdf().execute(pdfMateri);
                        Toast.makeText(this, pdfMateri, Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                    error.printStackTrace();
                });
    }

    private void initComponents() {
        txtJudul = findViewById(R.id.txtJudul);
        btn_kembali = findViewById(R.id.btn_kembali);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Until the document has loaded the viewer reports page 0, so the restored page is kept.
        if (pdfView.getPageCount() > 0)
            savedPage = pdfView.getCurrentPage();
        // Concatenating with an empty string turns pdfMateri into the same key getRapor reads.
        // apply() writes to disk in the background, so pausing is not blocked.
        prefEdit.putInt(pdfMateri+"", savedPage);
        prefEdit.apply();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Repeats the onPause save; if the page is unchanged since the pause, the stored value
        // stays the same.
        if (pdfView.getPageCount() > 0)
            savedPage = pdfView.getCurrentPage();
        prefEdit.putInt(pdfMateri+"", savedPage);
        prefEdit.apply();
    }

    /**
     * Returns the body stream only for HTTP 200. Any other status, a bad URL or an IO error gives
     * null, and onPostExecute then shows a message instead of loading the viewer.
     */
    private class DownloadPdf extends AsyncTask<String, Void, InputStream>{
        /**
         * Only the first argument is used. The connection uses the default GET method, and the
         * stream is returned to the caller without being read here.
         */
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // getResponseCode sends the request and waits for the status, so any other code
                // such as 404 leaves inputStream null.
                if (urlConnection.getResponseCode() == 200){
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (MalformedURLException  e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            if (inputStream == null) {
                Toast.makeText(RaporSekolahActivity.this, "Gagal memuat PDF", Toast.LENGTH_SHORT).show();
                return;
            }
            // The viewer opens at savedPage with swiping and annotation rendering on; load() reads
            // the stream that doInBackground opened.
            pdfView.fromStream(inputStream)
                    .enableSwipe(true)
                    .defaultPage(savedPage)
                    .spacing(0)
                    .nightMode(false)
                    .enableAnnotationRendering(true)
                    .spacing(10) // spacing between pages in dp. To define spacing color, set view background
                    .load();
        }
    }
}
