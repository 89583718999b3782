/*
 * A single shared holder, made on the first get, whose getModels reads every BDModel row from the
 * Sugar table on each call.
 */
package com.jalvadex.diary;

import android.content.Context;

import java.util.List;

public class BDModelLab {
    private static BDModelLab sBDModelLab;

    public static BDModelLab get(Context context) {
        if (sBDModelLab == null) {
            sBDModelLab = new BDModelLab();
        }
        return sBDModelLab;
    }

    /** Every photo row, of all entries. */
    public List<BDModel> getModels() {
        return BDModel.listAll(BDModel.class);
    }
}
