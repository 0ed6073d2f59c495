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
 * Plays the recitation video given by the "id_detail" extra, titled with the "nama" extra.
 */
public class VideoMengaji extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        videoView = findViewById(R.id.videoView);
        TextView txt_judulVideo = findViewById(R.id.txt_judulVideo);
        txt_judulVideo.setText(getIntent().getStringExtra("nama"));
        findViewById(R.id.btn_kembali).setOnClickListener(v -> finish());

        int id_detail = getIntent().getIntExtra("id_detail", 0);
        RequestInterface api = RetrofitClient.getClient(this).create(RequestInterface.class);
        api.getDetailNgaji("genius-mengaji/" + id_detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        res -> {
                            MediaController mediaController = new MediaController(this);
                            mediaController.setAnchorView(videoView);
                            videoView.setMediaController(mediaController);
                            videoView.setVideoURI(Uri.parse(res.data.file));
                            videoView.start();
                        }
                        , e -> {
                            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                );
    }
}
