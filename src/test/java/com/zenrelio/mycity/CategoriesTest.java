/*
 * Checks the category tiles on the launcher's news screen and on the all-categories screen under
 * Robolectric: which names show, the ids that taps pass on, the search filter and the backgrounds
 * by position. startNews() launches MainActivity with the terms agreed and clears the activities
 * it queued at start.
 */
package com.zenrelio.mycity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zenrelio.mycity.list.ActivityAllBusiness;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoriesTest extends AppTest {

    private static MainActivity startNews() {
        agreeTerms();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each call removes one queued intent, so the loop empties the queue and later
        // nextStarted() calls see only what a tap started.
        while (nextStarted(activity) != null) {
            // drops the READ_PHONE_STATE request
        }
        return activity;
    }

    /**
     * Concatenates every visible text of every row, so a tile showing more than one text would add
     * extra names.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.addAll(texts(grid.getChildAt(i)));
        }
        return names;
    }

    // The top categories show ("A/B" as "B") and a tap opens that category's items.
    @Test
    public void topCategoriesOpenTheirItems() throws Exception {
        MainActivity activity = startNews();
        RecyclerView grid = activity.findViewById(R.id.recyclerView_icons);
        waitForRows(grid, 2);
        assertEquals(Arrays.asList("Hotel", "Sweets"), names(grid));
        // Row 1 is Sweets, so its id 2 is expected in the intent.
        grid.getChildAt(1).findViewById(R.id.category).performClick();
        Intent items = nextStarted(activity);
        assertEquals(CategoryItemActivity.class.getName(), items.getComponent().getClassName());
        assertEquals("2", items.getStringExtra("id"));
    }

    // "more" opens all categories; the search filters them, an empty query restores all, back closes.
    @Test
    public void moreOpensAllCategoriesWithSearch() throws Exception {
        MainActivity activity = startNews();
        activity.findViewById(R.id.card_more).performClick();
        Intent more = nextStarted(activity);
        assertEquals(ActivityAllBusiness.class.getName(), more.getComponent().getClassName());
        ActivityAllBusiness all = Robolectric.buildActivity(ActivityAllBusiness.class, more).setup().get();
        RecyclerView grid = all.findViewById(R.id.recyclerView_icons);
        waitForRows(grid, 6);
        assertEquals(Arrays.asList("General", "Hotel", "Mobile Gallery", "Hospital", "Jobs", "School"), names(grid));
        EditText search = all.findViewById(R.id.editTextBrowser);
        // Matching ignores case and looks anywhere in the name: HO hits Hotel, Hospital and
        // School, and leaves out General, Mobile Gallery and Jobs.
        search.setText("HO");
        waitForRows(grid, 3);
        assertEquals(Arrays.asList("Hotel", "Hospital", "School"), names(grid));
        // Row 1 of the filtered list is Hospital, so the intent must carry Hospital's id 3 and not
        // the id of the unfiltered row 1.
        grid.getChildAt(1).findViewById(R.id.category).performClick();
        assertEquals("3", nextStarted(all).getStringExtra("id"));
        search.setText("");
        waitForRows(grid, 6);
        all.findViewById(R.id.img_back).performClick();
        assertTrue(all.isFinishing());
    }

    // Category rows: btn_bg1 at positions 0 and 5 only, btn_bg elsewhere.
    @Test
    public void categoryBackgroundsByPosition() throws Exception {
        // Started without an intent or the terms flag; the screen loads its six categories on its
        // own.
        ActivityAllBusiness all = Robolectric.buildActivity(ActivityAllBusiness.class).setup().get();
        RecyclerView grid = all.findViewById(R.id.recyclerView_icons);
        waitForRows(grid, 6);
        for (int i = 0; i < 6; i++) {
            int background = shadowOf(grid.getChildAt(i).findViewById(R.id.category).getBackground()).getCreatedFromResId();
            // The drawable's resource id is compared, not its look; of the six rows, only indices
            // 0 and 5 expect btn_bg1.
            assertEquals("row " + i, i == 0 || i == 5 ? R.drawable.btn_bg1 : R.drawable.btn_bg, background);
        }
    }
}
