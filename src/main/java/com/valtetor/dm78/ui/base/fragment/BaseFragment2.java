/*
 * Base for fragments that inflate their content from a layout id supplied by the subclass and run
 * setup in two steps: initView calls the subclass hook initView2 first, then onInit. The host
 * activity is stored only when it is a BaseActivity, so activity stays null for any other host.
 */
package com.valtetor.dm78.ui.base.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtetor.dm78.ui.base2.BaseActivity;
import com.valtetor.dm78.ui.base.helper.BaseView;

public abstract class BaseFragment2 extends BaseFragment implements BaseView {
    protected Activity activity;

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void initView() {
        initView2();
        onInit();
    }

    protected abstract void initView2();

    public abstract int getLayoutId();

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof BaseActivity) {
            this.activity = activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * 初始化基本数据
     */
    public void onInit() {

    }

}
