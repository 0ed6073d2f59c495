/*
 * Shows a game menu whose three buttons open the start, rules and ranking screens. The window is
 * marked secure before the layout is set. Each button only starts its activity and does not finish
 * this one, so pressing back returns to the menu.
 */
package com.tellavan.geniusschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tellavan.geniusschool.R;
import com.tellavan.geniusschool.games.PeraturanGame;
import com.tellavan.geniusschool.games.PeringkatGame;
import com.tellavan.geniusschool.games.StartGameActivity;

public class GamesGenius extends AppCompatActivity {
    private TextView btn_peraturan_game, btn_start_game, btn_peringkat_game;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps this menu out of screenshots and off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.games_genius);

        btn_start_game = findViewById(R.id.btn_start_game);
        btn_peraturan_game = findViewById(R.id.btn_peraturan_game);
        btn_peringkat_game = findViewById(R.id.btn_peringkat_game);

        btn_start_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GamesGenius.this, StartGameActivity.class);
                startActivity(i);
            }
        });
        btn_peraturan_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GamesGenius.this, PeraturanGame.class);
                startActivity(i);
            }
        });
        btn_peringkat_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(GamesGenius.this, PeringkatGame.class);
                startActivity(i);
            }
        });
    }
}
