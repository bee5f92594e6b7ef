/*
 * Wraps a fixed list of fragments and an optional title array for a ViewPager. It uses the
 * resume-only-current behaviour that DHCC_BasePageFragment relies on for its lazy load.
 */
package com.belrovio.base;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment, titled from the array at the same index. Only the shown page is resumed,
 * so each page's lazyInitData runs when it is first shown.
 */
public class DHCC_BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held, not copied; a change to it shows only after notifyDataSetChanged.
     */
    private final List<? extends Fragment> fragments;
    private final String[] titles;

    public DHCC_BaseFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when it has no fragment for the position yet, and
        // then keeps the returned instance.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Missing titles read as empty: with null titles, or two titles and three fragments,
        // position 2 gets "".
        return titles == null || position >= titles.length ? "" : titles[position];
    }
}
