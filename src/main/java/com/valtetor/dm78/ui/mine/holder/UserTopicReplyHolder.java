/*
 * Holds one reply row and fills it from a topic entry. The constructor looks up every child view
 * once through bindViews, and bind then copies topic fields, or the given user's fields, into
 * them; the context is kept for emoji conversion.
 */
package com.valtetor.dm78.ui.mine.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valtetor.dm78.bean.UserInfo;
import com.valtetor.dm78.bean.UserTopicListEntity;
import com.valtetor.dm78.utils.EmojiUtils;
import com.valtetor.dm78.utils.LoadImageUtils;
import com.valtetor.dm78.utils.TimeUtils;
import com.yinghua.acg.R;

public class UserTopicReplyHolder extends BaseViewHolder {
    ImageView avatarView;
    ImageView articleAvatarView;
    TextView nameView;
    TextView timeView;
    TextView descView;
    TextView articleAuthorView;
    TextView replyDescView;
    Context context;
    private UserTopicListEntity topic;

    public UserTopicReplyHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        bindViews();
    }

    public void bindViews() {
        // Only the avatar id comes from the imported R. The other ids use com.valtetor.dm78.R.
        avatarView = getView(R.id.iv_avatar);
        articleAvatarView = getView(com.valtetor.dm78.R.id.iv_artical_avatar);
        nameView = getView(com.valtetor.dm78.R.id.tv_name);
        timeView = getView(com.valtetor.dm78.R.id.tv_time);
        descView = getView(com.valtetor.dm78.R.id.tv_desc);
        articleAuthorView = getView(com.valtetor.dm78.R.id.tv_artical_author);
        replyDescView = getView(com.valtetor.dm78.R.id.tv_user_reply_artical_desc);
    }

    /**
     * When isTopicUser is true the avatar and name come from the topic's author, otherwise from
     * userInfo, which must then be non-null.
     */
    public void bind(UserTopicListEntity topic, UserInfo userInfo, boolean isTopicUser) {
        this.topic = topic;
        if (isTopicUser) {
            LoadImageUtils.INSTANCE.loadCircleImage(avatarView, topic.getUserAvatar());
            nameView.setText(topic.getUser_nick_name());
        } else {
            LoadImageUtils.INSTANCE.loadCircleImage(avatarView, userInfo.getIcon());
            nameView.setText(userInfo.getName());
        }
        // The topic's picture is loaded plainly, not cropped to a circle like the avatar.
        LoadImageUtils.INSTANCE.loadImage(articleAvatarView, topic.getPic_path());
        // The last-reply value is trimmed and parsed as a long before formatting, so a non-numeric
        // value throws NumberFormatException.
        timeView.setText(TimeUtils.getTime(Long.parseLong(topic.getLast_reply_date().trim()), TimeUtils.DATE_FORMAT_DATE));
        descView.setText(EmojiUtils.transStr2Emoji(context, topic.getMessage()));
        // The topic author's name is shown with an @ prefix even when the row shows the other
        // user.
        articleAuthorView.setText("@" + topic.getUser_nick_name());
        replyDescView.setText(topic.getTitle());
    }
}
