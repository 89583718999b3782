/*
 * An entry row saved through Sugar; its package-private fields are set directly by the list
 * fragment and the tests.
 */
package com.jalvadex.diary;

import com.orm.SugarRecord;

import java.util.Date;

/**
 * One diary entry. mid is kept equal to the record's own id, because the screens look entries up
 * by mid and the date dialog finds the same row with findById(mid).
 */
public class Model extends SugarRecord {
    String title;
    Date mdate;
    String smile;
    int mid;
}
