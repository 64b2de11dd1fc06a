/*
 * Keeps fragments in a list in the order they were added and serves them to a ViewPager by index.
 * The adapter never calls notifyDataSetChanged itself, so every addFragment call should come
 * before the pager first reads getCount.
 */
package app.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages in the order they were added. The one-argument constructor keeps setUserVisibleHint
 * calls, which some list fragments load from.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Null for an index outside the pages.
     */
    public Fragment getFragment(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public Fragment getItem(int position) {
        // Unlike getFragment, an index out of range throws here.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
