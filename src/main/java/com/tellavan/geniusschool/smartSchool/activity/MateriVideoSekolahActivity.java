/*
 * Plays a lesson video whose URL arrives in the "urlVideo" extra, either by streaming it or from a
 * locally stored encrypted copy. onCreate sets up the player and buttons, then getMateri stores
 * the URL in fileUrl and looks in the Genius folder on external storage for a file named after the
 * URL's last path segment. If that file is there, decrypt writes a plain copy to the app's files
 * directory and plays it through videoStream; otherwise videoStream plays the URL directly.
 * Tapping the download icon runs checkPermission, then downloadfileFromRetrofit fetches the bytes
 * and encrypt stores them in that folder. Every file method relies on fileUrl, so getMateri must
 * run first.
 */
package com.tellavan.geniusschool.smartSchool.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.ResponseBody;

public class MateriVideoSekolahActivity extends AppCompatActivity {

    /**
     * Created once in onCreate with the application context, attached to playerView only in
     * videoStream, paused in onPause and released in onDestroy; it must not be used after release.
     */
    SimpleExoPlayer player;
    PlayerView playerView;
    /**
     * Set only by getMateri; getFileName splits it, so calling any file method before getMateri
     * throws a NullPointerException.
     */
    String fileUrl;
    ImageView fullscreenButton, downloadButton;
    /**
     * False means portrait with a 200 dp tall player; true means landscape with the player filling
     * its parent.
     */
    boolean fullscreen = false;
    /**
     * Request code that onRequestPermissionsResult matches to know the storage request came from
     * checkPermission.
     */
    private int permReq = 100;
    ProgressDialog pd;
    /**
     * Creates the dialog on first use and reuses it afterwards, so several calls to showPD are all
     * hidden by a single dismiss.
     */
    private void showPD() {
        if (pd == null) {
            pd = new ProgressDialog(this);
            pd.setMessage("loading");
        }
        pd.show();
    }
    /**
     * Does nothing when showPD was never called, because the dialog is only created there.
     */
    private void dissmissPD() {
        if (pd != null)
            pd.dismiss();
    }

    ExecutorService IOTHREAD = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Marks the window secure so its content is kept out of screenshots and screen recordings;
        // it is set before setContentView so it applies from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materi_video_sekolah);

        // A missing extra leaves this null, and getMateri would then throw inside getFileName.
        String urlVideo = getIntent().getStringExtra("urlVideo");

        player = ExoPlayerFactory.newSimpleInstance(
                getApplicationContext());
        playerView = findViewById(R.id.player);
        playerView.hideController();

        // Both icons are looked up inside playerView rather than the activity layout, as they sit
        // in the player's own view tree.
        fullscreenButton = playerView.findViewById(R.id.exo_fullscreen_icon);
        downloadButton = playerView.findViewById(R.id.exo_download_icon);
        // The download icon starts hidden; its tap handler begins the permission check that leads
        // to the download.
        downloadButton.setVisibility(View.GONE);
        downloadButton.setOnClickListener(v -> {
            checkPermission();
        });

        TextView btnDownloadPdf = (TextView) findViewById(R.id.btnDownloadPdf);
        btnDownloadPdf.setOnClickListener(view -> {
            // Hands the same URL to whatever app handles ACTION_VIEW for it; startActivity throws
            // ActivityNotFoundException when no app does.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlVideo));
            startActivity(i);
        });

        // Toggles between the portrait and landscape layouts; the cast of the layout params
        // requires playerView's parent to be a RelativeLayout.
        fullscreenButton.setOnClickListener(v -> {
            if (fullscreen) {
                fullscreenButton.setImageDrawable(ContextCompat.getDrawable(MateriVideoSekolahActivity.this, R.drawable.ic_fullscreen));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Converts 200 dp to pixels with the screen density, for example 200 × 2.0 = 400
                // pixels on a density-2.0 screen.
                params.height = (int) (200 * getApplicationContext().getResources().getDisplayMetrics().density);
                playerView.setLayoutParams(params);
                fullscreen = false;
            } else {
                fullscreenButton.setImageDrawable(ContextCompat.getDrawable(MateriVideoSekolahActivity.this, R.drawable.ic_fullscreen_exit));
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                playerView.setLayoutParams(params);
                fullscreen = true;
            }
        });

        getMateri(urlVideo);
    }

    /**
     * Binds the player to the view and plays url, which is either the remote address or the plain
     * path of the decrypted copy; the default data source treats a URI without a scheme as a local
     * file, so both forms work.
     */
    private void videoStream(String url) {
        playerView.setPlayer(player);
        // Fixed-height mode keeps the view's height and sizes the width from the video's aspect
        // ratio.
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory =
                new DefaultDataSourceFactory(
                        getApplicationContext(),
                        Util.getUserAgent(getApplicationContext(),
                                getApplicationContext().getString(R.string.app_name)));
        MediaSource videoSource =
                new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(Uri.parse(url));

        // prepare starts loading the source, and setPlayWhenReady(true) makes playback begin as
        // soon as enough is buffered.
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pauses without releasing, so the player and its position survive until onDestroy.
        player.setPlayWhenReady(false);
    }

    @Override
    public void onDestroy() {
        player.release();
        super.onDestroy();
    }

    /**
     * For a URL ending in /lesson1.mp4 the stored file is Genius/lesson1.mp4; if it exists it is
     * decrypted and played, otherwise the URL is streamed.
     */
    private void getMateri(String fileUrl) {
        this.fileUrl = fileUrl;
        if (isFileExists(getFileName())) {
            decrypt();
        } else {
            videoStream(fileUrl);
        }
    }


    /**
     * Downloads at once when write permission is held. Otherwise it asks for both storage
     * permissions, unless the system says a rationale should be shown, in which case this tap does
     * nothing.
     */
    private void checkPermission() {
        int permissionCheckStorage = ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        );
        if (permissionCheckStorage != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permReq);
            }
        } else {
            downloadfileFromRetrofit();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which is the write permission because it comes first
        // in the requested array; an empty array, as when the request is cancelled, counts as a
        // denial.
        if (requestCode == permReq) {
            if (grantResults.length == 0 || grantResults[0] !=
                    PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Dibutuhkan Permission", Toast.LENGTH_SHORT).show();
            } else {
                downloadfileFromRetrofit();
            }
        }
    }

    /**
     * Builds external storage root + /Genius/ + / + name; File collapses the doubled separator, so
     * the path matches the one encrypt and decrypt use.
     */
    private Boolean isFileExists(String fileName) {
        File rootPath = new File(Environment.getExternalStorageDirectory().getPath() + "/Genius/");
        File localFile = new File(rootPath + "/" + fileName);
        return localFile.exists();
    }
    private Boolean deleteFiles(String fileName) {
        File rootPath = new File(Environment.getExternalStorageDirectory().getPath() + "/Genius/");
        File localFile = new File(rootPath + "/" + fileName);
        return localFile.delete();
    }

    /**
     * Fetches fileUrl without the auth token and passes the response body to encrypt. The Genius
     * folder is created first so encrypt can write into it; mkdirs returning false for an existing
     * folder is ignored.
     */
    private void downloadfileFromRetrofit() {
        RequestInterface requestInterface =
                RetrofitClient.getClientWithoutToken(this).create(RequestInterface.class);

        File rootPath = new File(Environment.getExternalStorageDirectory().getPath()+"/Genius/");
        rootPath.mkdirs();

        showPD();
        // The request runs on the IO scheduler and callbacks arrive on the main thread, which the
        // Toast in the error handler needs.
        requestInterface
                .downloadFile(fileUrl)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // For a non-success response Retrofit's body() is null, so encrypt
                            // fails inside its try block and writes no file.
                            encrypt(response.body());
                        },
                        error -> {
                            error.printStackTrace();
                            dissmissPD();
                            Toast.makeText(this, "" + error.getMessage(), Toast.LENGTH_SHORT).show();
                        },
                        () -> {
                            dissmissPD();
                        }
                );
    }
    /**
     * Returns the text after the last slash, for example lesson1.mp4 from .../video/lesson1.mp4.
     * split drops trailing empty strings, so a URL ending in a slash yields the segment before it,
     * and any query string stays part of the name.
     */
    private String getFileName() {
        String[] url = fileUrl.split("\\/");
        return url[url.length-1];
    }
    /**
     * Streams the body through an AES cipher into the Genius folder on a background AsyncTask, 1
     * KB at a time, and hides the dialog when it is done.
     */
    void encrypt(ResponseBody body) {

        showPD();
        File file = new File(Environment.getExternalStorageDirectory().getPath()+"/Genius/"+getFileName());

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    InputStream in = body.byteStream();
                    // The key and transformation must stay identical to those in decrypt, or
                    // stored files can no longer be read back.
                    SecretKeySpec sks = new SecretKeySpec("AES_KEY_16BYTES_".getBytes(), "AES");
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.ENCRYPT_MODE, sks);
                    CipherOutputStream cos = null;
                    try {
                        cos = new CipherOutputStream(new FileOutputStream(file), cipher);
                        int count;
                        byte[] buffer = new byte[1024];
                        while ((count = in.read(buffer)) != -1) {
                            cos.write(buffer,0,count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A partial file would be taken as the stored video on the next start.
                        file.delete();
                    } finally {
                        // Closing the cipher stream is what writes the final padded block, so
                        // without it the stored file would be cut short.
                        cos.flush();
                        cos.close();
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // Runs on the main thread after doInBackground returns, including when it caught
                // an exception.
                dissmissPD();
            }
        }.execute();
    }
    /**
     * Decrypts the stored file into cache2 in the app's private files directory on a background
     * AsyncTask, then plays that copy. Each call overwrites cache2, so only the latest decrypted
     * video is kept there.
     */
    private void decrypt() {
        showPD();
        File fileinput = new File(Environment.getExternalStorageDirectory().getPath()+"/Genius/"+getFileName());
        File fileoutput = new File("/data/data/" + getPackageName() + "/files/cache2");

        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                try {
                    InputStream in  = new FileInputStream(fileinput);
                    SecretKeySpec sks = new SecretKeySpec("AES_KEY_16BYTES_".getBytes(), "AES");
                    Cipher cipher = Cipher.getInstance("AES");
                    cipher.init(Cipher.DECRYPT_MODE, sks);
                    // CipherInputStream decrypts as it reads and applies the final block when the
                    // encrypted file reaches its end.
                    CipherInputStream cis = new CipherInputStream(in, cipher);
                    CipherOutputStream cos = null;
                    try {
                        OutputStream out = new FileOutputStream(fileoutput);
                        cos = new CipherOutputStream(out,
                                cipher);
                        int count;
                        byte[] buffer = new byte[1024];
                        // decrypted bytes go straight to the file; cos only closes it
                        while ((count = cis.read(buffer)) != -1) {
                            out.write(buffer,0,count);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cos.flush();
                        cos.close();
                        cis.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                dissmissPD();
                // Plays the decrypted copy on the main thread once the background work ends;
                // doInBackground catches its exceptions, so this also runs when decryption failed.
                videoStream(fileoutput.getPath());
            }
        }.execute();
    }

    Double calulateProgress(Double s, Double d) {
        return (d/s)*100;
    }
}
