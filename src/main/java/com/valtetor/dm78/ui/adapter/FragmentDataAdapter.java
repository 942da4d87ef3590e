/*
 * Supplies a ViewPager with BaseFragment pages from a list that can be swapped out, plus optional
 * page titles. setDataList replaces the list and calls notifyDataSetChanged, after which
 * getItemPosition decides which existing pages stay; getCount reports zero until a list has been
 * set.
 */
package com.valtetor.dm78.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.valtetor.dm78.ui.base.fragment.BaseFragment;
import com.valtetor.dm78.utils.TLog;

import java.util.List;

public class FragmentDataAdapter extends FragmentStatePagerAdapter {
    protected List<BaseFragment> dataList;
    protected String tag = getClass().getSimpleName();

    private List<String> titles;


    public FragmentDataAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int arg0) {
        return getDataItem(arg0);
    }

    public List<String> getTitles() {
        return titles;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list are seen by getCount and
     * getItem; notifyDataSetChanged must be called again after such edits for the pager to
     * re-query positions.
     */
    public void setDataList(List<BaseFragment> data) {
        this.dataList = data;
        TLog.e(tag, "dataList.size() : "+this.dataList.size());
        this.notifyDataSetChanged();
    }


    public BaseFragment getDataItem(int position) {
        return dataList.get(position);
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Matching is by identity. A page keeps its place after notifyDataSetChanged only if the
        // same fragment instance is still in dataList. Otherwise POSITION_NONE drops it.
        for (int i = 0; i < dataList.size(); i++) {
            if (object == dataList.get(i)) {
                return i;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // A missing or empty title list falls back to the base adapter's title; otherwise titles
        // are indexed by page position, so the list needs at least getCount() entries.
        if (titles == null || titles.size() == 0) {
            return super.getPageTitle(i);
        }
        return titles.get(i);
    }
}
