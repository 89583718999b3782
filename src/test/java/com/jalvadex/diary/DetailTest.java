/*
 * Opens entries from the list and checks the detail screen: title colour, formatted date, mood
 * image and a photo grid that holds only the open entry's photos. It also checks that the title
 * and mood dialogs save on OK, change nothing on Отмена, and touch only the open entry.
 */
package com.jalvadex.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ImageView;
import android.widget.RadioButton;

import org.junit.Test;

import java.io.IOException;
import java.util.Date;

public class DetailTest extends DiaryTestBase {

    @Test
    public void detailShowsTitleDateMoodAndOnlyItsOwnPhotos() throws IOException {
        // The start button's default kosn title is shown in colorText3; the fixed timestamp keeps
        // the expected date text the same on every run.
        Model fresh = entry(kosn(), "5", new Date(1500000000000L));
        Model trip = entry("Поход", "12", new Date());
        photo(fresh, 1);
        photo(fresh, 2);
        // Trip's photo sits in the same table and must not reach fresh's grid.
        photo(trip, 3);
        start();

        openRow(0);
        assertEquals(ContextCompat.getColor(activity, R.color.colorText3), title().getCurrentTextColor());
        assertEquals(DateFormat.format("EEEE, dd MMMM yyyy", fresh.mdate).toString(),
                ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertMood("5");
        assertEquals(2, gridCount());

        // Back to the list, then the second row opens, so the detail screen is built again for
        // another entry.
        toolbarNavigation();
        openRow(1);
        assertEquals("Поход", title().getText().toString());
        assertEquals(ContextCompat.getColor(activity, R.color.colorText), title().getCurrentTextColor());
        assertMood("12");
        assertEquals(1, gridCount());
    }

    @Test
    public void editTitleSavesOkAndCancelKeepsIt() {
        Model fresh = entry(kosn(), "1", new Date());
        Model other = entry("Другая", "1", new Date());
        start();
        openRow(0);

        click(R.id.cv);
        EditText input = (EditText) dialog().findViewById(R.id.input_text);
        // For an entry still titled kosn, the input starts empty instead of holding the default
        // title.
        assertEquals("", input.getText().toString());
        input.setText("Море");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Море", stored(fresh).title);
        assertEquals("Море", title().getText().toString());
        // A real title switches the colour to colorText.
        assertEquals(ContextCompat.getColor(activity, R.color.colorText), title().getCurrentTextColor());

        click(R.id.cv);
        ((EditText) dialog().findViewById(R.id.input_text)).setText("Горы");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Море", stored(fresh).title);

        click(R.id.cv);
        ((EditText) dialog().findViewById(R.id.input_text)).setText("");
        // An empty title is stored as it is, and the other entry keeps its own title.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", stored(fresh).title);
        assertEquals("Другая", stored(other).title);
    }

    @Test
    public void moodPickSavesOnOkAndCancelDropsIt() throws IOException {
        Model day = entry("День", "1", new Date());
        Model other = entry("Другая", "4", new Date());
        start();
        openRow(0);

        click(R.id.smile_photo);
        // The dialog opens with the radio button of the stored mood checked.
        assertTrue(((RadioButton) dialog().findViewById(R.id.radioBtn1)).isChecked());
        ((RadioButton) dialog().findViewById(R.id.radioBtn7)).setChecked(true);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("7", stored(day).smile);
        assertMood("7");

        // A pick that Отмена closed is not saved by a later title change either.
        click(R.id.buttonAddsmile);
        // Reopening shows 7, the mood saved just before.
        assertTrue(((RadioButton) dialog().findViewById(R.id.radioBtn7)).isChecked());
        ((RadioButton) dialog().findViewById(R.id.radioBtn20)).setChecked(true);
        press(DialogInterface.BUTTON_NEGATIVE);
        click(R.id.cv);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("7", stored(day).smile);
        assertMood("7");
        assertEquals("4", stored(other).smile);
    }

    /** The mood image on screen has the colour of asset img<smile>.png. */
    private void assertMood(String smile) throws IOException {
        // Compares one pixel at 48,48 of the shown bitmap with the asset, so both images must be
        // at least 49 pixels wide and high.
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.smile_photo)).getDrawable()).getBitmap();
        Bitmap asset = BitmapFactory.decodeStream(activity.getAssets().open("img" + smile + ".png"));
        assertEquals(asset.getPixel(48, 48), shown.getPixel(48, 48));
    }
}
