/*
 * Checks moving between the list and the detail screen: which fragment fills each container, the
 * start button, the search view and the toolbar's navigation icon on phones, and the side-by-side
 * panes on a large screen.
 */
package com.jalvadex.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;

public class NavigationTest extends DiaryTestBase {

    @Test
    public void startShowsEntriesToolbarDrawerAndStartButton() {
        entry("Первая", "2", new Date());
        entry("Вторая", "3", new Date());
        start();
        assertTrue(shown(R.id.fragmentContainer) instanceof MainListFragment);
        // Counts the rows laid out on screen, not the adapter's items.
        assertEquals(2, recycler(R.id.main_list_recycler_view).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.butStart).getVisibility());
        // The drawer toggle's icon stands on the toolbar.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon() instanceof DrawerArrowDrawable);
    }

    @Test
    public void startButtonCreatesKosnEntryAndOpensIt() {
        start();
        click(R.id.butStart);
        List<Model> models = Model.listAll(Model.class);
        assertEquals(1, models.size());
        Model model = models.get(0);
        assertEquals(activity.getString(R.string.kosn), model.title);
        assertEquals("1", model.smile);
        // The start button keeps the rule that mid equals the id.
        assertEquals(model.getId().intValue(), model.mid);
        // The new entry is dated now, within a minute of the check.
        assertTrue(new Date().getTime() - model.mdate.getTime() < 60000);
        assertTrue(shown(R.id.fragmentContainer) instanceof MainFragment);
        assertEquals(model.title, title().getText().toString());
    }

    @Test
    public void rowTapOpensThatEntryAndBackArrowReturnsToList() {
        entry("Первая", "2", new Date());
        entry("Вторая", "3", new Date());
        start();
        openRow(1);
        assertEquals("Вторая", title().getText().toString());
        // On a phone the detail screen hides the start button and the search view.
        assertEquals(View.GONE, activity.findViewById(R.id.butStart).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_view).getVisibility());

        // The back arrow returns to the list, which shows both views and the drawer icon again.
        toolbarNavigation();
        assertTrue(shown(R.id.fragmentContainer) instanceof MainListFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.butStart).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_view).getVisibility());
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getNavigationIcon() instanceof DrawerArrowDrawable);
        // Opening another row afterwards shows that the rebuilt list still handles taps.
        openRow(0);
        assertEquals("Первая", title().getText().toString());
    }

    /**
     * The large qualifier selects the layout with detail_fragment_container, the two-pane case in
     * MainActivity and in openMain.
     */
    @Test
    @Config(qualifiers = "large")
    public void largeScreenShowsListBesideDetail() {
        entry("Первая", "2", new Date());
        start();
        assertTrue(shown(R.id.fragmentContainer) instanceof MainListFragment);
        assertTrue(shown(R.id.detail_fragment_container) instanceof MainFragmentPustoy);

        openRow(0);
        // The list stays in its container; only the detail pane changes.
        assertTrue(shown(R.id.fragmentContainer) instanceof MainListFragment);
        assertTrue(shown(R.id.detail_fragment_container) instanceof MainFragment);
        assertEquals("Первая", title().getText().toString());
        // On a large screen the start button stays visible beside an open entry.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.butStart).getVisibility());

        click(R.id.butStart);
        // The list's adapter already holds the new row, and the detail pane shows the new entry.
        assertEquals(2, recycler(R.id.main_list_recycler_view).getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.kosn), title().getText().toString());
    }
}
