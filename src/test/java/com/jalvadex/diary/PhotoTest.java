/*
 * Drives the photo flows end to end: the camera and gallery buttons start another app, answer()
 * feeds its result back through MainActivity, and the tests check the BDModel rows, the files in
 * the Pictures folder and the detail grid. The camera test registers MediaProvider and a capture
 * handler first, and the gallery test a pick handler; with no handler, the gallery button is only
 * disabled. The deletion tests check that removing a photo or a whole entry deletes the rows and
 * files of that photo or entry only.
 */
package com.jalvadex.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;
import java.util.List;

public class PhotoTest extends DiaryTestBase {

    /**
     * Plays the device's media provider: Android hands an app that targets SDK 23 a Uri for the
     * camera's output file from it.
     */
    public static class MediaProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // arg carries a file path, which comes back as a file Uri under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The remaining provider methods give empty answers.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** The user leaves for the other app, which answers; then the app comes back. */
    private void answer(int resultCode, Intent data) {
        // Takes the intent the app started, so the result matches its request code.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Pause, result, resume: the order in which Android returns a result to an activity that
        // left for another app.
        controller.pause();
        shadowOf(activity).receiveResult(request, resultCode, data);
        controller.resume();
        // Lets the work posted by onActivityResult and onResume run before the test checks.
        idle();
    }

    @Test
    public void cameraPhotoJoinsItsEntryAndCancelStoresNothing() throws Exception {
        // Registers a handler for the capture intent, so the camera button finds an app to start.
        install(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Model day = entry("День", "1", new Date());
        entry("Другая", "1", new Date());
        start();
        openRow(0);

        click(R.id.buttonAdd);
        // A cancelled capture leaves the photo table empty.
        answer(Activity.RESULT_CANCELED, null);
        assertEquals(0, BDModel.listAll(BDModel.class).size());

        click(R.id.buttonAdd);
        // Peek leaves the request queued so that answer() can still take it; EXTRA_OUTPUT holds
        // the file the camera must write.
        Uri output = shadowOf(activity).peekNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes an image where the camera would have written it.
        copy(activity.getAssets().open("img9.png"), new File(output.getPath()));
        answer(Activity.RESULT_OK, null);
        List<BDModel> photos = BDModel.listAll(BDModel.class);
        assertEquals(1, photos.size());
        // The row belongs to the open entry, by its mid as text, and names the file the camera
        // wrote.
        assertEquals(Integer.toString(day.mid), photos.get(0).mcat);
        assertEquals(new File(output.getPath()).getName(), photos.get(0).mfotofile);
        assertEquals(1, gridCount());

        // The other entry's grid stays empty.
        toolbarNavigation();
        openRow(1);
        assertEquals(0, gridCount());
    }

    @Test
    public void galleryPhotoIsCopiedIntoItsEntry() throws Exception {
        install(new Intent(Intent.ACTION_PICK).setType("image/*"));
        Model day = entry("День", "1", new Date());
        start();
        openRow(0);

        click(R.id.buttonAddgal);
        // registerInputStream makes the content resolver return the asset's bytes for this Uri.
        Uri picked = Uri.parse("content://gallery/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, activity.getAssets().open("img9.png"));
        answer(Activity.RESULT_OK, new Intent().setData(picked));
        List<BDModel> photos = BDModel.listAll(BDModel.class);
        assertEquals(1, photos.size());
        assertEquals(Integer.toString(day.mid), photos.get(0).mcat);
        // The copy has the asset's full length; the test takes that length from available() on the
        // asset stream.
        assertEquals(activity.getAssets().open("img9.png").available(), new File(pictures(), photos.get(0).mfotofile).length());
        assertEquals(1, gridCount());
    }

    @Test
    public void missingGalleryAppDisablesOnlyTheGalleryButton() {
        entry("День", "1", new Date());
        start();
        openRow(0);

        // No gallery handler is registered, so the click only disables the gallery button, and the
        // camera button stays enabled.
        click(R.id.buttonAddgal);
        assertFalse(activity.findViewById(R.id.buttonAddgal).isEnabled());
        assertTrue(activity.findViewById(R.id.buttonAdd).isEnabled());
    }

    @Test
    public void previewedPhotoIsDeletedWithItsFile() throws Exception {
        Model day = entry("День", "1", new Date());
        BDModel first = photo(day, 11);
        BDModel second = photo(day, 12);
        start();
        openRow(0);

        // The grid shows the photos newest first.
        click(recycler(R.id.main_recycler_view).findViewHolderForAdapterPosition(0).itemView);
        assertNotNull(((ImageView) dialog().findViewById(R.id.photo_preview_image_view)).getDrawable());
        // The neutral button deletes the previewed photo's row and file and shows the delet_fav
        // toast.
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(activity.getString(R.string.delet_fav), ShadowToast.getTextOfLatestToast());
        // Position 0 held the newer photo, number 12, so only its file is gone.
        assertFalse(new File(pictures(), second.mfotofile).exists());
        assertTrue(new File(pictures(), first.mfotofile).exists());
        assertEquals(1, BDModel.listAll(BDModel.class).size());
        assertEquals(1, gridCount());
    }

    @Test
    public void deletedEntryTakesItsPhotosAlong() throws Exception {
        Model day = entry("День", "1", new Date());
        Model other = entry("Другая", "1", new Date());
        BDModel photo = photo(day, 11);
        photo(day, 12);
        BDModel kept = photo(other, 13);
        start();
        openRow(0);

        // Deleting an entry removes its row and both its photos' rows and files, then goes back to
        // the list on a phone.
        click(R.id.buttonDelet);
        assertEquals(1, Model.listAll(Model.class).size());
        assertFalse(new File(pictures(), photo.mfotofile).exists());
        // The one remaining photo row is the other entry's.
        assertEquals(kept.getId(), BDModel.listAll(BDModel.class).get(0).getId());
        assertTrue(new File(pictures(), kept.mfotofile).exists());
        assertTrue(shown(R.id.fragmentContainer) instanceof MainListFragment);
        assertEquals(1, recycler(R.id.main_list_recycler_view).getAdapter().getItemCount());
    }

    @Test
    @Config(qualifiers = "large")
    public void deletedEntryOnLargeScreenLeavesTheEmptyPane() {
        entry("День", "1", new Date());
        start();
        openRow(0);

        click(R.id.buttonDelet);
        assertEquals(0, Model.listAll(Model.class).size());
        // On a large screen the detail pane returns to the empty-pane fragment, and the list is
        // refreshed.
        assertTrue(shown(R.id.detail_fragment_container) instanceof MainFragmentPustoy);
        assertEquals(0, recycler(R.id.main_list_recycler_view).getAdapter().getItemCount());
    }
}
