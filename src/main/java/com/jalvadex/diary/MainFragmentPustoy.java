/*
 * Fills the detail pane with one centred line of text from R.string.pustoy; MainActivity adds it
 * at start, and openMain replaces it.
 */
package com.jalvadex.diary;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The detail pane of a large screen while no entry is open. */
public class MainFragmentPustoy extends Fragment {

    public static MainFragmentPustoy newInstance() {
        return new MainFragmentPustoy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code with no layout file; the gravity centres the text within the view.
        TextView hint = new TextView(getActivity());
        hint.setGravity(Gravity.CENTER);
        hint.setText(R.string.pustoy);
        return hint;
    }
}
