/*
 * Presenter for a post screen. It loads a page of a topic's posts, adds or removes a favorite, and
 * reports a post, each through HttpCenter with a callback wrapper that forwards results to the
 * PostListView. Server failures reach view.onNetFailed. For collect and report, transport errors
 * are turned into a ResultResponse with a fixed error text, so they take the same path. It also
 * prepares loaded data for display: extractSummary builds a short text from a topic's content
 * entries, and cleanContentUrls trims URLs in the topic and its replies in place.
 */
package com.valtetor.dm78.ui.post.presenter;

import com.valtetor.dm78.api.ApiConstants;
import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.bean.CollectBean;
import com.valtetor.dm78.bean.ContentEntity;
import com.valtetor.dm78.bean.ForumPostListInnerEntity;
import com.valtetor.dm78.bean.ForumPostListModel;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.bean.TopicEntity;
import com.valtetor.dm78.ui.base.presenter.BaseReplyPresenter;
import com.valtetor.dm78.ui.post.view.PostListView;
import com.valtetor.dm78.utils.StrUtils;
import com.valtetor.dm78.utils.TLog;

import java.util.List;

public class PostPresenter extends BaseReplyPresenter<PostListView> {
    /**
     * Shared across calls on this presenter. Once loadPostList clears it, it stays false for the
     * presenter's lifetime.
     */
    private boolean isFirstLoad = true;

    public PostPresenter(PostListView view) {
        super(view);
    }

    /**
     * Builds a short summary from the topic's content entries and returns "" for a null topic or
     * empty content. A leading entry that is only an edit notice is skipped when another entry
     * follows, and entries whose text starts with "http" are skipped too. If it runs out while
     * still on such an entry, it returns a fixed slogan.
     */
    public String extractSummary(TopicEntity data) {
        String raw = "";
        String htmlReg = "http";
        if (data != null && data.getContent().size() > 0) {
            List<ContentEntity> list = data.getContent();
            String displayStr = list.get(0).getInfor().trim();
            int startIndex = 0;
            String lastEditeStr = "本帖最后由";
            String lastEditeStrTemp = "编辑";
            int i = displayStr.indexOf(lastEditeStr);
            // The first entry counts as a pure notice only when 本帖最后由 is at index 0 and the first
            // 编辑 ends exactly at the string's end. The replacement entry read here is not trimmed.
            if (i == 0 && (displayStr.indexOf(lastEditeStrTemp) + lastEditeStrTemp.length()) == displayStr.length()
                    && list.size() > 1) {
                startIndex += 1;
                displayStr = list.get(startIndex).getInfor();
            }

            int firEndIndex = startIndex;
            int size = list.size();
            // Each pass moves firEndIndex past one entry that starts with "http" and reads the
            // next entry, trimmed. When no next entry exists, displayStr keeps the URL text, so
            // the check below returns the slogan. The loop stops at the first entry that does not
            // start with "http".
            for (int k1 = startIndex; k1 < size; k1++) {
                if (displayStr.indexOf(htmlReg) == 0) {
                    firEndIndex += 1;
                    if (list.size() > firEndIndex) {
                        displayStr = list.get(firEndIndex).getInfor().trim();
                    }
                } else {
                    break;
                }
            }

            //如果第一段还是图片
            if (displayStr.indexOf(htmlReg) == 0) {
                raw = "动漫模型玩具周边达人必备";
                return raw;
            }

            // The marker can also sit inside the text. The span from 本帖最后由 through the first 编辑
            // after it is cut out, or only the marker itself if no 编辑 follows. The text before the
            // span is kept and at most 40 characters after it are appended. Example:
            // "abc本帖最后由X于编辑hello" gives k = 3 and editEnd = 12; endIndex = 52 is at least the
            // length 17, so the result is "abchello".
            int k = displayStr.indexOf(lastEditeStr);
            if (k != -1) {
                int editWord = displayStr.indexOf(lastEditeStrTemp, k);
                int editEnd = editWord != -1 ? editWord + lastEditeStrTemp.length() : k + lastEditeStr.length();
                String prefix = displayStr.substring(0, k);
                int endIndex = editEnd + 40;

                if (endIndex >= displayStr.length()) { //显示剩余内容
                    displayStr = prefix + displayStr.substring(editEnd);
                } else { //超出就显示当前部分内容
                    displayStr = prefix + displayStr.substring(editEnd, endIndex);
                }

                // Only this branch strips blanks through StrUtils.replaceBlank; the branch below
                // keeps them.
                raw = StrUtils.INSTANCE.replaceBlank(displayStr);
            } else {
                // Without the marker, the first 40 characters are kept, so a 55-character entry
                // becomes its first 40 and a 30-character entry stays whole.
                raw = displayStr.length() > 40 ? displayStr.substring(0, 40) : displayStr;
            }
        }
        return raw;
    }

    /**
     * Requests a page of posts for the given topic, author and board ids and page size. The loaded
     * model goes to view.onSuccess and a failure response to view.onNetFailed.
     */
    public void loadPostList(int topicId, int authorId, int boardId, int page, int pageSize) {
        if (page == 1) {
            boolean firstLoad = isFirstLoad;
        }
        boolean isShowLoading = false;
        // The loading indicator shows only on the first page 1 request from this presenter;
        // later refreshes load without it.
        if (page == 1 && isFirstLoad) {
            isFirstLoad = false;
            isShowLoading = true;
        }
        HttpCallbackWrapper<ForumPostListModel> callbackWrapper = new HttpCallbackWrapper<>(view.getContext(),
                new HttpCallback<ForumPostListModel>() {
                    public void handleResult(ForumPostListModel data) {
                        view.onSuccess(data);
                    }

                    @Override
                    public void onNetFailed(ResultResponse response) {
                        view.onNetFailed(response);

                    }

                    @Override
                    public void onNetSuccessed(ForumPostListModel data) {
                        handleResult(data);
                    }
                });
        // isShowLoading travels with the request, so only the flagged call asks HttpCenter for the
        // loading indicator.
        HttpCenter.getInstance().loadPostList(topicId, authorId,
                boardId, page, pageSize, isShowLoading, callbackWrapper);
    }

    /**
     * Adds the post with id uuid to favorites when isCollect is true, and removes it otherwise.
     * isCollect is handed back with the result so the view can tell which action succeeded.
     */
    public void collectPost(int uuid, boolean isCollect) {
        HttpCallbackWrapper<CollectBean> callbackWrapper = new HttpCallbackWrapper<>(view.getContext(),
                new HttpCallback<CollectBean>() {
                    public void handleResult(CollectBean data) {
                        view.onCollectSuccess(data, isCollect);
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        // super.onNetError still runs. The view then gets a ResultResponse whose
                        // errcode holds the fixed text 操作失败, so transport errors arrive through
                        // view.onNetFailed like server failures.
                        super.onNetError(e);
                        ResultResponse response = new ResultResponse();
                        response.setErrcode("操作失败");
                        view.onNetFailed(response);
                    }

                    @Override
                    public void onNetFailed(ResultResponse response) {
                        view.onNetFailed(response);
                    }

                    @Override
                    public void onNetSuccessed(CollectBean data) {
                        handleResult(data);
                    }
                });
        if (isCollect) {
            HttpCenter.getInstance().favorite(uuid, ApiConstants.ACTION_FAVORITE, callbackWrapper);
        } else {
            HttpCenter.getInstance().favorite(uuid, ApiConstants.ACTION_DEL_FAVORITE, callbackWrapper);
        }
    }

    /**
     * 截掉正文和回复链接中 % 及其后的部分
     */
    public void cleanContentUrls(ForumPostListModel forumPostListModel) {
        // Entries are changed in place. For example, a URL "a.jpg%20x" becomes "a.jpg", and URLs
        // without % are left as they are. Any exception inside is printed and ends the pass,
        // leaving the entries not yet reached unchanged.
        try {
            if (forumPostListModel != null
                    && forumPostListModel.getTopic()!=null
                    && forumPostListModel.getTopic().getContent() != null) {
                List<ContentEntity> contentList = forumPostListModel.getTopic().getContent();
                int size = contentList.size();
                for (int i=0;i<size;i++) {
                    String tempUrl = contentList.get(i).getUrl();
                    if (tempUrl != null && tempUrl.contains("%")) {
                        TLog.d(tag, "contentList.get(i) tempUrl = " + tempUrl);
                        contentList.get(i).setUrl(tempUrl.substring(0, tempUrl.indexOf("%")));
                        TLog.d(tag, "contentList.get(i).setUrl = " + contentList.get(i).getUrl());
                    }
                }

                // Null replies and null or empty reply content lists are skipped. Every remaining
                // content URL is cut at its first % the same way as the topic's.
                List<ForumPostListInnerEntity> replyList = forumPostListModel.getList();
                int replyListSize = replyList.size();
                for (int i=0;i<replyListSize;i++) {
                    if (replyList.get(i) == null) continue;
                    List<ForumPostListInnerEntity.ReplyContent> replyContentList = replyList.get(i).getReply_content();
                    if (replyContentList == null || replyContentList.size() == 0) continue;
                    int replyContentListSize = replyContentList.size();
                    for (int j=0;j<replyContentListSize;j++) {
                        String tempUrl = replyContentList.get(j).getUrl();
                        if (tempUrl != null && tempUrl.contains("%")) {
                            TLog.d(tag, "replyList.get(j) tempUrl = " + tempUrl);
                            replyContentList.get(j).setUrl(tempUrl.substring(0, tempUrl.indexOf("%")));
                            TLog.d(tag, "replyList.get(j).setUrl = " + replyContentList.get(j).getUrl());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a report with the given idType, message and id. A successful response goes to
     * view.reportSuccess.
     */
    public void reportPost(String idType, String message, int id) {
        HttpCallbackWrapper<ResultResponse> callbackWrapper = new HttpCallbackWrapper<>(view.getContext(),
                new HttpCallback<ResultResponse>() {
                    public void handleResult(ResultResponse data) {
                        view.reportSuccess(data);
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        // A transport error is logged under the "report" tag and turned into a
                        // ResultResponse with errcode 举报失败 for view.onNetFailed.
                        super.onNetError(e);
                        ResultResponse bean = new ResultResponse();
                        TLog.e("report", e.getMessage());
                        bean.setErrcode("举报失败");
                        view.onNetFailed(bean);
                    }

                    @Override
                    public void onNetFailed(ResultResponse response) {
                        view.onNetFailed(response);
                    }

                    @Override
                    public void onNetSuccessed(ResultResponse data) {
                        handleResult(data);
                    }
                });
        HttpCenter.getInstance().report(idType, message, id, callbackWrapper);
    }


}
