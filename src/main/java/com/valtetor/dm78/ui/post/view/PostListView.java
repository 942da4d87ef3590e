/*
 * Callbacks the post presenter drives: the loaded post list, a report result, and a collect result
 * paired with whether it was adding or removing.
 */
package com.valtetor.dm78.ui.post.view;

import com.valtetor.dm78.bean.CollectBean;
import com.valtetor.dm78.bean.ForumPostListModel;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.ui.base.helper.UploadView;

public interface PostListView extends UploadView {
    void onSuccess(ForumPostListModel data);

    void reportSuccess(ResultResponse response);

    void onCollectSuccess(CollectBean data, boolean isCollect);
}
