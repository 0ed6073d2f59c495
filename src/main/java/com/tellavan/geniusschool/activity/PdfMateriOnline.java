package com.tellavan.geniusschool.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a teacher's material PDF from the "file" extra (its id in "id_detail"), titled with "nama".
 * It resumes at the last viewed page, stored per id in preferences named after the screen.
 * PdfSuper and PdfRangkuman show theirs the same way, after asking the server for the file.
 */
public class PdfMateriOnline extends AppCompatActivity {

    private PDFView pdfView;
    private SharedPreferences pref;
    int savedPage, id_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // block screenshots and screen recording of the document
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_reader);

        id_detail = getIntent().getIntExtra(idExtra(), 0);
        pref = getApplicationContext().getSharedPreferences(getClass().getSimpleName(), MODE_PRIVATE);
        savedPage = pref.getInt(id_detail + "", 0);

        pdfView = findViewById(R.id.pdfView);
        findViewById(R.id.progres_bar).setVisibility(View.GONE);
        findViewById(R.id.btnDownloadPdf).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.txt_judulPdf_bank)).setText(getIntent().getStringExtra("nama"));
        findViewById(R.id.btn_kembali).setOnClickListener(v -> finish());
        load();
    }

    protected String idExtra() {
        return "id_detail";
    }

    protected void load() {
        show(getIntent().getStringExtra("file"));
    }

    void show(String file) {
        new DownloadPdf().execute(file);
    }

    void failed(Throwable e) {
        failed(this, e);
    }

    /** A 404 is material not there yet; any other failure asks to subscribe. VideoViewer answers the same. */
    static void failed(Context context, Throwable e) {
        if ("404: Data tidak ditemukan !".equals(e.getMessage())) {
            Toast.makeText(context, "Maaf saat ini data belum tersedia", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(context, "Silahkan berlangganan terlebih dahulu", Toast.LENGTH_SHORT).show();
        }
        e.printStackTrace();
    }

    /**
     * Opens the file URL off the main thread; null when the response code is not 200 or the
     * connection fails.
     */
    private class DownloadPdf extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(strings[0]).openConnection();
                if (urlConnection.getResponseCode() == 200) {
                    return new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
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

    @Override
    protected void onPause() {
        super.onPause();
        // Until the document has loaded the viewer has no page, so the stored page is kept.
        if (pdfView.getPageCount() > 0) savedPage = pdfView.getCurrentPage();
        pref.edit().putInt(id_detail + "", savedPage).apply();
    }
}
