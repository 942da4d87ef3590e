package com.valtetor.dm78.ui.mine.message.presenter;

import com.valtetor.dm78.bean.MessageFriendModel;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.ui.base.presenter.BasePresenter;
import com.valtetor.dm78.ui.mine.message.presenter.view.MessageFriendView;

public class FriendMessagePresenter extends BasePresenter<MessageFriendView> {
    /**
     * Page size sent with every request. It is also used to detect that the previous page was the
     * last one.
     */
    public int pageSize=10;
    /**
     * The last successful response. It is only replaced on success, so after a failure the check
     * below still sees the earlier page.
     */
    private MessageFriendModel lastFriends;
    public FriendMessagePresenter(MessageFriendView view) {
        super(view);
    }
    /**
     * Page 1 is a refresh, and any other page number loads more.
     */
    public void loadFriends(String type,final int page){

        final  boolean loadMore=page!=1;
        // Skip the request when loading more and the previous page had some rows but fewer than
        // pageSize. With pageSize 10, a page of 7 rows ends paging; an empty page does not.
        if(lastFriends!=null
                &&lastFriends.getBody()!=null
                &&lastFriends.getBody().getData()!=null
                &&lastFriends.getBody().getData().size()!=0
                &&loadMore
                &&lastFriends.getBody().getData().size()<pageSize
        ){

            // A null model tells the view there is nothing more to load.
            view.showFriends(null,loadMore);
            return;
        }

        HttpCallback<MessageFriendModel> friendModelHttpCallback=new HttpCallback<MessageFriendModel>() {
            @Override
            public void onNetSuccessed(MessageFriendModel o) {
                handleFriends(o);
            }
            public void handleFriends(MessageFriendModel messageFriendModel){
                lastFriends=messageFriendModel;
                view.showFriends(messageFriendModel,loadMore);
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

            @Override
            public void onNetStart() {
                view.showLoading2();
            }
        };
        HttpCallbackWrapper<MessageFriendModel> messageModelHttpCallback=new HttpCallbackWrapper<MessageFriendModel>(view.getContext(), friendModelHttpCallback);
        HttpCenter.getInstance().loadNotifications(type,page,pageSize, messageModelHttpCallback);
    }

}
