package com.valtetor.dm78.ui.mine.message.view.adapter;

import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.MessageCommentAtListEntity;
import com.valtetor.dm78.api.ApiConstants;
import com.valtetor.dm78.ui.mine.message.view.holder.ReplyViewHolder;
import com.valtetor.dm78.utils.LoadImageUtils;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.TimeUtils;
import com.shuyu.textutillib.TextCommonUtils;

public class MessageCommentAtAdapter extends BaseQuickAdapter<MessageCommentAtListEntity, BaseViewHolder> {
    /**
     * When this equals ApiConstants.ACTION_AT, the reply text is hidden on every row.
     */
    public String messageType;

    public MessageCommentAtAdapter() {
        super(R.layout.item_message_at);
    }

    protected void bindComment(BaseViewHolder holder, MessageCommentAtListEntity messageCommentListEntity) {
        if (messageCommentListEntity != null) {
            // The cast holds because createBaseViewHolder always returns a ReplyViewHolder.
            LoadImageUtils.INSTANCE.loadImage(((ReplyViewHolder) holder).iconView, messageCommentListEntity.getIcon());
            ((ReplyViewHolder) holder).usernameText.setText(messageCommentListEntity.getReply_nick_name());
            String title = messageCommentListEntity.getTopic_content() == null ? "" : "" + messageCommentListEntity.getTopic_content();
            Spannable text = TextCommonUtils.getEmojiText(mContext, title);
            TLog.e(TAG, "topicContent : " + text);
            // 原回复内容
            if (TextUtils.isEmpty(text)) {
                ((ReplyViewHolder) holder).originalText.setVisibility(View.GONE);
            } else {
                ((ReplyViewHolder) holder).originalText.setVisibility(View.VISIBLE);
                ((ReplyViewHolder) holder).originalText.setText(text);
            }
            Spannable emojiText = TextCommonUtils.getEmojiText(mContext, messageCommentListEntity.getReply_content());
            TLog.e(TAG, "emojiText : " + emojiText);
            //回复内容
            ((ReplyViewHolder) holder).replyDescText.setText(emojiText);
            // The reply text shows only outside the at-list and when the reply content is not
            // blank after trimming.
            if (!TextUtils.equals(messageType, ApiConstants.ACTION_AT) && !TextUtils.isEmpty(messageCommentListEntity.getReply_content().trim())) {
                ((ReplyViewHolder) holder).replyDescText.setVisibility(View.VISIBLE);
            } else {
                ((ReplyViewHolder) holder).replyDescText.setVisibility(View.GONE);
            }
            ((ReplyViewHolder) holder).timeText.setText(TimeUtils.getTime(Long.parseLong(messageCommentListEntity.getReplied_date().trim()), TimeUtils.DATE_FORMAT_DATE));

        }
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageCommentAtListEntity item) {
        bindComment(helper, item);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new ReplyViewHolder(view);
    }
}
