/*
 * Loads paged news and note reviews for a feed screen and delivers them to FeedView. Both loaders
 * share one offset that resets to 0 on a refresh and grows by pageSize (20) on each load-more.
 * Each loader keeps its own first-page flag, which decides whether the request asks for ads. A
 * response reaches the view only when it is non-null and its code is STATUS_OK, while network
 * failures are forwarded unchanged.
 */
package com.valtetor.dm78.ui.home;

import com.valtetor.dm78.api.ApiConstants;
import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.bean.NewsEntity2;
import com.valtetor.dm78.bean.NoteReviewEntity2;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.ui.base.presenter.BasePresenter;
import com.valtetor.dm78.ui.home.contract.FeedView;

public class FeedPresenter extends BasePresenter<FeedView> {

    /**
     * Stays true until the first non-cached refresh of news. After that, only cached news loads
     * request ads.
     */
    private boolean newsFirstPage = true;
    private boolean noteFirstPage = true;
    /**
     * Shared by loadNews and loadNoteReviews, so a load-more of one continues from wherever the
     * other last left the offset.
     */
    private int offset = 0;
    private int pageSize = 20;

    public FeedPresenter(FeedView view) {
        super(view);
    }

    public void loadNews(int id, int type, final boolean loadMore, boolean isCache) {

        boolean showAd = false;

        if (loadMore) {
            offset += pageSize;
        } else {
            offset = 0;
        }

        // Example for news without cache: the first refresh gives offset 0 and showAd true, and
        // clears newsFirstPage. A following load-more gives offset 20 and showAd false. A later
        // refresh gives offset 0 and showAd false. With isCache, showAd is true and the flag is
        // left as it was.
        if (!isCache) {
            if (!loadMore && !newsFirstPage) {
                showAd = false;
            } else if (!loadMore && newsFirstPage) {
                showAd = true;
                newsFirstPage = false;
            }
        } else {
            showAd = true;
        }

        HttpCallbackWrapper<NewsEntity2> callbackWrapper = new HttpCallbackWrapper<NewsEntity2>(context, new HttpCallback() {
            public void onNewsLoaded(NewsEntity2 news) {
                // A null body or any other code is dropped here, so the view gets neither data nor
                // an error for it.
                if (news != null && news.getCode().equals(ApiConstants.STATUS_OK)) {
                    view.showNews(loadMore,news);
                }
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onNewsLoaded((NewsEntity2) o);
            }
        });

        // Argument order here is id, type, offset, size; loadNoteReview takes offset and size
        // first.
        HttpCenter.getInstance().loadNews(id,type,offset, pageSize, showAd, isCache, callbackWrapper);
    }

    /**
     * Follows the same offset and ad rules as loadNews, but the first-page state is tracked in
     * noteFirstPage.
     */
    public void loadNoteReviews(int id, int type,final boolean loadMore, boolean isCache) {

        boolean showAd = false;

        if (loadMore) {
            offset += pageSize;
        } else {
            offset = 0;
        }

        if (!isCache) {
            if (!loadMore && !noteFirstPage) {
                showAd = false;
            } else if (!loadMore && noteFirstPage) {
                showAd = true;
                noteFirstPage = false;
            }
        } else {
            showAd = true;
        }

        HttpCallbackWrapper<NoteReviewEntity2> callbackWrapper = new HttpCallbackWrapper<NoteReviewEntity2>(context, new HttpCallback() {
            public void onNoteReviewsLoaded(NoteReviewEntity2 noteReviews) {
                if (noteReviews != null && noteReviews.getCode().equals(ApiConstants.STATUS_OK)) {
                    view.showNoteReviews(loadMore, noteReviews);
                }
            }

            @Override
            public void onNetFailed(ResultResponse response) {
                view.onNetFailed(response);
            }

            @Override
            public void onNetSuccessed(Object o) {
                onNoteReviewsLoaded((NoteReviewEntity2) o);
            }
        });
        // Paging arguments come before id and type here, unlike loadNews.
        HttpCenter.getInstance().loadNoteReview(offset, pageSize,id,type, showAd, isCache, callbackWrapper);
    }
}
