/*
 * Opens a literacy PDF by id and reopens it at the page last read. onCreate reads id_detail from
 * the intent and the stored page for that id from the "Literasi" preferences, hides the download
 * button, then getPdfLiterasi asks the server for the file URL. DownloadPdf fetches that URL on a
 * background thread and passes the stream to the PDF view, starting at savedPage. onPause and
 * onStop store the current page back under the same key; request failures are only logged.
 */
package com.tellavan.geniusschool.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class PdfLiterasi extends AppCompatActivity {

    private PDFView pdfView;
    private TextView txt_judulPdf_bank;
    private ImageView btn_kembali;
    private SharedPreferences pref;
    private SharedPreferences.Editor prefEdit;
    private ProgressBar progres_bar;
    /**
     * The layout's download button, hidden in onCreate and not shown again by this class.
     */
    public TextView btnDownloadPdf;
    String resultId,resultNama;

    /**
     * savedPage is the zero-based page to open at and to save; id_detail identifies the document
     * and doubles as its preferences key.
     */
    int savedPage, id_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // block screenshots and screen recording of the document
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_reader);

        btnDownloadPdf = findViewById(R.id.btnDownloadPdf);
        btnDownloadPdf.setVisibility(View.GONE);

        // Without the extra the id is 0, which is then used as the request id and as the
        // preferences key.
        id_detail = getIntent().getIntExtra("id_detail", 0);

        //init variable
        pref = getApplicationContext().getSharedPreferences("Literasi", MODE_PRIVATE);
        prefEdit = pref.edit();


        //load views
        pdfView = findViewById(R.id.pdfView);
        progres_bar = findViewById(R.id.progres_bar);
        progres_bar.setVisibility(View.GONE);
        initComponents();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            resultNama = extras.getString("nama");
            resultId = extras.getString("detail");
        }
        txt_judulPdf_bank.setText(resultNama);
        btn_kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The key is the id as text, e.g. id 7 uses key "7"; with nothing stored savedPage stays 0
        // and the first page opens.
        savedPage = pref.getInt(id_detail+"", savedPage);

        getPdfLiterasi(id_detail);


    }

    private void getPdfLiterasi(int id){
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);

        // The path is a fixed prefix plus the id, e.g. id 7 requests "pojok-literasi/7".
        api.getDetailLiterasi("pojok-literasi/"+id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res->{
                            // The download starts only once the server has returned the file URL.
                            new DownloadPdf().execute(res.data.file);
                            Log.d("pdfdebug", res.data.file);
                        }
                        , e-> {
                            // Failures only print the stack trace; the reader stays open with no
                            // document and no message.
                            e.printStackTrace();
                        }
                );
    }

    private void initComponents() {
        txt_judulPdf_bank = findViewById(R.id.txt_judulPdf_bank);
        btn_kembali = findViewById(R.id.btn_kembali);
    }

    private class DownloadPdf extends AsyncTask<String, Void, InputStream> {
        @Override
        protected InputStream doInBackground(String... strings) {
            InputStream inputStream = null;
            try {
                // This runs on the AsyncTask background thread, since network access is not
                // allowed on the main thread.
                URL url = new URL(strings[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Only a 200 reply yields a stream; any other code, a malformed URL or an I/O
                // error leaves the result null.
                if (urlConnection.getResponseCode() == 200) {
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }  catch (IOException e) {
                e.printStackTrace();
            }
            return inputStream;
        }

        @Override
        protected void onPostExecute(InputStream inputStream) {
            // Runs on the main thread with the stream from doInBackground; defaultPage(savedPage)
            // restores the last page read.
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
        // Before the document has loaded, or when it failed, the view has no page and the stored
        // page is kept.
        if (pdfView.getPageCount() > 0) savedPage = pdfView.getCurrentPage();
        // The page goes under the same key read in onCreate; apply stores it in the background.
        prefEdit.putInt(id_detail+"", savedPage);
        prefEdit.apply();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Before the document has loaded, or when it failed, the view has no page and the stored
        // page is kept.
        if (pdfView.getPageCount() > 0) savedPage = pdfView.getCurrentPage();
        // The onPause save is repeated here, so a page change between pause and stop is also kept.
        prefEdit.putInt(id_detail+"", savedPage);
        prefEdit.apply();
    }
}
