package com.valtetor.dm78.ui.mine.message.presenter;

import com.valtetor.dm78.bean.AtUserModel;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.ui.base.presenter.BasePresenter;
import com.valtetor.dm78.ui.mine.message.presenter.view.AtUserView;

public class AtUserPresenter extends BasePresenter<AtUserView> {

    public AtUserPresenter(AtUserView view) {
        super(view);

    }

    /**
     * The callback is wrapped with the view's context. On success the model goes unchanged to
     * showAtUser, and on failure the response goes to the view.
     */
    public void loadAtUsers() {
        HttpCallbackWrapper<AtUserModel> callbackWrapper = new HttpCallbackWrapper<>(view.getContext(), new HttpCallback<AtUserModel>() {
            public void handleAtUser(AtUserModel atUserModel) {
                view.showAtUser(atUserModel);
            }

            @Override
            public void onNetSuccessed(AtUserModel o) {
                handleAtUser(o);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

        });
        HttpCenter.getInstance().loadAtUsers(callbackWrapper);
    }
}
