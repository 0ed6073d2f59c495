/*
 * Fetches a material's detail instead, plays its video from a fixed host and uses
 * FullScreenMediaController, while failures go through the PDF screens' handler.
 */
package com.tellavan.geniusschool.activity;

import android.widget.MediaController;

import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays the video of the material given by the "id_detail" extra; the controller's button opens
 * it in FullScreenVideoActivity.
 */
public class VideoViewer extends VideoMotivasi {

    @Override
    protected void load(int id_detail) {
        RetrofitClient.getClient(this).create(RequestInterface.class)
                .getDetailMateri("materi/" + id_detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    txt_judulVideo.setText(res.data.name);
                    // FullScreenMediaController hands "isi_detail" on to FullScreenVideoActivity.
                    getIntent().putExtra("isi_detail", res.data.video);
                    // The answer's video field is appended to the host path, e.g. "a1.mp4" gives
                    // .../gs/video/a1.mp4.
                    play("https://video-host.example/gs/video/" + res.data.video);
                }, this::failed);
    }

    @Override
    protected MediaController controller() {
        // play asks for this on each call, so the fullscreen controller is the one attached to the
        // view.
        return new FullScreenMediaController(this);
    }

    @Override
    void failed(Throwable e) {
        // Error display is shared with PdfMateriOnline instead of the plain toast of
        // VideoMotivasi.
        PdfMateriOnline.failed(this, e);
    }
}
