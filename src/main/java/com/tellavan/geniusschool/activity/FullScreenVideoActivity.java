/*
 * Plays a video named by the isi_detail extra from a fixed base URL, in landscape and with a
 * secure window. onCreate reads the extras and sets the full-screen flag. videoStream then sets
 * the URI, attaches a FullScreenMediaController anchored to the video view, and starts playback.
 */
package com.tellavan.geniusschool.activity;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;

public class FullScreenVideoActivity extends AppCompatActivity {
    private VideoView videoView;
    private MediaController mediaController;
    String isi_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays. It is set
        // before super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_screen_video);
        videoView = findViewById(R.id.videoView1);
        Bundle extras = getIntent().getExtras();
        if (extras != null) 
            isi_detail = extras.getString("isi_detail");
        
        // The window is made full screen only when the fullScreenInd extra is exactly "y".
        if ("y".equals(getIntent().getStringExtra("fullScreenInd"))) 
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        videoStream(isi_detail);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Orientation is forced to landscape on every start, not only on creation, so it is
        // applied again when the activity returns from the background.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    private void videoStream(String video_name1) {
        Uri video = Uri.parse("https://video-host.example/gs/video/"+video_name1);
        videoView.setVideoURI(video);
        mediaController = new FullScreenMediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();
    }
}
