// Stand-in for multipleimageselect (com.darsh.multipleimageselect:multipleimageselect:1.0.5), which no registry
// here serves: only the members this app calls.
package com.darsh.multipleimageselect.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** Base of the grid adapters: holds the items and the cell size that subclasses apply in getView. */
public abstract class CustomGenericAdapter<T> extends BaseAdapter {
    protected ArrayList<T> arrayList;
    protected Context context;
    protected LayoutInflater layoutInflater;

    /** Width and height of a grid cell in pixels, set by {@link #setLayoutParams(int)}. */
    protected int size;

    public CustomGenericAdapter(Context context, ArrayList<T> arrayList) {
        this.arrayList = arrayList;
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public T getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Sets the cell size and redraws the grid. */
    public void setLayoutParams(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    /** Drops the references to the items and the context (the screen is going away). */
    public void releaseResources() {
        arrayList = null;
        context = null;
    }
}
