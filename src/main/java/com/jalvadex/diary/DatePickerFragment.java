/*
 * A dialog fragment built from one Date argument: newInstance stores it, onCreateDialog seeds a
 * DatePicker from it, and OK merges the picked day into that same Calendar before handing it back.
 * The caller must set the target fragment and request code, since OK calls getTargetFragment
 * directly.
 */
package com.jalvadex.diary;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a day for an entry. OK sends the date, with the entry's time of day, to the target
 * fragment's onActivityResult; Отмена sends nothing.
 */
public class DatePickerFragment extends DialogFragment {
    // MainFragment reads the result under this key.
    static final String EXTRA_DATE = "com.bignerdranch.android.criminalintent.date";
    private static final String ARG_DATE = "date";
    DatePicker mDatePicker;

    public static DatePickerFragment newInstance(Date date) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATE, date);
        DatePickerFragment fragment = new DatePickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The calendar keeps the argument's hour and minute, and set(year, month, day) on OK
        // changes only the date, so 1 June 10:30 picked as 15 March gives 15 March 10:30.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime((Date) getArguments().getSerializable(ARG_DATE));
        mDatePicker = new DatePicker(getActivity());
        mDatePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        return new AlertDialog.Builder(getActivity())
                .setView(mDatePicker)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_DATE, calendar.getTime());
                        // A direct method call on the target fragment, not a route through the
                        // activity, so the result is handled before the dialog has finished
                        // closing.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                })
                .setNegativeButton("Отмена", null)
                .create();
    }
}
