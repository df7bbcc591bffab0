/*
 * Feeds a ViewPager fixed lists of order fragments and their tab titles, matched by index.
 */
package com.telvora.working.lock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.telvora.working.lock.fragment.OrderFragment;

import java.util.List;

public class OrderVPAdapter extends FragmentPagerAdapter{


    private List<String> list;
    private List<OrderFragment> listFragment;

    public OrderVPAdapter(FragmentManager fm, List<String> list, List<OrderFragment> listFragment) {
        super(fm);
        this.list=list;
        this.listFragment=listFragment;
    }

    @Override
    public int getCount() {
        // The page count comes from the fragment list, so the title list must be at least as long
        // or getPageTitle throws.
        return listFragment.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's existing fragment instances. FragmentPagerAdapter calls this only
        // when it holds no fragment for that page yet.
        return listFragment.get(position);
    }
}
