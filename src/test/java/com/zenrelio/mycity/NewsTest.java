/*
 * Robolectric tests of the news screen, which the main activity shows first once the terms are
 * agreed. start() opens it and drains the started intents, and the tests then wait for rows served
 * by the test server. Before scrolling to the bottom, picking a date or refreshing, they change
 * what the next requests get with answerAll. The feed mixes news rows and ad rows: bottom scrolls
 * append pages, and a picked date replaces the list. The fragment field adsLists is read by
 * reflection to check which ads are kept. Other tests follow a row to NewsDetailActivity, or to
 * the intent an ad's link, image or number starts.
 */
package com.zenrelio.mycity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;

import com.zenrelio.ContactActivity;
import com.zenrelio.fragment.NewsFragment;
import com.zenrelio.mycity.list.NewsList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    private static MainActivity start() {
        // Agrees the terms first, so the activity stays on the news screen instead of going to the
        // terms.
        agreeTerms();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (nextStarted(activity) != null) {
            // drops the READ_PHONE_STATE request
        }
        return activity;
    }

    private static RecyclerView list(MainActivity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /**
     * position counts laid-out children, and id picks a part of that row.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.getChildAt(position).findViewById(id);
    }

    /**
     * Gives the resource id the row's link icon drawable was created from, so it can be compared
     * with R.drawable ids.
     */
    private static int icon(RecyclerView list, int position) {
        return shadowOf(((ImageView) row(list, position, R.id.img_click)).getDrawable()).getCreatedFromResId();
    }

    private static void scrollToBottom(MainActivity activity) {
        // Views get no size on their own here. Measuring and laying out the decor at 480 by 800
        // gives the scroll view real heights.
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        NestedScrollView scroll = activity.findViewById(R.id.scrollView);
        // Scrolling to the top first and then to the child's full height makes the scroll to the
        // bottom a real change, even when the view already sat there.
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
    }

    private static void pickDate(MainActivity activity, int day) {
        activity.findViewById(R.id.date_picker).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so 10 is the eleventh month. The positive button
        // applies the day, and the screen then loads that day.
        dialog.updateDate(2026, 10, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    // SwipeRefreshLayout calls its listener only after a drawn spinner animation; call the app's listener as it does.
    private static void pullToRefresh(MainActivity activity) throws Exception {
        // Reads the private listener field by name; if the field name changes in the support
        // library, this throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swiperefresh))).onRefresh();
    }

    /**
     * One news item with a heading and empty fields. Tests wrap it in an items array, and
     * adLinksByKind turns it into an ad by replacing its type.
     */
    private static final String ITEM = "{\"heading\":\"Only one\",\"id\":\"1\",\"image\":\"\",\"udate\":\"\",\"category\":\"\",\"details\":\"\",\"type\":\"news\"}";

    // The first page shows news and ad rows and is cached under "name".
    @Test
    public void newsFeedShowsTheFirstPage() throws Exception {
        MainActivity activity = start();
        RecyclerView list = list(activity);
        // Three rows: one news item followed by two ads.
        waitForRows(list, 3);
        // The details text ends with three spaces and is compared as displayed, padding included.
        assertEquals(Arrays.asList("Fair opens", "2026-12-01 10:00:00", "City", "The winter fair opens today   "), texts(list.getChildAt(0)));
        assertEquals(Arrays.asList("Open", "9800000302"), texts(list.getChildAt(1)));
        assertEquals(Arrays.asList("Open", "9800000303"), texts(list.getChildAt(2)));
        assertEquals(View.GONE, activity.findViewById(R.id.norecord).getVisibility());
        String cached = activity.getSharedPreferences("MY_PREFS_NAME", 0).getString("name", "");
        // The cached body must hold both the first item and the next page's address, seen by its
        // page=2 query.
        assertTrue(cached.contains("\"Fair opens\"") && cached.contains("page=2"));
    }

    // An empty body shows the no-record image instead of the list.
    @Test
    public void emptyReplyShowsTheNoRecordImage() throws Exception {
        // Set before start, so even the first load gets the empty body.
        answerAll("");
        final MainActivity activity = start();
        waitFor(() -> activity.findViewById(R.id.norecord).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(activity).getVisibility());
    }

    // Scrolling to the bottom appends the next page.
    @Test
    public void scrollingToTheBottomAppendsTheNextPage() throws Exception {
        MainActivity activity = start();
        RecyclerView list = list(activity);
        waitForRows(list, 3);
        scrollToBottom(activity);
        // Six rows: the first page's three, with the second page's three appended after them.
        waitForRows(list, 6);
        assertEquals("Fair opens", texts(list.getChildAt(0)).get(0));
        assertEquals("Road repaired", texts(list.getChildAt(3)).get(0));
        assertEquals(Arrays.asList("Open", "9800000306"), texts(list.getChildAt(5)));
    }

    // A failed next page is asked for again on the next bottom scroll; a page without
    // extra.nextPageUrl is the last, and a bottom scroll then requests nothing.
    @Test
    public void pagingAfterAFailedAndAfterTheLastPage() throws Exception {
        MainActivity activity = start();
        RecyclerView list = list(activity);
        waitForRows(list, 3);
        // From here, requests fail with status 500 and an empty body.
        answerAll(500, "");
        scrollToBottom(activity);
        // The failure is reported in a toast; waiting for it makes sure the failed request ended
        // before the retry.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The retry page has one item and no extra.nextPageUrl, so it is the last page.
        answerAll("{\"items\":[" + ITEM + "]}");
        scrollToBottom(activity);
        // Four rows shows that the retried page was appended to the three.
        waitForRows(list, 4);
        scrollToBottom(activity);
        // After the last page, a bottom scroll leaves the loading spinner hidden because nothing
        // is requested.
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
    }

    // An item without a heading ends the parse, and the rows before it replace the list.
    @Test
    public void itemWithoutHeadingKeepsTheRowsBeforeIt() throws Exception {
        MainActivity activity = start();
        RecyclerView list = list(activity);
        waitForRows(list, 3);
        // The second item has only an id.
        answerAll("{\"items\":[" + ITEM + ",{\"id\":\"2\"}]}");
        // Picking a date reloads the list with this reply in place of the current rows.
        pickDate(activity, 27);
        waitForRows(list, 1);
        // Exactly one row remains: the item that came before the one without a heading.
        assertEquals(1, list.getChildCount());
        assertEquals("Only one", texts(list.getChildAt(0)).get(0));
    }

    // A day without news ("[]") shows the no-record image; a picked day with news replaces
    // it with that day's news and shows dd-MMM-yyyy.
    @Test
    public void pickingADayShowsThatDaysNews() throws Exception {
        final MainActivity activity = start();
        RecyclerView list = list(activity);
        waitForRows(list, 3);
        pickDate(activity, 28);
        waitFor(() -> activity.findViewById(R.id.norecord).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
        // Day 30 gets one news item and one ad.
        pickDate(activity, 30);
        waitForRows(list, 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.norecord).getVisibility());
        // selectDate shows the picked day as day, short month name and year.
        assertEquals(Arrays.asList("30-Nov-2026"), texts(activity.findViewById(R.id.selectDate)));
        assertEquals("Road repaired", texts(list.getChildAt(0)).get(0));
        assertEquals(Arrays.asList("Open", "9800000305"), texts(list.getChildAt(1)));
    }

    // Refresh replaces the list and keeps only featured ads; the last page's bottom loads nothing, so paging works after a refresh.
    @Test
    public void refreshReplacesAndPagingSurvivesTheLastPage() throws Exception {
        MainActivity activity = start();
        RecyclerView list = list(activity);
        waitForRows(list, 3);
        // Counted before paging and refresh, and compared at the end, as the assertion message
        // says, to show no new request worker threads were made.
        int threads = volleyThreads();
        scrollToBottom(activity);
        waitForRows(list, 6);
        // After two pages, the kept ads are 302 and 305.
        assertEquals(Arrays.asList("302", "305"), adIds(activity));
        // The second page is the last, so this scroll loads nothing.
        scrollToBottom(activity);
        // Refresh reloads the first page.
        pullToRefresh(activity);
        waitForRows(list, 3);
        assertEquals("Fair opens", texts(list.getChildAt(0)).get(0));
        // adsLists is rebuilt from the first page rather than appended to.
        assertEquals(Arrays.asList("302"), adIds(activity));
        scrollToBottom(activity);
        waitForRows(list, 6);
        // No toast means the paging after the refresh did not fail.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("no new request worker threads", threads, volleyThreads());
    }

    /**
     * Reads the private adsLists field of the fragment in the container by reflection and returns
     * the ad ids in list order.
     */
    @SuppressWarnings("unchecked")
    private static List<String> adIds(MainActivity activity) throws Exception {
        Field field = NewsFragment.class.getDeclaredField("adsLists");
        field.setAccessible(true);
        List<String> ids = new ArrayList<>();
        for (NewsList ad : (List<NewsList>) field.get(activity.getSupportFragmentManager().findFragmentById(R.id.container))) {
            ids.add(ad.getId());
        }
        return ids;
    }

    // With READ_PHONE_STATE granted the device id and token are saved.
    @Test
    public void deviceIsRegistered() throws Exception {
        // Sets the id the telephony service reports; the granted permission lets the screen read
        // it at start.
        shadowOf(context().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start();
        // Waits until server.records holds the registration with this id and the token value
        // Notoken.
        waitFor(() -> server.records.contains("device device_id=356938035643809 device_token=Notoken"));
    }

    // READ_PHONE_STATE granted when the News screen asks for it.
    @Test
    public void deviceIsRegisteredWhenThePermissionIsGranted() throws Exception {
        // No permission is granted beforehand, so start() leaves a pending READ_PHONE_STATE
        // request.
        shadowOf(context().getSystemService(TelephonyManager.class)).setDeviceId("356938035643810");
        MainActivity activity = start();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Delivers the result by hand with the request's own code and permissions, because the
        // request gets no answer in the test.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> server.records.contains("device device_id=356938035643810 device_token=Notoken"));
    }

    // A news row opens its detail with text, image pager, WhatsApp, enquiry and address.
    @Test
    public void newsRowOpensItsDetail() throws Exception {
        MainActivity activity = start();
        RecyclerView list = list(activity);
        waitForRows(list, 3);
        // Clicking row 0's linearLayout opens the detail of news item 301.
        row(list, 0, R.id.linearLayout).performClick();
        Intent intent = nextStarted(activity);
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // containsAll is used because the detail has other texts as well.
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(Arrays.asList("Fair opens", "2026-12-01 10:00:00",
                "City", "The winter fair opens today", "स्थायी पता : Fair ground", "WhatsApp", "Send enquiry")));
        assertEquals(View.GONE, detail.findViewById(R.id.profileImageView).getVisibility());
        // Two pager pages, one for each image of this item.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter().getCount());
        detail.findViewById(R.id.tv_contact).performClick();
        Intent contact = nextStarted(detail);
        assertEquals(ContactActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals("301", contact.getStringExtra("id"));
    }

    // A news item without images, WhatsApp, enquiry or address shows none of them.
    @Test
    public void newsDetailHidesWhatTheItemLacks() throws Exception {
        MainActivity activity = start();
        RecyclerView list = list(activity);
        waitForRows(list, 3);
        row(list, 0, R.id.linearLayout).performClick();
        // Drops the first click's detail intent so that the next nextStarted() returns the second.
        nextStarted(activity);
        pickDate(activity, 30);
        waitForRows(list, 2);
        row(list, 0, R.id.linearLayout).performClick();
        // Row 0 is now the day-30 news item.
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, nextStarted(activity)).setup().get();
        assertEquals(Arrays.asList("Road repaired", "2026-11-30 10:00:00", "City", "Ring road is open again"),
                texts(detail.getWindow().getDecorView()));
        for (int id : new int[]{R.id.profileImageView, R.id.adapter_view, R.id.tv_whatsapp, R.id.tv_contact, R.id.pwemanent_address_layout}) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }
    }

    // An ad row opens its link, shows its icon and image popup, and calls only with CALL_PHONE.
    @Test
    public void adRowOpensLinkImageAndCall() throws Exception {
        MainActivity activity = start();
        RecyclerView list = list(activity);
        waitForRows(list, 3);
        // Row 1's link kind gives it the fb_icon drawable.
        assertEquals(R.drawable.fb_icon, icon(list, 1));
        row(list, 1, R.id.tv_click).performClick();
        Intent link = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.facebook.com/citysale", link.getDataString());
        row(list, 1, R.id.adsimage).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        row(list, 1, R.id.txt_call).performClick();
        // Without CALL_PHONE, the number click starts nothing.
        assertNull(nextStarted(activity));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row(list, 1, R.id.txt_call).performClick();
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000302", call.getDataString());
    }

    // Play store, youtube and other links by kind, with their icons, also on a reused row.
    @Test
    public void adLinksByKind() throws Exception {
        MainActivity activity = start();
        RecyclerView list = list(activity);
        waitForRows(list, 3);
        scrollToBottom(activity);
        waitForRows(list, 6);
        // Row 2 has a market link: it shows the play_store icon, and the click starts that link
        // unchanged.
        assertEquals(R.drawable.play_store, icon(list, 2));
        row(list, 2, R.id.img_click).performClick();
        assertEquals("market://details?id=com.example.app", nextStarted(activity).getDataString());
        // Row 4's video link is started with a package set on the intent, so it targets that app.
        assertEquals(R.drawable.youtube_icon, icon(list, 4));
        row(list, 4, R.id.img_click).performClick();
        Intent youtube = nextStarted(activity);
        assertEquals("https://youtu.be/xyz", youtube.getDataString());
        assertEquals("com.google.android.youtube", youtube.getPackage());
        row(list, 5, R.id.img_click).performClick();
        Intent other = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("https://shop.example.com/", other.getDataString());
        // Any other link gets the platform's ic_menu_view icon.
        assertEquals(android.R.drawable.ic_menu_view, icon(list, 5));
        pickDate(activity, 29);
        waitForRows(list, 1);
        // The single day-29 row reuses a row view that showed another icon, and it must show
        // ic_menu_view again.
        assertEquals(android.R.drawable.ic_menu_view, icon(list, 0));
        // Turns ITEM into a non-featured ad whose link is plain text.
        String ad = ITEM.replace("news\"", "ads\",\"link\":\"Call us\",\"isfeatured\":\"0\"");
        answerAll("{\"items\":[" + ad + "," + ad + "]}");
        pickDate(activity, 28);
        waitForRows(list, 2);
        // With checkActivities(true), a startActivity call for an intent that no activity resolves
        // throws, so a started intent for plain text would not pass unnoticed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(list, 0, R.id.tv_click).performClick();
        row(list, 0, R.id.img_click).performClick();
        assertNull("plain text opens nothing", nextStarted(activity));
    }
}
