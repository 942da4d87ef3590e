/*
 * Keeps a process-wide record of open activities in one static stack, so code anywhere can finish
 * one, several, all, or all but the newest of them. Activities are pushed by addActivity, and the
 * newest is the last element. The finishing methods call Activity.finish. All of them except
 * finishNotLastActivity also drop the finished entries from the stack. removeActivity drops an
 * entry without finishing it.
 */
package com.valtetor.dm78.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valtetor.dm78.ui.login.view.activity.LoginNewActivity;

import java.util.Iterator;
import java.util.Stack;

public class AppActivityManager {

    /**
     * Static, so every caller shares it whatever the instance; index 0 holds the oldest activity
     * and the last element the newest.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static AppActivityManager instance;

    private AppActivityManager() {
    }

    /**
     * 获取AppManager实例
     */
    public static AppActivityManager getAppManager() {
        // Created lazily on first call without locking; the instance holds no state of its own,
        // since the stack is static.
        if (instance == null) {
            instance = new AppActivityManager();
        }
        return instance;
    }

    /**
     * 退出应用程序
     */
    public void AppExit(Context context) {
        try {
            // An exception thrown while finishing is caught and ignored, so exiting never
            // propagates it to the caller.
            finishAllActivity();
        } catch (Exception e) {
        }
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Throws NoSuchElementException when the stack is empty, unlike finishActivity(), which
        // checks the size first.
        return activityStack.lastElement();
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishActivity() {
        if (activityStack.size() > 0) {
            Activity activity = activityStack.lastElement();
            if (activity != null) {
                // Stack.remove(Object) drops the first equal entry, so if the same activity was
                // added twice the older copy is the one removed.
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        this.finishActivity(activity, true);
    }

    public void finishActivity(Activity activity, boolean isNeedPop) {
        if (activity != null) {
            if (isNeedPop) {
                activityStack.remove(activity);
            }
            activity.finish();
        }
    }

    public void finishActivity(Class<?> cls) {
        Activity found = null;
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                // Passing false leaves the stack untouched during the for-each walk; removing here
                // would make the iterator throw ConcurrentModificationException on its next step.
                this.finishActivity(activity, false);
                found = activity;
            }
        }
        if (found != null) {
            // Every match found is removed from the stack once the walk has ended.
            Iterator<Activity> it = activityStack.iterator();
            while (it.hasNext()) {
                if (it.next().getClass().equals(cls)) {
                    it.remove();
                }
            }
        }
    }

    /**
     * 结束不是最后一个activity
     */
    public void finishNotLastActivity() {
        // Stops one short of the top, so the newest activity stays open; the finished ones are
        // left in the stack.
        int stackSize = activityStack.size() - 1;
        for (int i = 0; i < stackSize; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivitys(Class<?>... clses) {
        @SuppressWarnings("rawtypes")
        Iterator it = activityStack.iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            for (Class cls : clses) {
                if (activity.getClass().equals(cls)) {
                    activity.finish();
                    it.remove();
                    // Stops checking further classes once one matches, so an activity is finished
                    // and removed only once even if its class is listed twice.
                    break;
                }
            }

        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivity() {
        // The size is read once before the loop, and the stack is emptied only after every entry
        // has been finished.
        for (int i = 0, size = activityStack.size(); i < size; i++) {
            if (activityStack.get(i) != null) {
                activityStack.get(i).finish();
            }
        }
        activityStack.clear();
    }

    /**
     * 结束所有登录 相关界面 ，跳转到主界面
     */
    public void finishAllLoginActivity(Context context) {

        // Finishes and removes every LoginNewActivity in the stack; the main screen opens only if
        // that leaves the stack empty, so context is used only in that case.
        AppActivityManager.getAppManager().finishActivity(LoginNewActivity.class);

        // 堆栈中已没有界面时，打开主界面
        if (AppActivityManager.getAppManager().getActivityStackSize() == 0) {
            DIntent.showMainActivity(context);
        }
    }

    public Activity getActivity4This(Class cls) {
        // Walks from the bottom, so it returns the oldest match, or null when none matches; exact
        // class equality means subclasses do not match.
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;

    }

    /**
     * 获取堆栈中Activity的数量
     */
    public int getActivityStackSize() {
        return activityStack.size();
    }

    public void printAllActivitys() {
        Log.e("AppActivityManager", "Stack Count=" + activityStack.size());
        for (Activity activity : activityStack) {
            Log.e("AppActivityManager", "Activity Name=" + activity.getClass().getName());
        }
    }

    /**
     * 移除指定的Activity
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

}
