/*
 * Drives the date dialog from the detail screen and checks what it shows and stores. Both dates
 * carry 10:30, so a stored value equals them only if the picker kept the time of day.
 */
package com.jalvadex.diary;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.widget.TextView;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTest extends DiaryTestBase {
    private static final Date JUNE_1 = new GregorianCalendar(2021, Calendar.JUNE, 1, 10, 30).getTime();
    private static final Date MARCH_15 = new GregorianCalendar(2020, Calendar.MARCH, 15, 10, 30).getTime();

    private DatePickerFragment picker() {
        // The detail screen shows the picker under this tag.
        return (DatePickerFragment) activity.getSupportFragmentManager().findFragmentByTag("DialogDate");
    }

    @Test
    public void pickedDateIsShownStoredAndSurvivesTitleEdit() {
        Model day = entry("День", "1", JUNE_1);
        // A second entry on the same date shows that only the opened entry changes.
        Model other = entry("Другая", "1", JUNE_1);
        start();
        openRow(0);

        click(R.id.date);
        assertEquals(2021, picker().mDatePicker.getYear());
        picker().mDatePicker.updateDate(2020, Calendar.MARCH, 15);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(DateFormat.format("EEEE, dd MMMM yyyy", MARCH_15).toString(),
                ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertEquals(MARCH_15, stored(day).mdate);

        // A title edit saved with OK must not write the old date back.
        click(R.id.cv);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(MARCH_15, stored(day).mdate);
        assertEquals(JUNE_1, stored(other).mdate);
    }

    @Test
    public void cancelLeavesTheDate() {
        Model day = entry("День", "1", JUNE_1);
        start();
        openRow(0);

        // buttonT11 opens the same picker as the date text.
        click(R.id.buttonT11);
        picker().mDatePicker.updateDate(2020, Calendar.MARCH, 15);
        // The negative button closes without a result, so neither the screen nor the row changes.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(DateFormat.format("EEEE, dd MMMM yyyy", JUNE_1).toString(),
                ((TextView) activity.findViewById(R.id.date)).getText().toString());
        assertEquals(JUNE_1, stored(day).mdate);
    }
}
