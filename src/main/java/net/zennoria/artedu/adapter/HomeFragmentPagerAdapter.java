/*
 * Supplies ViewPager pages from a list of fragments with optional titles. A null fragment list
 * gives zero pages, and with no titles the default page title is used. The setters replace the
 * lists without notifying the pager, so the caller must trigger any refresh.
 */
package net.zennoria.artedu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<CharSequence> titles;

    public HomeFragmentPagerAdapter(FragmentManager fm, List<Fragment> data) {
        // Delegates with null titles, so getPageTitle falls back to the superclass.
        this(fm, data, null);
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public void setTitles(List<CharSequence> titles) {
        this.titles = titles;
    }

    public HomeFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<CharSequence> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only for a position whose fragment it has not already
        // added. A replaced list therefore does not swap pages already created.
        return fragments == null ? null : fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // When titles are given, the list needs an entry for every page. A shorter list throws
        // from get.
        if(titles == null || titles.size()==0){
            return super.getPageTitle(position);
        }

        return titles.get(position);
    }
}
