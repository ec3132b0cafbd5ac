/*
 * Drives the Business screen, its category tabs, the category tile grid, the films screen and the
 * category screen under Robolectric, against the server that AppTest starts. business() stores the
 * terms flag, launches MainActivity, waits until the category list is cached under "cat" and
 * clicks the Business item; most tests start from it so the tabs have categories. page() measures
 * the window so the pager builds its pages, then finds the selected tab's fragment among all
 * nested fragments, and pageHeadings() reads the first text of each of its rows. Tests that call
 * answerAll get a one-reply server until AppTest restores the usual one after the test.
 */
package com.zenrelio.mycity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrelio.mycity.adapter.BusinessIconAdapter;
import com.zenrelio.mycity.ui.main.PlaceholderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BusinessTest extends AppTest {

    /** The launcher, once the category cache is written, switched to the Business screen. */
    static MainActivity business() throws Exception {
        agreeTerms();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reads with mode 0 (private) from the preferences file the app writes; the tabs are built
        // from this cache, so tests must not look at them before it exists.
        waitFor(() -> activity.getSharedPreferences("MY_PREFS_NAME", 0).getString("cat", null) != null);
        return show(activity, R.id.navigation_business);
    }

    static MainActivity show(MainActivity activity, int item) {
        activity.findViewById(item).performClick();
        // Applies the fragment transaction the click queued, so the new screen's views exist when
        // the caller looks them up right after.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    /**
     * Depth first: each fragment comes before the fragments of its child manager, and the walk
     * descends only into added fragments.
     */
    static List<Fragment> fragments(FragmentManager fm) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : fm.getFragments()) {
            all.add(f);
            if (f.isAdded()) all.addAll(fragments(f.getChildFragmentManager()));
        }
        return all;
    }

    /** The root of the selected tab's page inside the shown pager, or null when it shows none. */
    static View page(FragmentActivity a) {
        View decor = a.getWindow().getDecorView();
        // ViewPager creates and attaches its pages while measuring, so without this pass a freshly
        // selected tab would have no page view yet.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        ViewPager pager = a.findViewById(R.id.view_pager);
        for (Fragment f : fragments(a.getSupportFragmentManager())) {
            // Keeps only a PlaceholderFragment whose view sits directly in this pager and whose
            // section_number equals the current item; selecting tab 2, for instance, matches the
            // fragment built with section_number 2, not the neighbouring pages the pager keeps.
            if (f instanceof PlaceholderFragment && f.getView() != null && f.getView().getParent() == pager
                    && f.getArguments().getInt("section_number") == pager.getCurrentItem()) {
                return f.getView();
            }
        }
        return null;
    }

    /** The headings of the selected tab's rows, once it has loaded. */
    static List<String> pageHeadings(final FragmentActivity a) throws Exception {
        // Waits for both the page and its list's adapter, because either may still be missing
        // while the tab loads.
        waitFor(() -> page(a) != null && ((RecyclerView) page(a).findViewById(R.id.recyclerView)).getAdapter() != null);
        RecyclerView list = page(a).findViewById(R.id.recyclerView);
        // Waiting for the count the adapter already has does not wait for more data; it lays the
        // list out at 480 by 4000 so every row becomes a child.
        waitForRows(list, list.getAdapter().getItemCount());
        return headings(list);
    }

    static List<String> headings(RecyclerView list) {
        List<String> headings = new ArrayList<>();
        // Each row's first visible text is taken as its heading, so every row needs at least one
        // visible TextView.
        for (int i = 0; i < list.getChildCount(); i++) headings.add(texts(list.getChildAt(i)).get(0));
        return headings;
    }

    static List<String> tabs(Activity a) {
        TabLayout tabs = a.findViewById(R.id.tabs);
        List<String> names = new ArrayList<>();
        // String.valueOf turns a tab without text into "null" rather than failing.
        for (int i = 0; i < tabs.getTabCount(); i++) names.add(String.valueOf(tabs.getTabAt(i).getText()));
        return names;
    }

    static void selectTab(Activity a, int index) {
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(index).select();
    }

    // The Business screen lists config.ListingAPI's listings.
    @Test
    public void businessScreenListsTheListings() throws Exception {
        MainActivity a = business();
        RecyclerView feed = a.findViewById(R.id.recycler_view);
        // Four listings come back, and laying out the feed lets headings() read all of them as
        // children.
        waitForRows(feed, 4);
        // texts() lists every visible TextView of the row in layout order, blank ones included, so
        // the empty string is a shown but empty field.
        assertEquals(Arrays.asList("Hotel Sagar", "2026-12-01 09:30:00", "", "Station Road", "9800000101",
                "sagar@example.com", "hotel food"), texts(feed.getChildAt(0)));
        assertEquals(Arrays.asList("Hotel Sagar", "Hotel Milan", "Shree Mobiles", "Salesman wanted"), headings(feed));
        assertEquals(View.GONE, a.findViewById(R.id.norecord).getVisibility());
    }

    // An empty reply or bad JSON shows the no-record image in the feed and in a tab.
    @Test
    public void emptyOrBadReplyShowsNoRecord() throws Exception {
        business();
        // business() ran first, so the categories are already cached from the usual server; each
        // round then swaps in a one-reply server and builds a fresh activity, whose loads get the
        // empty or the non-JSON body.
        for (String body : new String[]{"", "not json"}) {
            answerAll(body);
            final MainActivity a = show(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.navigation_business);
            waitFor(() -> a.findViewById(R.id.norecord).getVisibility() == View.VISIBLE
                    && page(a) != null && page(a).findViewById(R.id.norecord).getVisibility() == View.VISIBLE);
            // The body is the assertion message, so a failure names the reply that caused it.
            assertEquals(body, View.GONE, a.findViewById(R.id.recycler_view).getVisibility());
            assertEquals(body, View.GONE, page(a).findViewById(R.id.recyclerView).getVisibility());
        }
    }

    // A failing server closes the loading dialogs of the feed and of the tab.
    @Test
    public void failedLoadClosesTheDialogs() throws Exception {
        business();
        // answerAll sends an empty body with length -1, so this 500 reply carries no body at all.
        answerAll(500, "");
        final MainActivity a = show(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.navigation_business);
        // dialogsClosed() needs every dialog shown so far to be hidden, which covers both the
        // feed's dialog and the tab's dialog.
        waitFor(() -> page(a) != null && dialogsClosed());
    }

    // Tabs from the cached categories ("All" in place of element 0), each loading its category,
    // neither duplicated nor emptied after leaving the Business screen and coming back.
    @Test
    public void tabsLoadTheirCategories() throws Exception {
        MainActivity a = business();
        // The second pass runs after leaving and re-entering the screen, catching tabs added twice
        // or pages left empty.
        for (int visit = 0; visit < 2; visit++) {
            assertEquals(Arrays.asList("All", "Hotel", "Mobile Gallery", "Hospital", "Jobs", "School"), tabs(a));
            // Tab 0 shows every listing, while tab 2, Mobile Gallery, shows only its single one.
            selectTab(a, 0);
            assertEquals(Arrays.asList("Hotel Sagar", "Hotel Milan", "Shree Mobiles", "Salesman wanted"), pageHeadings(a));
            selectTab(a, 2);
            assertEquals(Collections.singletonList("Shree Mobiles"), pageHeadings(a));
            show(show(a, R.id.navigation_news), R.id.navigation_business);
        }
    }

    // SetTab: tab 4 loads the jobs URL whatever its name (here "School", which has no listings).
    @Test
    public void tabFourLoadsTheJobs() throws Exception {
        // Writing the cache directly skips the server for categories; this order puts School at
        // index 4 and Jobs at 5, and commit() stores it before the activity reads it.
        context().getSharedPreferences("MY_PREFS_NAME", 0).edit().putString("cat", "[{\"id\":10,\"name\":\"General\"},"
                + "{\"id\":1,\"name\":\"Hotel\"},{\"id\":2,\"name\":\"Mobile Gallery\"},{\"id\":3,\"name\":\"Hospital\"},"
                + "{\"id\":5,\"name\":\"School\"},{\"id\":113,\"name\":\"Jobs\"}]").commit();
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        selectTab(a, 4);
        assertEquals("School", tabs(a).get(4));
        // The only row is Salesman wanted although tab 4 is named School, which shows that the
        // position, not the name, chose what was loaded.
        assertEquals(Collections.singletonList("Salesman wanted"), pageHeadings(a));
    }

    // 44 tiles; tile 0 (id 17) opens the films, each other tile the category screen with its own id.
    @Test
    public void categoryTilesOpenFilmsOrCategoryScreen() throws Exception {
        // Caches the categories that the category screen opened at the end needs.
        business();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(host);
        grid.setLayoutManager(new GridLayoutManager(host, 4));
        // The adapter gets 44 empty labels, yet tiles 1 to 43 must show text, so their labels do
        // not come from this list.
        grid.setAdapter(new BusinessIconAdapter(Collections.nCopies(44, ""), host));
        host.setContentView(grid);
        // With 4 columns, 44 tiles make 11 rows; the next line checks that all of them were laid
        // out as children.
        waitForRows(grid, 44);
        assertEquals(44, grid.getChildCount());
        grid.getChildAt(0).findViewById(R.id.img_icon).performClick();
        Intent films = nextStarted(host);
        assertEquals(MovieActivity.class.getName(), films.getComponent().getClassName());
        assertEquals("17", films.getStringExtra("id"));
        // Seeded with 17 so that a category tile repeating the films id also fails.
        Set<String> ids = new HashSet<>(Collections.singleton("17"));
        Intent tile = null;
        for (int i = 1; i < 44; i++) {
            assertFalse(texts(grid.getChildAt(i)).get(0).isEmpty());
            grid.getChildAt(i).findViewById(R.id.img_icon).performClick();
            tile = nextStarted(host);
            assertEquals(Main2Activity.class.getName(), tile.getComponent().getClassName());
            // Set.add returns false for a repeat, so the 43 tiles must carry 43 different ids.
            assertTrue("tile " + i, ids.add(tile.getStringExtra("id")));
        }
        // Reuses the films intent, whose extra id is 17, to start the films screen itself.
        MovieActivity movies = Robolectric.buildActivity(MovieActivity.class, films).setup().get();
        RecyclerView list = movies.findViewById(R.id.recyclerView);
        waitForRows(list, 2);
        assertEquals(Arrays.asList("Film One", "Film Two"), headings(list));
        // tile holds the last tile's intent; its screen must show all six tabs, and the selected
        // page must have four rows.
        Main2Activity category = Robolectric.buildActivity(Main2Activity.class, tile).setup().get();
        assertEquals(6, tabs(category).size());
        assertEquals(4, pageHeadings(category).size());
    }

    // Main2Activity: a cached category id opens on that category's tab.
    @Test
    public void categoryScreenOpensOnTheCategoryTab() throws Exception {
        business();
        Main2Activity mobiles = Robolectric.buildActivity(Main2Activity.class, new Intent(context(), Main2Activity.class)
                .putExtra("id", "2")).setup().get();
        // Id 2 selects index 2, the Mobile Gallery tab in the cached order.
        assertEquals(2, ((ViewPager) mobiles.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals(Collections.singletonList("Shree Mobiles"), pageHeadings(mobiles));
    }
}
