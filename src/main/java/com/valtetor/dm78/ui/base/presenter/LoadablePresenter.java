/*
 * Presenter base that holds a BaseView, a Context resolved from it (a Fragment's activity, or else
 * the view itself as an Activity), an Rx subscription group and paging counters. detachView drops
 * the view and then unsubscribes the group if one has been created.
 */
package com.valtetor.dm78.ui.base.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.valtetor.dm78.ui.base.helper.BaseView;

import rx.subscriptions.CompositeSubscription;

public class LoadablePresenter<V extends BaseView> {

  protected CompositeSubscription subscriptions;
  protected Context context;
  protected V view;

  private Boolean firstPage = true;

  protected int currentPage = 0;
  protected int pageSize = 10;

  public LoadablePresenter(V view) {
    this.view = view;
    this.resolveContext();
  }

  private void resolveContext() {

    if (view instanceof Fragment) {
      context = ((Fragment) view).getActivity();
    } else {
      context = (Activity) view;
    }
  }

  /**
   * Returns true only on the first call with refresh false, and that call also clears firstPage.
   * Any call with refresh true, and any later call, returns false; for example, two calls with
   * false give true and then false.
   */
  protected Boolean shouldLoad(Boolean refresh) {
    Boolean shouldload = false;
    if (!refresh && !firstPage) {
      shouldload = false;
    }
    if (!refresh && firstPage) {
      firstPage = false;
      shouldload = true;
    }
    return shouldload;
  }

  protected void unsubscribe() {
    if (subscriptions != null) {
      subscriptions.unsubscribe();
    }
  }

  public void detachView() {
    view = null;
    unsubscribe();
  }
}
