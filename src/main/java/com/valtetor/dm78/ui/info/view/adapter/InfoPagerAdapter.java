/*
 * Pages a caller-supplied list of info child fragments, giving each the nav entry at the same
 * position and using that entry's name as the tab title. Pages leaving the pager are hidden rather
 * than detached, and instantiateItem shows them again, so a fragment stays added once created.
 * setFragments must run before the pager asks for items; until then the count is 0.
 */
package com.valtetor.dm78.ui.info.view.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valtetor.dm78.bean.InfoEntity2;
import com.valtetor.dm78.ui.info.view.fragment.InfoChildFragment;

import java.util.List;

public class InfoPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<InfoChildFragment> fragments;
    private List<InfoEntity2.DataBean.NavBean> navItems;
    private InfoChildFragment primaryFragment;

    public InfoPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    @Override
    public Fragment getItem(int position) {
        InfoChildFragment fragment = fragments.get(position);
        // When navItems is set, it must be at least as long as fragments, because the same
        // position indexes both lists.
        if (navItems != null) {
            fragment.setNavBean(navItems.get(position));
        }
        return fragment;
    }

    public Fragment addFragment(ViewGroup container, int position) {
        // The superclass reuses the fragment already added under this position's tag or calls
        // getItem for a new one. The show then undoes any hide left by destroyItem.
        InfoChildFragment fragment = (InfoChildFragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }

    public void setNavItems(List<InfoEntity2.DataBean.NavBean> navItems) {
        this.navItems = navItems;
    }

    public void setFragments(List<InfoChildFragment> fragments) {
        this.fragments = fragments;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        InfoChildFragment fragment = fragments.get(position);
        // The superclass is not called, so the fragment is not detached. It is only hidden.
        fragmentManager.beginTransaction().hide(fragment).commit();
    }

    @Override
    public int getCount() {
        if (fragments == null || fragments.size() == 0) {
            return 0;
        }
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Tabs get an empty title until nav items with entries are supplied.
        if (navItems == null || navItems.size() == 0) {
            return "";
        }
        return navItems.get(position).getName();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return addFragment(container,position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the fragment the pager currently treats as primary before the superclass updates
        // it.
        primaryFragment = (InfoChildFragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
