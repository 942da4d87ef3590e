/*
 * Adds to BaseView a callback for failed network calls that carry a server response, and a Context
 * getter.
 */
package com.valtetor.dm78.ui.base.helper;

import android.content.Context;

import com.valtetor.dm78.bean.ResultResponse;

public interface NetworkView extends BaseView{

  void onNetFailed(ResultResponse response);
  Context getContext();

}
