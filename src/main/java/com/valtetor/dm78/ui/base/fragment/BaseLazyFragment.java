/*
 * Fragment base that holds back its data load until three flags are set: the view exists
 * (onViewCreated), setup has run (onInit), and the fragment is visible to the user
 * (setUserVisibleHint true). Each of these callbacks sets its flag and calls tryLazyLoad, so the
 * load fires from whichever one arrives last. onStop also records when the whole app goes to the
 * background. On return, onResume either refreshes the visible fragment or, after an hour or more
 * away, restarts at the main activity.
 */
package com.valtetor.dm78.ui.base.fragment;

import android.os.Bundle;
import android.view.View;

import com.valtetor.dm78.common.debounce.FragmentListener;
import com.valtetor.dm78.utils.AppActivityManager;
import com.valtetor.dm78.utils.DIntent;
import com.valtetor.dm78.utils.JudgeUtils;
import com.valtetor.dm78.utils.TLog;

/**
 * 懒加载的 Fragment：控件创建、对用户可见且已初始化后才加载数据
 */
public abstract class BaseLazyFragment extends BaseFragment2 {

    private boolean isViewCreated;//控件是否已经初始化了

    protected boolean isUIVisible;// Fragment UI 对用户是否可见

    private boolean isInit;
    private boolean fromBackground;

    /**
     * Static, so one timestamp is shared by every instance of every subclass: the last fragment
     * stopped in the background sets it, and any fragment's onCreate resets it to 0.
     */
    private static long backgroundTime;


    private FragmentListener lazyLoadListener;
     protected void onVisibleLazyLoad(){
         TLog.e("TAG1" , " BaseLazyFragment onPerVisibleLazyLoadData");
    }


    protected void onInvisible() {
        TLog.e("TAG1", " BaseLazyFragment onInvisible"+getClass().getName());

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With 0 stored, a fragment that is still flagged fromBackground sees a huge elapsed time
        // on its next onResume and takes the restart path.
        backgroundTime = 0;
    }

    @Override
    public void onResume() {
        super.onResume();

        //显示刷新数据
        if (fromBackground) {
            TLog.i(getClassName(), "从后台切换到前台了,刷新可见界面的数据");
            if(getUserVisibleHint()) {
                // 1000 * 60 * 60 is 3,600,000 ms, one hour. For example, 20 minutes in the
                // background leads to onRefreshData, while 90 minutes clears the activity stack
                // and opens the main activity.
                if((System.currentTimeMillis() - backgroundTime) < 1000 * 60 * 60){
                    onRefreshData();
                }else {
                    AppActivityManager.getAppManager().finishAllActivity();
                    DIntent.showMainActivity(getActivity());
                }
            }
        }
        // Cleared after every resume, so a later resume that did not follow a trip to the
        // background does not refresh again.
        fromBackground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        //切换到后台
        if (JudgeUtils.isApplicationBroughtToBackground(getContext())) {
            TLog.i(getClassName(), "后台了...");
            fromBackground = true;
            backgroundTime = System.currentTimeMillis();
        } else {
            TLog.i(getClassName(), "木有后台");
            fromBackground = false;
        }
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TLog.i("BaseLazyFragment", "onViewCreated");
        isViewCreated = true;
         tryLazyLoad();
    }


    @Override
    public void onInit() {
        super.onInit();
        isInit = true;
            tryLazyLoad();
    }

    @Override
    protected void initView2() {

    }

    private void tryLazyLoad() {
        // After a full load the second branch leaves isViewCreated false. A later
        // setUserVisibleHint(true) therefore lands here, calling onVisibleLazyLoad each time the
        // page becomes visible again, but without notifying the listener or setting up the status
        // bar.
        if (!isViewCreated && isUIVisible && isInit) {
            onVisibleLazyLoad();
            TLog.e(getClassName(), "!isViewCreated && isUIVisible && isInit  onPerVisibleLazyLoadData");
        }


        if (isViewCreated && isUIVisible && isInit) {
            // Clearing the flag limits the full load to one run per created view; a new
            // onViewCreated sets it again.
            isViewCreated = false;
            TLog.i("BaseLazyFragment", "lazyload");
            notifyLazyLoad();
            TLog.e(getClassName(), "isViewCreated = false   isUIVisible && isInit  onPerVisibleLazyLoadData");
            if (shouldInitStatusBar()) {
                initStatusBar();
            }
            onVisibleLazyLoad();
            // Reset so that another setUserVisibleHint(true) is needed before either branch can
            // run again.
            isUIVisible = false;
        }
    }

    /**
     * setUserVisibleHint 可能在视图创建和初始化之前就执行，
     * 所以在 onViewCreated 和 onInit 中会再判断一次
     * isInit 是初始化flag
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        TLog.i("BaseLazyFragment", "setUserVisibleHint isVisibleToUser=" + isVisibleToUser);

        if (isVisibleToUser ) {
            isUIVisible = true;
            tryLazyLoad();
        } else {
            isUIVisible = false;
            onInvisible();
        }
   }


    protected void onRefreshData() {
        //刷新
    }


    protected void notifyLazyLoad() {
        if (lazyLoadListener != null) {
            lazyLoadListener.onFragmentChanged(this);
        }
    }

}
