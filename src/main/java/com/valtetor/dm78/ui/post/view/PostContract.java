/*
 * Groups the post detail screen's callbacks. The view is a BaseView and an UploadView, and it also
 * receives the results of a committed comment and of a reply.
 */
package com.valtetor.dm78.ui.post.view;

import com.valtetor.dm78.bean.CommitCommentBean;
import com.valtetor.dm78.ui.base.helper.BaseView;
import com.valtetor.dm78.ui.base.helper.UploadView;

public interface PostContract {
    interface PostDetailView extends BaseView, UploadView {

        void onCommentSuccess(CommitCommentBean commitCommentBean);

        void onReplySuccess2(CommitCommentBean commitCommentBean);
    }
}
