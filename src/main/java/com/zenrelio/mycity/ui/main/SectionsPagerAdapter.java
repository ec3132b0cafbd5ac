/*
 * Supplies the pages of a tabbed pager. The page count and each title come from
 * BusinessFragment.CatList, and page n is a PlaceholderFragment for position n, so tab titles and
 * page contents stay aligned by index.
 */
package com.zenrelio.mycity.ui.main;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.zenrelio.fragment.BusinessFragment;
import com.zenrelio.mycity.R;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.cinema, R.string.garments, R.string.mobile_gallery,
            R.string.krishi, R.string.electrician, R.string.stashnary, R.string.medical, R.string.gift, R.string.coaching, R.string.sten_shop,
            R.string.plastic_center, R.string.tifin, R.string.jcb};
    private final Context mContext;

    public SectionsPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        Log.d("Called ", "Business list Adapter " + position);
        // FragmentPagerAdapter keeps the fragments it creates and calls getItem only for a
        // position that has none yet.
        return PlaceholderFragment.newInstance(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return BusinessFragment.CatList.get(position).getName();
    }

    @Override
    public int getCount() {
        // CatList must be filled before the pager is bound, and an empty list gives no pages.
        return BusinessFragment.CatList.size();
    }
}
