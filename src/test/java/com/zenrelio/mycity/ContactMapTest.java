/*
 * Checks the enquiry form and the map hand-off under Robolectric. contact() opens the enquiry
 * screen for item 201, fills the three fields and presses send. The sent case waits for the screen
 * to finish and then finds the enquiry among the server's records, while the refused cases must
 * leave the record count unchanged. The two map cases differ only in whether an app that takes geo
 * links is installed.
 */
package com.zenrelio.mycity;

import android.content.Intent;
import android.widget.EditText;

import com.zenrelio.ContactActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactMapTest extends AppTest {

    private static ContactActivity contact(String name, String mobile, String message) {
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class,
                new Intent(context(), ContactActivity.class).putExtra("id", "201")).setup().get();
        ((EditText) activity.findViewById(R.id.name)).setText(name);
        ((EditText) activity.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.message)).setText(message);
        activity.findViewById(R.id.send).performClick();
        return activity;
    }

    // The enquiry about item 201 reaches the server; "Enquiry sent" and the screen closes.
    @Test
    public void enquiryIsSent() throws Exception {
        final ContactActivity activity = contact("Asha", "9800000999", "Need a table");
        // Finishing is the sign that the reply was handled; waitFor keeps running the main looper
        // until then.
        waitFor(activity::isFinishing);
        assertEquals("Enquiry sent", ShadowToast.getTextOfLatestToast());
        assertTrue(server.records.contains("enquiry id=201 name=Asha mobile=9800000999 message=Need a table"));
    }

    // Rule (17): an empty or blank field is refused with a message; nothing is sent (1 s for a stray reply to close the screen).
    @Test
    public void enquiryWithAnEmptyFieldIsRefused() throws Exception {
        int before = server.records.size();
        // One case per field: an empty name, a mobile made only of spaces, which is refused as
        // blank, and an empty message.
        ContactActivity[] refused = {contact("", "9800000999", "Hi"), contact("Asha", "  ", "Hi"), contact("Asha", "9800000999", "")};
        long end = System.currentTimeMillis() + 1000;
        // Runs the looper for a fixed second, because success here means that nothing happens, and
        // waitFor cannot wait for that.
        while (System.currentTimeMillis() < end) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("Please fill all the fields", ShadowToast.getTextOfLatestToast());
        // Three toasts, one for each refused form.
        assertEquals(3, ShadowToast.shownToastCount());
        for (ContactActivity activity : refused) {
            assertFalse(activity.isFinishing());
        }
        // The server recorded nothing while the refused forms ran.
        assertEquals(before, server.records.size());
    }

    // The map app opens at lat/lng labelled with the name; the screen closes.
    @Test
    public void mapOpensThePlace() throws Exception {
        // Registers an app that takes VIEW for geo links; without it nothing resolves, as the next
        // test shows.
        ItemTest.install("com.maps", Intent.ACTION_VIEW, "geo", null);
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class, new Intent(context(), MapsActivity.class)
                .putExtra("lat", "26.91").putExtra("lng", "75.78").putExtra("name", "Sagar Thali")).setup().get();
        Intent map = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The space in the label is encoded as %20, and the coordinates appear both in the path
        // and in the query.
        assertEquals("geo:26.91,75.78?q=26.91,75.78(Sagar%20Thali)", map.getDataString());
        assertTrue(activity.isFinishing());
    }

    // Rule (18): without a map app, a toast and the screen closes.
    @Test
    public void mapWithoutMapAppToasts() {
        MapsActivity activity = Robolectric.buildActivity(MapsActivity.class, new Intent(context(), MapsActivity.class)
                .putExtra("lat", "26.91").putExtra("lng", "75.78").putExtra("name", "Sagar Thali")).setup().get();
        assertNull(nextStarted(activity));
        assertEquals("No map app found", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
