/*
 * View contract for the feed: it receives news or note-review pages, each flagged as appended or
 * replacing.
 */
package com.valtetor.dm78.ui.home.contract;

import com.valtetor.dm78.bean.NewsEntity2;
import com.valtetor.dm78.bean.NoteReviewEntity2;
import com.valtetor.dm78.ui.base.helper.NetworkView;

public interface FeedView extends NetworkView {
    void showNews(boolean loadMore, NewsEntity2 news);
    void showNoteReviews(boolean loadMore, NoteReviewEntity2 noteReviews);
}
