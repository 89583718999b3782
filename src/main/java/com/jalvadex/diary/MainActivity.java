/*
 * Hosts the list and, when the layout has a detail container, a second pane, and turns camera and
 * gallery results into BDModel rows. Both result branches read static fields on MainFragment that
 * were set before the other app started, so the entry id, photo number and file name must already
 * be in place when the request leaves.
 */
package com.jalvadex.diary;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Holds the toolbar, drawer, search view and start button that the fragments use, and the list
 * (plus the detail pane on large screens). MainFragment starts the camera and the gallery through
 * this activity, so their results arrive here.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // On recreation the fragment manager restores the fragments itself; adding them again
        // would stack a second list.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragmentContainer, MainListFragment.newInstance());
            // Only the large-screen layout has this container, so its presence decides between one
            // and two panes.
            if (findViewById(R.id.detail_fragment_container) != null) {
                transaction.add(R.id.detail_fragment_container, MainFragmentPustoy.newInstance());
            }
            transaction.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery request stores nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == MainFragment.REQUEST_PHOTO) {
            // The camera has written the file MainFragment named in EXTRA_OUTPUT.
            new BDModel(MainFragment.midCatPhoto, MainFragment.ranFoto, MainFragment.photoPhoto).save();
        } else if (requestCode == MainFragment.GALLERY_REQUEST) {
            // The picked image is copied into the Pictures folder under the name MainFragment
            // chose, so the row points at a local file rather than at the gallery's Uri.
            File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), MainFragment.photoPhoto2);
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(photoFile)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                // The row is saved only after the whole copy; an IOException skips it.
                new BDModel(MainFragment.midCatPhoto2, MainFragment.ranFoto2, MainFragment.photoPhoto2).save();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
