package com.tellavan.geniusschool.activity;

import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the summary PDF of the material given by the "materi_id" extra, titled with "nama",
 * resuming at the last viewed page.
 */
public class PdfRangkuman extends PdfMateriOnline {

    @Override
    protected String idExtra() {
        return "materi_id";
    }

    @Override
    protected void load() {
        RetrofitClient.getClient(this).create(RequestInterface.class)
                .getRangkuman(id_detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> show(res.data.file), this::failed);
    }
}
