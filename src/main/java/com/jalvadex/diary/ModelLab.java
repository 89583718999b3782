/*
 * A shared finder, made on the first get, that looks entries up by their mid column rather than by
 * id.
 */
package com.jalvadex.diary;

import android.content.Context;

import java.util.List;

public class ModelLab {
    private static ModelLab sModelLab;

    public static ModelLab get(Context context) {
        if (sModelLab == null) {
            sModelLab = new ModelLab();
        }
        return sModelLab;
    }

    /** The entry whose mid is that number, or null when there is none. */
    public Model getMain(int mid) {
        // The mid is bound as a text argument; if rows ever shared a mid, the first one returned
        // is used.
        List<Model> models = Model.find(Model.class, "mid = ?", Integer.toString(mid));
        return models.isEmpty() ? null : models.get(0);
    }
}
