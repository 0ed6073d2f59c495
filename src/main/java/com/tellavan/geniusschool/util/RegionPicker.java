package com.tellavan.geniusschool.util;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * The region pickers of RegisterActivity and AccountActivity: a dialog whose two-column list is
 * filled when its request answers, and whose clear button runs clear and closes it.
 */
public class RegionPicker {

    public static <T> Dialog show(Activity activity, int layout, int listId, int clearId, Runnable clear,
                                  Observable<T> request, Function<T, RecyclerView.Adapter<?>> adapter) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(layout);
        dialog.findViewById(clearId).setOnClickListener(v -> {
            clear.run();
            dialog.dismiss();
        });
        RecyclerView list = dialog.findViewById(listId);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        dialog.show();
        request.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(answer -> list.setAdapter(adapter.apply(answer)), Throwable::printStackTrace);
        return dialog;
    }
}
