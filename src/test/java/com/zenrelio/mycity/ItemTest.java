/*
 * Checks the category item list, its search and its empty states, and the item detail screen with
 * its fields, photos and contact actions, under Robolectric against the AppTest server. items()
 * opens a category's list. detail() opens an item and waits until its progress bar is hidden, the
 * sign that its data is shown. install() registers an app in the package manager so implicit
 * intents for mail, maps or WhatsApp resolve, and loaded() reads the model Glide was given from
 * the request Glide keeps in a view's tag. Tests that need an odd reply call answerAll, which
 * AppTest undoes after each test.
 */
package com.zenrelio.mycity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenrelio.ContactActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ItemTest extends AppTest {

    private static CategoryItemActivity items(String category) {
        return Robolectric.buildActivity(CategoryItemActivity.class,
                new Intent(context(), CategoryItemActivity.class).putExtra("id", category)).setup().get();
    }

    static ItemDetailsActivity detail(String id) throws Exception {
        final ItemDetailsActivity activity = Robolectric.buildActivity(ItemDetailsActivity.class,
                new Intent(context(), ItemDetailsActivity.class).putExtra("id", id)).setup().get();
        // Returns as soon as the bar is not VISIBLE, whether it is gone or invisible.
        waitFor(() -> !shown(activity, R.id.progress_bar));
        return activity;
    }

    static boolean shown(Activity activity, int id) {
        // Checks only the view's own visibility, not its parents', unlike View.isShown().
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Installs an app whose activity takes the action for the data scheme or type. */
    static void install(String pkg, String action, String scheme, String type) throws Exception {
        ShadowPackageManager pm = shadowOf(context().getPackageManager());
        // The activity is named after the package plus .Main; addActivityIfNotPresent leaves an
        // existing entry in place, so repeated calls keep one activity.
        ComponentName app = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(app);
        IntentFilter filter = new IntentFilter(action);
        // Implicit intents started with startActivity only match filters that carry
        // CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) filter.addDataScheme(scheme);
        if (type != null) filter.addDataType(type);
        pm.addIntentFilterForActivity(app, filter);
    }

    /** The URL Glide was asked to load into the image. */
    private static Object loaded(View image) throws Exception {
        Object request = image.getTag();
        // getDeclaredField looks only at the runtime class itself, so this depends on the request
        // class declaring model directly.
        Field model = request.getClass().getDeclaredField("model");
        // The field is private, so access must be opened before reading it.
        model.setAccessible(true);
        return model.get(request);
    }

    // The items of category 1; a row, or a row's image, opens that item's detail.
    @Test
    public void categoryItemsRowsOpenTheirDetail() throws Exception {
        CategoryItemActivity activity = items("1");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForRows(list, 2);
        // texts() keeps blank and padded values as shown: the third field is empty and the
        // description keeps its three trailing spaces.
        assertEquals(Arrays.asList("Sagar Thali", "01-Dec-2026", "", "Station Road", "Dal and rice   "), texts(list.getChildAt(0)));
        assertEquals("Milan Rooms", texts(list.getChildAt(1)).get(0));
        // isShown() is false when the view or any ancestor is hidden; here the second row's image
        // must be hidden.
        assertFalse(list.getChildAt(1).findViewById(R.id.imageView).isShown());
        list.getChildAt(1).performClick();
        Intent second = nextStarted(activity);
        assertEquals(ItemDetailsActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("202", second.getStringExtra("id"));
        // A tap on the image alone must also open the item, here item 201 of row 0.
        list.getChildAt(0).findViewById(R.id.imageView).performClick();
        assertEquals("201", nextStarted(activity).getStringExtra("id"));
    }

    // Rule (15): the search keeps headings holding the query in any case, rows open the filtered item, "" restores all.
    @Test
    public void searchFiltersByHeading() throws Exception {
        CategoryItemActivity activity = items("1");
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        waitForRows(list, 2);
        EditText search = activity.findViewById(R.id.editTextBrowser);
        search.setText("MILAN");
        // Uppercase MILAN still matches Milan Rooms, so matching ignores case.
        waitForRows(list, 1);
        assertEquals("Milan Rooms", texts(list.getChildAt(0)).get(0));
        // Position 0 of the filtered list is item 202, so the click must use the filtered rows and
        // not item 201, which held that position before.
        list.getChildAt(0).performClick();
        assertEquals("202", nextStarted(activity).getStringExtra("id"));
        // Neither heading holds the whole string, so the list empties.
        search.setText("thali x");
        waitForRows(list, 0);
        search.setText("");
        waitForRows(list, 2);
        assertEquals("Sagar Thali", texts(list.getChildAt(0)).get(0));
    }

    // Rule (15): a category without items, or a broken reply, shows the no-record image instead of the list.
    @Test
    public void noItemsShowsTheNoRecordImage() throws Exception {
        // The server returns no items for category 99.
        final CategoryItemActivity empty = items("99");
        waitFor(() -> shown(empty, R.id.norecord));
        assertFalse(shown(empty, R.id.recyclerView));
        // From here on, every request gets an HTML page, so the reply cannot be read as JSON.
        answerAll("<html>busy</html>");
        final CategoryItemActivity broken = items("1");
        waitFor(() -> shown(broken, R.id.norecord));
        assertFalse(shown(broken, R.id.recyclerView));
    }

    // Item 201's fields and date, then its enquiry, map, YouTube, e-mail, share and call actions.
    @Test
    public void itemDetailShowsTheItemAndItsActions() throws Exception {
        ItemDetailsActivity activity = detail("201");
        // All visible texts under the heading's parent, in layout order: two ● marks come first
        // and the two button labels come last.
        assertEquals(Arrays.asList("●", "●", "Sagar Thali", "01-Dec-2026", "", "Ramesh", "9800000201", "Station Road",
                "स्थायी पता : 12 Station Road", "sagar@example.com", "Dal and rice", "WhatsApp", "Send enquiry"),
                texts((View) activity.findViewById(R.id.usernameTextView).getParent()));
        activity.findViewById(R.id.tv_contact).performClick();
        Intent enquiry = nextStarted(activity);
        assertEquals(ContactActivity.class.getName(), enquiry.getComponent().getClassName());
        assertEquals("201", enquiry.getStringExtra("id"));
        // The map screen receives the item's coordinates and heading as strings.
        activity.findViewById(R.id.address_layout).performClick();
        Intent map = nextStarted(activity);
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(Arrays.asList("26.91", "75.78", "Sagar Thali"),
                Arrays.asList(map.getStringExtra("lat"), map.getStringExtra("lng"), map.getStringExtra("name")));
        assertTrue(shown(activity, R.id.tyLink));
        activity.findViewById(R.id.tyLink).performClick();
        // The video link opens as a VIEW intent carrying the full watch URL.
        assertEquals("https://www.youtube.com/watch?v=abc", nextStarted(activity).getDataString());
        // Registers a mail app for ACTION_SEND with any type before the tap, so the send intent
        // resolves.
        install("com.mail", Intent.ACTION_SEND, null, "*/*");
        activity.findViewById(R.id.email).performClick();
        assertEquals("sagar@example.com", nextStarted(activity).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        activity.findViewById(R.id.shareProfile).performClick();
        // Sharing goes through a chooser, and the real send intent is wrapped in its EXTRA_INTENT.
        Intent shared = nextStarted(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Sagar Thali\n\nhttps://play.google.com/store/apps/details?id=com.zenrelio.mycity",
                shared.getStringExtra(Intent.EXTRA_TEXT));
        // Without CALL_PHONE granted, the first tap only asks for the permission, seen as a
        // REQUEST_PERMISSIONS intent; after granting it, the same tap places the call.
        activity.findViewById(R.id.mobile).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", nextStarted(activity).getAction());
        assertEquals(android.Manifest.permission.CALL_PHONE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        activity.findViewById(R.id.mobile).performClick();
        Intent call = nextStarted(activity);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000201", call.getDataString());
        // Opening a second item must not start new Volley worker threads, so a detail screen may
        // not create another request queue for itself.
        int threads = volleyThreads();
        detail("202");
        assertEquals("no new request worker threads", threads, volleyThreads());
    }

    // Rule (16): rows show only with a value (202: address "0", permanent address "null", no e-mail, WhatsApp, enquiry, link, image).
    @Test
    public void itemDetailHidesRowsWithoutValue() throws Exception {
        ItemDetailsActivity activity = detail("202");
        // Item 202's date comes out in the same day-month-year form as item 201's.
        assertEquals("30-Nov-2026", ((TextView) activity.findViewById(R.id.date)).getText().toString());
        // Each id is checked separately, and its resource name becomes the failure message.
        for (int id : new int[]{R.id.address_layout, R.id.pwemanent_address_layout, R.id.email_layout,
                R.id.tv_whatsapp, R.id.tv_contact, R.id.tyLink, R.id.profile_layout}) {
            assertFalse(activity.getResources().getResourceEntryName(id), shown(activity, id));
        }
    }

    // 2 images give the pager with 2 dots; each page opens its own photo full size; close dismisses.
    @Test
    public void pagerPhotoOpensFullAndCloses() throws Exception {
        ItemDetailsActivity activity = detail("201");
        assertTrue(shown(activity, R.id.adapter_view));
        assertFalse(shown(activity, R.id.profileImageView));
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Two images give two pages and two indicator dots.
        assertEquals(2, pager.getChildCount());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.indicator)).getChildCount());
        // The expected URLs in page order, compared as strings with what Glide was asked to load.
        String[] urls = {"http://127.0.0.1:9/i201.jpg", "http://127.0.0.1:9/i201a.jpg"};
        for (int page = 0; page < 2; page++) {
            pager.getChildAt(page).findViewById(R.id.pager_img).performClick();
            // The latest popup window is the full-size photo that the tap opened.
            PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            assertEquals(urls[page], loaded(popup.getContentView().findViewById(R.id.image)));
            // The close button must dismiss this same popup before the next page is tried.
            popup.getContentView().findViewById(R.id.ib_close).performClick();
            assertFalse(popup.isShowing());
        }
    }

    // Rule (16, 24): a single image shows without pager and opens full size.
    @Test
    public void singleImageOpensFull() throws Exception {
        // A single image with an empty images array leads the detail to show the lone-image view;
        // every request now gets this body, so the reply does not depend on the id 203 that detail
        // asks for.
        answerAll("{\"data\":{\"id\":203,\"heading\":\"Solo\",\"image\":\"http://127.0.0.1:9/solo.jpg\",\"images\":[]}}");
        ItemDetailsActivity activity = detail("203");
        assertTrue(shown(activity, R.id.profile_layout));
        assertFalse(shown(activity, R.id.adapter_view));
        activity.findViewById(R.id.profileImageView).performClick();
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals("http://127.0.0.1:9/solo.jpg", loaded(popup.getContentView().findViewById(R.id.image)));
    }

    // The WhatsApp button toasts while WhatsApp is missing, then opens the chat with the item's number.
    @Test
    public void whatsAppOpensTheChat() throws Exception {
        ItemDetailsActivity activity = detail("201");
        activity.findViewById(R.id.tv_whatsapp).performClick();
        // With no app for the chat link, the tap shows a toast and starts nothing.
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
        // Once an https VIEW handler exists in package com.whatsapp, the same tap targets that
        // package and puts the item's number in the link.
        install("com.whatsapp", Intent.ACTION_VIEW, "https", null);
        activity.findViewById(R.id.tv_whatsapp).performClick();
        Intent chat = nextStarted(activity);
        assertEquals("com.whatsapp", chat.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=9800000201", chat.getDataString());
    }
}
