package com.valtetor.dm78.ui.mine.message.presenter;

import com.valtetor.dm78.bean.Heart;
import com.valtetor.dm78.bean.MessageModel;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.ui.base.presenter.BasePresenter;
import com.valtetor.dm78.ui.mine.message.presenter.view.MessageView;

public class MessagePresenter extends BasePresenter<MessageView> {

    public MessagePresenter(MessageView view) {
        super(view);
    }

    /**
     * Success passes the model straight to showMessage, and failures are forwarded to the view
     * unchanged.
     */
    public void loadMessages() {
        HttpCallbackWrapper<MessageModel> callbackWrapper = new HttpCallbackWrapper<>(context, new HttpCallback<MessageModel>() {

            public void handleMessage(MessageModel messageModel) {
                view.showMessage(messageModel);
            }

            @Override
            public void onNetSuccessed(MessageModel o) {
                handleMessage(o);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

        });
        HttpCenter.getInstance().loadMessages(callbackWrapper);
    }

    /**
     * Heart carries the at, reply and friend counts that MessageAdapter shows as badges. The
     * callback is wrapped with the view's context.
     */
    public void loadHeart() {
        HttpCallbackWrapper<Heart> callbackWrapper = new HttpCallbackWrapper<>(view.getContext(), new HttpCallback<Heart>() {
            public void handleHeart(Heart heart) {
                view.showHeart(heart);
            }

            @Override
            public void onNetSuccessed(Heart o) {
                handleHeart(o);

            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

        });
        HttpCenter.getInstance().loadHeart(callbackWrapper);
    }
}
