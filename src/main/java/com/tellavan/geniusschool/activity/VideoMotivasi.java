/*
 * Opens a secure player whose onCreate binds the views and calls load with the "id_detail" extra.
 * load fetches the detail off the main thread, then sets the title and hands the file URL to play.
 * play attaches the controller from controller() and starts playback. Subclasses replace load,
 * controller or failed to change the source, the controller or the error handling.
 */
package com.tellavan.geniusschool.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays the motivation video given by the "id_detail" extra. VideoMengaji and VideoViewer play
 * theirs the same way.
 */
public class VideoMotivasi extends AppCompatActivity {
    private VideoView videoView;
    TextView txt_judulVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window out of screenshots and screen recordings; it is set before
        // the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        videoView = findViewById(R.id.videoView);
        txt_judulVideo = findViewById(R.id.txt_judulVideo);
        findViewById(R.id.btn_kembali).setOnClickListener(v -> finish());
        // A missing extra gives 0, so the request path becomes "motivasi-genius/0".
        load(getIntent().getIntExtra("id_detail", 0));
    }

    protected void load(int id_detail) {
        RetrofitClient.getClient(this).create(RequestInterface.class)
                .getDetailMotivasi("motivasi-genius/" + id_detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    txt_judulVideo.setText(res.data.name);
                    play(res.data.file);
                }, this::failed);
    }

    protected MediaController controller() {
        return new MediaController(this);
    }

    void play(String file) {
        // Built on every call, so each played file gets its own controller anchored to the video
        // view.
        MediaController mediaController = controller();
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(file));
        videoView.start();
    }

    void failed(Throwable e) {
        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        e.printStackTrace();
    }
}
