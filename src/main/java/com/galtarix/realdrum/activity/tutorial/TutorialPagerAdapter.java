/*
 * Supplies fragments to the tutorial ViewPager from two parallel lists kept in insertion order.
 * addPage appends one fragment and its title, and getCount, getItem and getPageTitle index into
 * those lists by position.
 */
package com.galtarix.realdrum.activity.tutorial;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TutorialPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments = new ArrayList<>();
    List<String> titles = new ArrayList<>();

    public TutorialPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // The count comes from titles. It matches fragments because addPage is the only place
        // either list grows.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (titles.get(position));
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance stored by addPage rather than creating a new fragment.
        return (fragments.get(position));
    }

    public void addPage(Fragment newFragment, String pageTitle) {
        fragments.add(newFragment);
        titles.add(pageTitle);
    }
}
