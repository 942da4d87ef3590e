package com.valtetor.dm78.ui.login.view.activity;

import android.view.View;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.ui.base2.BaseActivity;
import com.valtetor.dm78.ui.login.view.LoginContract;
import com.valtetor.dm78.ui.login.presenter.SecondaryLoginPresenter;

import java.util.HashMap;

/**
 * Login screen with one button. The activity passes itself to the presenter as the SecondaryLoginView the
 * presenter reports back to.
 */
public final class OneKeyLoginActivity extends BaseActivity implements LoginContract.SecondaryLoginView {

    public SecondaryLoginPresenter presenter;

    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_one_key_login;
    }

    @Override
    public void initView() {
        this.presenter = new SecondaryLoginPresenter(this);
        // The one-key login button has no action yet
        ((TextView) this.findCachedView(R.id.con_one_key_login)).setOnClickListener(view -> {
        });
    }

    /**
     * Creates the cache on first use and keeps each looked-up view by id, so later calls skip
     * findViewById. A null result is stored too, so a missing id is searched again on every call.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }
}
