/*
 * Checks the data rules the screens depend on: mid equals id for entries made by the start button,
 * freePhotoNumber answers 0 for a taken number, and filterBuk matches a photo's mcat exactly.
 */
package com.jalvadex.diary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DataTest extends DiaryTestBase {

    @Test
    public void getMainAndFindByIdFindTheEntryThatStartButtonMade() {
        start();
        // Makes one entry, goes back to the list with the back arrow and makes a second, so the
        // loop checks two rows.
        click(R.id.butStart);
        toolbarNavigation();
        click(R.id.butStart);
        for (Model model : Model.listAll(Model.class)) {
            assertEquals(model.getId(), ModelLab.get(activity).getMain(model.mid).getId());
            assertEquals(model.getId(), Model.findById(Model.class, Integer.valueOf(model.mid)).getId());
        }
        assertEquals(2, Model.listAll(Model.class).size());
    }

    @Test
    public void freePhotoNumberAnswersZeroForATakenNumber() throws Exception {
        Model model = entry("Первая", "1", new Date());
        photo(model, 77);
        start();
        openRow(0);
        MainFragment detail = (MainFragment) shown(R.id.fragmentContainer);
        // Photo number 77 already belongs to a row, so 0 comes back; 78 is free and comes back
        // unchanged.
        assertEquals(0, detail.freePhotoNumber(77));
        assertEquals(78, detail.freePhotoNumber(78));
    }

    @Test
    public void filterBukKeepsOnlyThePhotosOfOneEntry() {
        entry("Первая", "1", new Date());
        start();
        openRow(0);
        MainFragment detail = (MainFragment) shown(R.id.fragmentContainer);
        // The photo with mcat "11" tells an exact match on "1" apart from a prefix match.
        List<BDModel> photos = new ArrayList<>(Arrays.asList(
                new BDModel("1", 5, "a.jpg"), new BDModel("11", 6, "b.jpg"), new BDModel("1", 7, "c.jpg")));
        MainFragment.MainAdapter adapter = detail.new MainAdapter(activity.getLayoutInflater(), photos);
        adapter.filterBuk("1");
        assertEquals(2, adapter.getItemCount());
        assertEquals(5, adapter.mModelsFiltered.get(0).mid);
        assertEquals(7, adapter.mModelsFiltered.get(1).mid);
    }
}
