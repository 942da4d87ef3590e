/*
 * Holds a view and derives a Context from it: a Fragment's activity, or else the view cast to
 * Activity, which throws ClassCastException for any other non-null view type.
 */
package com.valtetor.dm78.ui.base.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

public class BasePresenter<T> {

  public T view;
  protected Context context;
  public String tag = getClass().getSimpleName();

  public BasePresenter(T view) {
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
}
