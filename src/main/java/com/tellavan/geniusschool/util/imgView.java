/*
 * Opens the PreviewImage screen for a url passed as the extra named url, using the context given
 * at construction.
 */
package com.tellavan.geniusschool.util;

import android.content.Context;
import android.content.Intent;

import com.tellavan.geniusschool.PreviewImage;

public class imgView {
    public Context context;

    public imgView(Context context) {
        this.context = context;
    }

    public void tampilZoom(String url){
        Intent intent = new Intent(context, PreviewImage.class);
        // PreviewImage has to read the extra under this same key, url.
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
}
