/*
 * Shows the search screen by inflating its layout in a window marked secure. onCreate assigns none
 * of the declared fields.
 */
package com.tellavan.geniusschool;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavan.geniusschool.model.ModelMengaji;

import java.util.ArrayList;

public class CariActivity extends AppCompatActivity {

    EditText inpCari;
    public ArrayList<ModelMengaji> rvData;
    public ArrayAdapter<String> adapter;
    private RecyclerView rv_cari;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate and setContentView, so the window is already
        // secure when content first appears. FLAG_SECURE blocks screenshots and keeps the window
        // off non-secure displays.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cari);



    }
}
