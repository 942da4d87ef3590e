/*
 * Pages through a list of fragments supplied by setFragments, and the pager asks it for the count
 * and for the fragment at each position. Until setFragments is called the count is zero. A null
 * list passed to setFragments is stored as an empty one, so the count stays zero.
 */
package com.valtetor.dm78.ui.splash.view.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SplashPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> fragments;
    public SplashPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void setFragments(List<Fragment> fragmentsList) {
        this.fragments = fragmentsList == null ? new ArrayList<>() : fragmentsList;
    }

    @Override
    public int getCount() {
        return fragments == null || fragments.size() == 0 ? 0 : fragments.size();
    }
}
