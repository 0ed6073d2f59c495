/*
 * Keeps VideoMotivasi's screen, player and error toast, but takes the title from the "nama" extra
 * and the file from the recitation endpoint.
 */
package com.tellavan.geniusschool.activity;

import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays the recitation video given by the "id_detail" extra, titled with the "nama" extra.
 */
public class VideoMengaji extends VideoMotivasi {

    @Override
    protected void load(int id_detail) {
        txt_judulVideo.setText(getIntent().getStringExtra("nama"));
        // The id is appended to the path, e.g. 7 gives "genius-mengaji/7"; only data.file of the
        // answer is used.
        RetrofitClient.getClient(this).create(RequestInterface.class)
                .getDetailNgaji("genius-mengaji/" + id_detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> play(res.data.file), this::failed);
    }
}
