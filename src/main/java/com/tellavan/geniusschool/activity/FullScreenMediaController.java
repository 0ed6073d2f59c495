/*
 * Extends the standard media controller with one extra button that reopens the video in
 * FullScreenVideoActivity with the full-screen flag flipped. setAnchorView adds the button, picks
 * its icon from the host activity's fullScreenInd extra, and then calls loadFull to attach the
 * click handler. The context must be an Activity, because both methods cast it to one.
 */
package com.tellavan.geniusschool.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;

import com.tellavan.geniusschool.R;

public class FullScreenMediaController extends MediaController {

    private ImageButton fullScreen;
    private String isFullScreen;

    public FullScreenMediaController(Context context) {
        super(context);
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        fullScreen = new ImageButton(super.getContext());

        LayoutParams params =
                new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        // The button sits at the right edge with an 80-pixel right margin, since LayoutParams
        // margins are in pixels.
        params.gravity = Gravity.RIGHT;
        params.rightMargin = 80;
        addView(fullScreen, params);
        Intent intent = ((Activity) getContext()).getIntent();
        isFullScreen = intent.getStringExtra("fullScreenInd");

        if("y".equals(isFullScreen))
            fullScreen.setImageResource(R.drawable.ic_fullscreen_exit);
        else
            fullScreen.setImageResource(R.drawable.ic_fullscreen);

        loadFull();
    }

    private void loadFull() {
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getContext(), FullScreenVideoActivity.class);
                // Toggles the flag: "y" becomes "X", and any other value, including a missing
                // extra, becomes "y". FullScreenVideoActivity treats "y" as full screen.
                // isi_detail is passed on so the new screen plays the same video.
                if("y".equals(isFullScreen))
                    intent.putExtra("fullScreenInd", "X");
                else
                    intent.putExtra("fullScreenInd", "y");
                intent.putExtra("isi_detail", ((Activity) getContext()).getIntent().getStringExtra("isi_detail"));
                ((Activity) getContext()).startActivity(intent);
            }
        });
    }
}
