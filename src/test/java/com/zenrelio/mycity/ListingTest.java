/*
 * Robolectric tests for the business listings list and its detail screen. listings() opens the
 * business screen through BusinessTest and waits for four rows. It keeps that list in the shared
 * static rows and then drains the started intents, so every test begins with an empty queue. tap()
 * and detail() act on the stored list, and the tests read back the started intents, toasts and
 * view visibilities. permission() changes CALL_PHONE on the application between taps, which drives
 * both branches of the call action.
 */
package com.zenrelio.mycity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenrelio.ContactActivity;
import com.zenrelio.mycity.adapter.ListingAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ListingTest extends AppTest {

    /**
     * Set by listings() and read by tap(), so tap() and detail() need listings() to have run first
     * in the same test.
     */
    static RecyclerView rows;

    static MainActivity listings() throws Exception {
        MainActivity a = BusinessTest.business();
        rows = a.findViewById(R.id.recycler_view);
        // tap() reads children by index, and getChildAt returns null for an index past the child
        // count, so the rows must be bound before any tap.
        waitForRows(rows, 4);
        // Clears intents started while opening, such as permission requests, so the next
        // nextStarted() returns the one a tap starts.
        drain(a);
        return a;
    }

    /**
     * A view id of 0 clicks the whole row, and any other id clicks that child of the row; row
     * counts laid-out children, not adapter positions.
     */
    static void tap(int row, int view) {
        View v = rows.getChildAt(row);
        (view == 0 ? v : v.findViewById(view)).performClick();
    }

    static ListingDetailActivity detail(MainActivity a, int row) {
        tap(row, 0);
        // The row tap must have started the detail activity; its intent, extras included, is then
        // used to build and run the detail.
        Intent intent = nextStarted(a);
        assertEquals(ListingDetailActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ListingDetailActivity.class, intent).setup().get();
    }

    /** Drops the started intents so far (permission requests included). */
    static void drain(Activity a) {
        // The body is empty on purpose: each call pops one started intent, and the loop ends at
        // the first null.
        while (nextStarted(a) != null) {
        }
    }

    /**
     * Gives View.VISIBLE, INVISIBLE or GONE for the view with that id.
     */
    static int shown(ListingDetailActivity d, int id) {
        return d.findViewById(id).getVisibility();
    }

    /**
     * The grant is set on the application, so it holds for every activity of the test until
     * changed again.
     */
    static void permission(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
    }

    // A row's e-mail opens a chooser, its number calls, its address opens the map, the row opens the detail.
    @Test
    public void rowActions() throws Exception {
        MainActivity a = listings();
        // Granted before the number is tapped, because without CALL_PHONE the call intent is not
        // started, as the next test shows.
        permission(true);
        tap(0, R.id.email);
        Intent chooser = nextStarted(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in its EXTRA_INTENT extra.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"sagar@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        tap(0, R.id.contact);
        Intent call = nextStarted(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9800000101", call.getDataString());
        tap(0, R.id.address);
        Intent map = nextStarted(a);
        assertEquals(MapsActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates travel as strings under the extras lat and lng, next to the name.
        assertEquals(Arrays.asList("26.91", "75.78", "Hotel Sagar"),
                Arrays.asList(map.getStringExtra("lat"), map.getStringExtra("lng"), map.getStringExtra("name")));
        tap(0, 0);
        Intent open = nextStarted(a);
        assertEquals(ListingDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Arrays.asList("101", "V1", "Hotel Sagar", "1200", "12 Station Road", "26.91"),
                Arrays.asList(open.getStringExtra("id"), open.getStringExtra("vender_id"), open.getStringExtra("heading"),
                        open.getStringExtra("price"), open.getStringExtra("permanent_address"), open.getStringExtra("latitude")));
        // Opening the row also fills the adapter's static image_array: the row's own image first,
        // then two more.
        assertEquals(Arrays.asList("http://127.0.0.1:9/l101.jpg", "http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.jpg"),
                ListingAdapter.image_array);
    }

    // ListingAdapter: no call without CALL_PHONE, no map without a latitude, no chooser without an e-mail.
    @Test
    public void rowActionsNeedPermissionLatitudeAndEmail() throws Exception {
        MainActivity a = listings();
        permission(false);
        tap(0, R.id.contact);
        // Without the permission, tapping the number shows it in a toast instead of calling.
        assertEquals("Call on 9800000101", ShadowToast.getTextOfLatestToast());
        tap(1, R.id.address);
        tap(1, R.id.email);
        // One null check covers all three taps, since listings() drained the queue beforehand:
        // none of them started an intent.
        assertNull(nextStarted(a));
    }

    // The detail shows the listing's fields, price, image pager with dots, products grid, and its actions.
    @Test
    public void detailShowsTheListing() throws Exception {
        ListingDetailActivity d = detail(listings(), 0);
        // Opening the detail asks for CALL_PHONE straight away.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(d).getLastRequestedPermission().requestedPermissions[0]);
        RecyclerView products = d.findViewById(R.id.product_recycle);
        waitForRows(products, 2);
        // The products grid uses two columns.
        assertEquals(2, ((GridLayoutManager) products.getLayoutManager()).getSpanCount());
        // texts() lists the detail's texts in view order. The first three are indicator dots, one
        // per image, and the empty string is a field that has no text.
        assertEquals(Arrays.asList("\u25CF", "\u25CF", "\u25CF", "Hotel Sagar", "2026-12-01 09:30:00", "", "Price: Rs. 1200", "Ramesh", "9800000101",
                "Station Road", "स्थायी पता : 12 Station Road", "Veg meals", "WhatsApp", "Send enquiry", "Thali", "Lassi"),
                texts((View) d.findViewById(R.id.usernameTextView).getParent()));
        assertEquals(View.GONE, shown(d, R.id.profileImageView));
        // One indicator dot per pager image, three for this listing.
        assertEquals(3, ((ViewGroup) d.findViewById(R.id.indicator)).getChildCount());

        permission(true);
        // Drops the CALL_PHONE request made at start, so each click below is matched with its own
        // intent.
        drain(d);
        d.findViewById(R.id.mobile).performClick();
        assertEquals("tel:9800000101", nextStarted(d).getDataString());
        d.findViewById(R.id.address).performClick();
        assertEquals("26.91", nextStarted(d).getStringExtra("lat"));
        d.findViewById(R.id.tv_contact).performClick();
        Intent enquiry = nextStarted(d);
        assertEquals(ContactActivity.class.getName(), enquiry.getComponent().getClassName());
        assertEquals("101", enquiry.getStringExtra("id"));
        d.findViewById(R.id.tv_whatsapp).performClick();
        // No app answers the messaging intent in the test, so the detail reports that in a toast.
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        // Registers one activity for plain-text ACTION_SEND so the share button has a target; the
        // shared intent is then read from the chooser's EXTRA_INTENT.
        Intent plain = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new android.content.pm.ActivityInfo();
        app.activityInfo.packageName = "share.app";
        app.activityInfo.name = "Share";
        shadowOf(d.getPackageManager()).addResolveInfoForIntent(plain, app);
        d.findViewById(R.id.shareProfile).performClick();
        Intent share = nextStarted(d).getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the heading, a blank line and the app's store link.
        assertEquals("Hotel Sagar\n\nhttps://play.google.com/store/apps/details?id=com.zenrelio.mycity",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // ListingDetailActivity: "0"/empty price, "0" address and "null"/empty rows hidden; one image shown alone with its popup.
    @Test
    public void detailHidesMissingValuesAndShowsASingleImage() throws Exception {
        MainActivity a = listings();
        // Row 1 is the listing whose price and address are "0" and whose other rows are empty or
        // "null".
        ListingDetailActivity milan = detail(a, 1);
        for (int id : new int[]{R.id.price_layout, R.id.address_layout, R.id.pwemanent_address_layout, R.id.tv_whatsapp,
                R.id.tv_contact, R.id.profile_layout}) {
            assertEquals(View.GONE, shown(milan, id));
        }
        // Row 2 has a single image, so the pager is hidden and the image view is shown instead.
        ListingDetailActivity mobiles = detail(a, 2);
        assertEquals(View.GONE, shown(mobiles, R.id.price_layout));
        assertEquals(View.GONE, shown(mobiles, R.id.adapter_view));
        assertEquals(View.VISIBLE, shown(mobiles, R.id.profileImageView));
        permission(false);
        drain(mobiles);
        mobiles.findViewById(R.id.mobile).performClick();
        mobiles.findViewById(R.id.address).performClick();
        // With CALL_PHONE denied, and with this listing lacking what the map needs, neither click
        // started an intent.
        assertNull(nextStarted(mobiles));
        mobiles.findViewById(R.id.profileImageView).performClick();
        // Clicking the lone image opens a popup window with it.
        assertEquals(true, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
