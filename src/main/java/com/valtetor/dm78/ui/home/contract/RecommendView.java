/*
 * View contract that receives a single recommendation result for display.
 */
package com.valtetor.dm78.ui.home.contract;

import com.valtetor.dm78.bean.RecommendEntity3;
import com.valtetor.dm78.ui.base.helper.BaseView;

public interface RecommendView extends BaseView {
    void showRecommend(RecommendEntity3 recommend);
}
