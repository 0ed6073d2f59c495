/*
 * A fragment with no state or logic that only shows the fragment_susah layout.
 */
package com.tellavan.geniusschool.soal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tellavan.geniusschool.R;

public class SusahFragment extends Fragment {

    public SusahFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot is needed because the fragment manager adds the returned
        // view to the container itself, and attaching it here as well would add it twice.
        return inflater.inflate(R.layout.fragment_susah, container, false);
    }
}
