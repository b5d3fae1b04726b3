/*
 * Supplies a list of fragments to a pager by position, reporting zero pages when the list is null.
 */
package net.zennoria.artedu.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MsgFragmentPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    public MsgFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so changes to it are seen the next time the count is
        // read.
        this.fragments=fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments == null ? null : fragments.get(position);
    }
}
