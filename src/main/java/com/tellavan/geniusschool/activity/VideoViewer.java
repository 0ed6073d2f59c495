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
 * Plays the video of the material given by the "id_detail" extra; the controller's button opens
 * it in FullScreenVideoActivity.
 */
public class VideoViewer extends AppCompatActivity {
    private VideoView videoView;
    private TextView txt_judulVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        videoView = findViewById(R.id.videoView);
        txt_judulVideo = findViewById(R.id.txt_judulVideo);
        findViewById(R.id.btn_kembali).setOnClickListener(v -> finish());

        int id_detail = getIntent().getIntExtra("id_detail", 0);
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        api.getDetailMateri("materi/" + id_detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res -> {
                            txt_judulVideo.setText(res.data.name);
                            // FullScreenMediaController hands "isi_detail" on to FullScreenVideoActivity.
                            getIntent().putExtra("isi_detail", res.data.video);
                            videoStream(res.data.video);
                        }
                        , e -> {
                            if ("404: Data tidak ditemukan !".equals(e.getMessage())) {
                                Toast.makeText(this, "Maaf saat ini data belum tersedia", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(this, "Silahkan berlangganan terlebih dahulu", Toast.LENGTH_SHORT).show();
                            }
                            e.printStackTrace();
                        }
                );
    }

    private void videoStream(String video_name) {
        videoView.setVideoURI(Uri.parse("https://video-host.example/gs/video/" + video_name));
        MediaController mediaController = new FullScreenMediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();
    }
}
