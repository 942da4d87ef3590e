package com.valtetor.dm78.bean;

import com.valtetor.dm78.ui.base.helper.NetworkView;

/**
 * Callbacks that a NetworkView implementation receives for four request results; three take a
 * byPage flag, and one takes an int position alongside its entity.
 */
public interface ISeeMoreView extends NetworkView {
    void requestBidSuccess(ReviewNoteCategoryEntity entity , int position);
    void requestTestSuccess(NoteReviewEntity entity , boolean byPage);
    void requestTieSuccess(NoteReviewEntity entity , boolean byPage);
    void requestAllNewsListSuccess(AllNewsEntity entity, boolean byPage);

}
