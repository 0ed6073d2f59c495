package com.tellavan.geniusschool.activity;

import com.tellavan.geniusschool.api.RequestInterface;
import com.tellavan.geniusschool.api.RetrofitClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows a Super Genius PDF for the "id_detail" extra, titled with "nama", resuming at the last
 * viewed page.
 */
public class PdfSuper extends PdfMateriOnline {

    @Override
    protected void load() {
        RetrofitClient.getClient(this).create(RequestInterface.class)
                .getDetailSuper("super-genius/" + id_detail)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> show(res.data.file), this::failed);
    }
}
