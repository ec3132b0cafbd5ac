/*
 * Robolectric tests of the terms gate at start and of the main screen's bottom navigation. The
 * flag under Agree_terms_condtions in AppSession decides the first screen. While it reads "", the
 * main activity finishes and starts TermsAndConditions. After Agree writes "true", a new main
 * activity stays open on the news screen, which is why the navigation test calls agreeTerms()
 * first.
 */
package com.zenrelio.mycity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.zenrelio.fragment.BusinessFragment;
import com.zenrelio.fragment.CartFragment;
import com.zenrelio.fragment.NewsFragment;
import com.zenrelio.mycity.common.AppSession;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /**
     * Returns the fragment in the container view, which is the screen the navigation last chose.
     */
    private static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    // The first start shows the terms; Agree stores the flag and opens the main screen.
    @Test
    public void termsGateTheFirstStart() {
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without the flag, the main activity finishes at once instead of showing its screens.
        assertTrue(first.isFinishing());
        Intent terms = nextStarted(first);
        assertEquals(TermsAndConditions.class.getName(), terms.getComponent().getClassName());

        TermsAndConditions termsActivity = Robolectric.buildActivity(TermsAndConditions.class, terms).setup().get();
        termsActivity.findViewById(R.id.agreeTandC).performClick();
        // The flag is stored as the string "true", not as a boolean.
        assertEquals("true", AppSession.getValue(context(), "Agree_terms_condtions"));
        assertEquals(MainActivity.class.getName(), nextStarted(termsActivity).getComponent().getClassName());
        assertTrue(termsActivity.isFinishing());

        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(later.isFinishing());
        assertTrue(shown(later) instanceof NewsFragment);
    }

    @Test
    public void termsBackArrowClosesWithoutAgreeing() {
        TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class).setup().get();
        terms.findViewById(R.id.img_back).performClick();
        assertTrue(terms.isFinishing());
        // The back arrow leaves the flag unset, and it reads back as "".
        assertEquals("", AppSession.getValue(context(), "Agree_terms_condtions"));
    }

    // The bottom navigation switches between the three screens.
    @Test
    public void navigationSwitchesScreens() {
        agreeTerms();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.navigation_business).performClick();
        // Clicks commit fragment changes asynchronously; running them now lets findFragmentById
        // see the new fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof BusinessFragment);
        activity.findViewById(R.id.navigation_rates).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof CartFragment);
        activity.findViewById(R.id.navigation_news).performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof NewsFragment);
    }
}
