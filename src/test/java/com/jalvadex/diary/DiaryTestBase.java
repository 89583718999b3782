/*
 * Helpers shared by the UI tests under Robolectric: seeding Model and BDModel rows and image
 * files, starting MainActivity, clicking, reading dialogs and reading rows again. Every action
 * that can post work ends with idle, so fragment transactions and click handlers have finished
 * before a test asserts. Rows must be seeded before start, because the list reads the table only
 * when its view is made.
 */
package com.jalvadex.diary;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Date;

/** Runs the app as a user would: starts MainActivity, taps views, answers dialogs. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class DiaryTestBase {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    void start() {
        // setup runs the activity through create, start, resume and visible, so the list fragment
        // has been added and laid out on return.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** A stored entry, with mid equal to its id as butStart makes it. */
    static Model entry(String title, String smile, Date date) {
        Model model = new Model();
        model.title = title;
        model.smile = smile;
        model.mdate = date;
        // Saved twice: the first save gives the id, and the second stores it as mid.
        model.save();
        model.mid = model.getId().intValue();
        model.save();
        return model;
    }

    static String kosn() {
        return RuntimeEnvironment.getApplication().getString(R.string.kosn);
    }

    /** A stored photo of the entry, with a real image file in the Pictures folder. */
    static BDModel photo(Model entry, int number) throws IOException {
        // For mid 3 and number 11 the name is IMG_3_id_11.jpg; the content is a PNG asset whatever
        // the extension.
        String name = "IMG_" + entry.mid + "_id_" + number + ".jpg";
        copy(RuntimeEnvironment.getApplication().getAssets().open("img3.png"), new File(pictures(), name));
        // mcat is the entry's mid as text, the same form MainActivity stores.
        BDModel photo = new BDModel(Integer.toString(entry.mid), number, name);
        photo.save();
        return photo;
    }

    static File pictures() {
        return RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    static void copy(InputStream in, File file) throws IOException {
        try (InputStream input = in) {
            // REPLACE_EXISTING lets a file left from an earlier run, or one with the same number,
            // be overwritten.
            Files.copy(input, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Plays another app (camera, gallery) that answers this intent. */
    static void install(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "other.app";
        info.activityInfo.name = "other.app.Main";
        // A registered resolve info makes the package manager report a handler for the intent, so
        // the app finds an activity to start; no such activity actually runs.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    void click(View view) {
        view.performClick();
        idle();
    }

    void click(int id) {
        click(activity.findViewById(id));
    }

    Fragment shown(int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    RecyclerView recycler(int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    void openRow(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only
        // visible rows can be opened.
        click(recycler(R.id.main_list_recycler_view).findViewHolderForAdapterPosition(position).itemView);
    }

    TextView title() {
        return (TextView) activity.findViewById(R.id.main_title);
    }

    int gridCount() {
        return recycler(R.id.main_recycler_view).getAdapter().getItemCount();
    }

    void toolbarNavigation() {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's navigation button is its ImageButton child, either the drawer toggle
            // or the back arrow.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                click(toolbar.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no navigation button");
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static Model stored(Model entry) {
        // Reads the row again by id, so the assertion sees what was saved and not the test's own
        // copy.
        return Model.findById(Model.class, entry.getId());
    }
}
