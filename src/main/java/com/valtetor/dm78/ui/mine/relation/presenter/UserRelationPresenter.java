package com.valtetor.dm78.ui.mine.relation.presenter;

import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.bean.UserGameEntity;
import com.valtetor.dm78.bean.UserHotCommentEntity;
import com.valtetor.dm78.bean.UserRelationModel;
import com.valtetor.dm78.bean.UserTopicListModel;
import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.ui.base.presenter.LoadablePresenter;
import com.valtetor.dm78.ui.mine.relation.contract.RelationListener;

/**
 * Loads pages of a user's topics, hot comments, relations and games. All four loaders share one
 * page counter, so switching lists needs a call with loadMore false to start over.
 */
public class UserRelationPresenter extends LoadablePresenter<RelationListener> {
    /**
     * 初始页
     */
    private int initialPage = 1;

    public UserRelationPresenter(RelationListener view) {
        super(view);
    }

    /**
     * With loadMore false, loading restarts at initialPage; with true, it requests the current
     * page. currentPage advances only after a successful result is shown, so a failure fetches the same
     * page again next time.
     */
    public void loadTopics(final int userId, String type, final Boolean loadMore) {
        if (!loadMore) {
            currentPage = initialPage;
        }
        HttpCallbackWrapper wrapper = new HttpCallbackWrapper<UserTopicListModel>(context, new HttpCallback() {
            @Override
            public void onNetSuccessed(Object data) {
                onTopicsLoaded((UserTopicListModel) data);
            }

            @Override
            public void onNetFailed(ResultResponse result) {
                try {
                    // On failure, the server result is replaced with a fixed message, and the
                    // original result is dropped.
                    ResultResponse r = new ResultResponse();
                    r.setErrcode("联网失败!");
                    view.onNetFailed(r);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onTopicsLoaded(UserTopicListModel data) {
                try {
                    // If showTopics throws, the exception is only printed and currentPage stays put, so
                    // the same page is fetched again.
                    view.showTopics(data, loadMore);
                    currentPage++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        HttpCenter.getInstance().loadUserTopics(userId, type, currentPage, pageSize, wrapper);
    }

    public void loadHotComments(int uid, final boolean loadMore) {
        if (!loadMore) {
            currentPage = initialPage;
        }
        HttpCallbackWrapper wrapper = new HttpCallbackWrapper<UserHotCommentEntity>(context, new HttpCallback() {
            @Override
            public void onNetSuccessed(Object data) {
                onHotCommentsLoaded((UserHotCommentEntity) data);
            }

            @Override
            public void onNetFailed(ResultResponse result) {
                ResultResponse r = new ResultResponse();
                r.setErrcode("联网失败!");
                view.onNetFailed(r);
            }

            public void onHotCommentsLoaded(UserHotCommentEntity data) {
                view.showHotComments(data, loadMore);
                currentPage++;
            }
        });
        HttpCenter.getInstance().loadHotComments(uid, currentPage, pageSize, wrapper);
    }


    public void loadRelations(String type, String orderBy, int userId, final Boolean loadMore) {
        if (!loadMore) {
            currentPage = initialPage;
        }
        HttpCallbackWrapper wrapper = new HttpCallbackWrapper<UserRelationModel>(context, new HttpCallback() {
            @Override
            public void onNetSuccessed(Object data) {
                onRelationsLoaded((UserRelationModel) data);
            }

            @Override
            public void onNetFailed(ResultResponse result) {
                ResultResponse r = new ResultResponse();
                r.setErrcode("联网失败!");
                view.onNetFailed(r);
            }

            public void onRelationsLoaded(UserRelationModel data) {
                view.showRelations(data, loadMore);
                currentPage++;
            }
        });

        // This list uses a fixed size of 20 instead of pageSize. userId is sent as its decimal
        // string, so 3 becomes "3".
        HttpCenter.getInstance().loadUserList(type, currentPage, 20, orderBy, "" + userId, wrapper);
    }

    public void loadGames(final boolean loadMore) {
        if (!loadMore) {
            currentPage = initialPage;
        }
        HttpCallbackWrapper wrapper = new HttpCallbackWrapper<UserGameEntity>(context, new HttpCallback() {
            @Override
            public void onNetSuccessed(Object data) {
                onGamesLoaded((UserGameEntity) data);
            }

            @Override
            public void onNetFailed(ResultResponse result) {
                ResultResponse r = new ResultResponse();
                r.setErrcode("联网失败!");
                view.onNetFailed(r);
            }

            public void onGamesLoaded(UserGameEntity data) {
                view.showGames(data, loadMore);
                currentPage++;
            }
        });
        // Only the page number is sent; this call takes no uid or size.
        HttpCenter.getInstance().loadGames(currentPage, wrapper);
    }
}
