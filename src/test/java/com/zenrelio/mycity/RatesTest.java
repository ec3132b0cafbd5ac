/*
 * Robolectric tests of the rates screen (CartFragment in the main activity), of the popup a
 * notification opens there, and of LatestActivity, which groups rates under date headers. The
 * notification's extras go through NotificationLaunchingActivity into the main activity. The
 * static is_from_notification flag reads false once the popup is shown, and a later visit shows no
 * popup. Failure tests switch the server replies with answerAll and check that loading dialogs
 * close, and that the screen copes with being left before its reply arrives.
 */
package com.zenrelio.mycity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrelio.fragment.CartFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RatesTest extends AppTest {

    // The notification stores the rate and opens the main screen on Rates, whose
    // popup shows it once.
    @Test
    public void notificationOpensRatesWithThePopupOnce() throws Exception {
        agreeTerms();
        // The heading and price extras feed the popup.
        Intent notification = new Intent(context(), NotificationLaunchingActivity.class)
                .putExtra("heading", "Wheat").putExtra("price", "2150");
        NotificationLaunchingActivity launcher = Robolectric.buildActivity(NotificationLaunchingActivity.class, notification).setup().get();
        // The launcher only forwards: it finishes and starts the main activity.
        assertTrue(launcher.isFinishing());
        Intent main = nextStarted(launcher);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CartFragment);
        View popup = activity.findViewById(R.id.bhavPopup);
        assertEquals(View.VISIBLE, popup.getVisibility());
        // The price is shown with the rupee sign and a space before it.
        assertEquals(Arrays.asList("Wheat", "₹ 2150", "OK"), texts(popup));
        // The static flag is already false; the later visit below shows that the popup does not
        // come back.
        assertFalse(NotificationLaunchingActivity.is_from_notification);

        activity.findViewById(R.id.okbtn).performClick();
        assertEquals(View.GONE, popup.getVisibility());
        activity.findViewById(R.id.navigation_news).performClick();
        activity.findViewById(R.id.navigation_rates).performClick();
        // Runs the navigation clicks' fragment transactions so the rates fragment is shown again
        // before the check.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertEquals(View.GONE, activity.findViewById(R.id.bhavPopup).getVisibility());
    }

    // Today's rates, one row each with its date, heading and price.
    @Test
    public void ratesScreenListsTheRates() throws Exception {
        agreeTerms();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_rates).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        // Opening rates from the navigation rather than from a notification keeps the popup
        // hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.bhavPopup).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForRows(list, 3);
        // containsAll is used because each row has other texts too; the header joins the date with
        // a fixed suffix.
        assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("Wheat", "₹ 2100", "01-Dec-2026 का भाव")));
        assertTrue(texts(list.getChildAt(1)).containsAll(Arrays.asList("Gram", "₹ 5200", "30-Nov-2026 का भाव")));
    }

    // A failing server closes the loading dialog of the Rates and rates-by-date screens.
    @Test
    public void failedLoadClosesTheDialog() throws Exception {
        // Set before the activity starts, so even the first rates request fails.
        answerAll(500, "");
        agreeTerms();
        BusinessTest.show(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.navigation_rates);
        // Polls dialogsClosed until no loading dialog is showing.
        waitFor(AppTest::dialogsClosed);
        // LatestActivity is checked the same way while the server still fails.
        Robolectric.buildActivity(LatestActivity.class).setup();
        waitFor(AppTest::dialogsClosed);
    }

    // Leaving the Rates screen before its failing reply arrives is safe; a new view of
    // the screen shows each rate once.
    @Test
    public void leavingEarlyIsSafeAndANewViewShowsEachRateOnce() throws Exception {
        agreeTerms();
        answerAll(500, "");
        MainActivity activity = BusinessTest.show(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.navigation_rates);
        BusinessTest.show(activity, R.id.navigation_news);
        // Waits so the failing reply can arrive after the fragment is gone, then runs the main
        // looper tasks that deliver it.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Later requests get the normal replies again.
        restoreServer();
        BusinessTest.show(activity, R.id.navigation_rates);
        waitForRows((RecyclerView) activity.findViewById(R.id.recyclerView), 3);
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment rates = fm.findFragmentById(R.id.container);
        // Detaching and attaching the same fragment rebuilds its view, so the rates load again
        // into a new view.
        fm.beginTransaction().detach(rates).commitNow();
        fm.beginTransaction().attach(rates).commitNow();
        waitForRows((RecyclerView) activity.findViewById(R.id.recyclerView), 3);
    }

    // One header per date, newest date first, each with its rates.
    @Test
    public void latestGroupsRatesByDateNewestFirst() throws Exception {
        LatestActivity activity = Robolectric.buildActivity(LatestActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForRows(list, 2);
        // Each row is one date: its header, then heading, price and an empty field for each of
        // that date's rates.
        assertEquals(Arrays.asList("01-Dec-2026 का भाव", "Wheat", "₹ 2100", "", "Mustard", "₹ 5600", ""), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("30-Nov-2026 का भाव", "Gram", "₹ 5200", ""), texts(list.getChildAt(1)));
    }

    // After scrolling a long list to its end, each recycled row holds only its own date's rate.
    @Test
    public void recycledRowsHoldOnlyTheirOwnRates() throws Exception {
        StringBuilder items = new StringBuilder();
        // Builds twenty items, one per day, with ids 1 to 20, headings Crop01 to Crop20 and prices
        // 1001 to 1020.
        for (int day = 1; day <= 20; day++) {
            items.append(String.format("%s{\"id\":\"%d\",\"heading\":\"Crop%02d\",\"details\":\"%d\",\"date\":\"2026-11-%02d 08:00:00\"}",
                    day == 1 ? "" : ",", day, day, 1000 + day, day));
        }
        answerAll("{\"items\":[" + items + "]}");
        RecyclerView list = Robolectric.buildActivity(LatestActivity.class).setup().get().findViewById(R.id.recyclerView);
        waitForRows(list, 20);
        // A list 300 pixels high holds only a few rows, so scrolling to the end makes it reuse row
        // views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 300);
        // Scrolls in 100-pixel steps until the list can move no further down.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 100);
        }
        // The last laid-out child is adapter position 19, the end of the list.
        assertEquals(19, list.getChildAdapterPosition(list.getChildAt(list.getChildCount() - 1)));
        for (int i = 0; i < list.getChildCount(); i++) {
            // Newest date first, so day is 20 minus the position; position 19, for example, gives
            // day 1, Crop01 and price 1001.
            int day = 20 - list.getChildAdapterPosition(list.getChildAt(i));
            assertEquals(Arrays.asList(String.format("%02d-Nov-2026 का भाव", day), String.format("Crop%02d", day),
                    "₹ " + (1000 + day), ""), texts(list.getChildAt(i)));
        }
    }
}
