/*
 * Presenter bound to the empty secondary-login view. It adds no requests or state beyond what
 * BasePresenter provides.
 */
package com.valtetor.dm78.ui.login.presenter;

import com.valtetor.dm78.ui.base.presenter.BasePresenter;
import com.valtetor.dm78.ui.login.view.LoginContract;

public class SecondaryLoginPresenter extends BasePresenter<LoginContract.SecondaryLoginView> {
    public SecondaryLoginPresenter(LoginContract.SecondaryLoginView view) {
        super(view);
    }
}
