/*
 * A photo row saved through Sugar's SugarRecord; MainActivity saves one once the camera or the
 * gallery answers, and the test base seeds them directly.
 */
package com.jalvadex.diary;

import com.orm.SugarRecord;

/**
 * One photo of an entry: mcat is the entry's mid as text, mid the photo's random number and
 * mfotofile the file name in the app's external Pictures folder.
 */
public class BDModel extends SugarRecord {
    String mcat;
    int mid;
    String mfotofile;

    public BDModel() {
    }

    public BDModel(String mcat, int mid, String mfotofile) {
        this.mcat = mcat;
        this.mid = mid;
        this.mfotofile = mfotofile;
    }
}
