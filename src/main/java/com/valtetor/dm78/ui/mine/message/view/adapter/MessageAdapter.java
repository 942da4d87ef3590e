package com.valtetor.dm78.ui.mine.message.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.Heart;
import com.valtetor.dm78.ui.mine.message.view.holder.MessageBadgeViewHolder;
import com.valtetor.dm78.utils.LoadImageUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter {
    /**
     * The order is fixed: at, comment, friend. It must match cases 0 to 2 in bindItem, which index
     * by position.
     */
    public List<MessageItem> items = new ArrayList<MessageItem>() {
        {
            add(new MessageItem(R.drawable.img_message_at, R.string.at_me));
            add(new MessageItem(R.drawable.img_message_comment, R.string.comment));
            add(new MessageItem(R.drawable.img_message_add_fri, R.string.friend));
        }
    };
    private Heart heart;
    /**
     * When a reset flag is true, its badge is forced to 0 instead of the server count.
     */
    protected boolean atReset = false;//@我的原来有消息，取值为0，否则直接显示

    protected boolean replyReset = false;//回复我的原来有消息，取值为0，否则直接显示

    protected boolean friendReset = false;//好友的消息原来有消息，取值为0，否则直接显示


    public MessageAdapter() {
        super(R.layout.item_message);
    }

    protected void bindItem(BaseViewHolder holder, MessageItem item) {
        // Subtracting the headers makes position 0 the first row, so it indexes items directly.
        int position=holder.getLayoutPosition()-getHeaderLayoutCount();
        // Without a heart yet, badges are left untouched and only the icon and label are bound.
        if(heart!=null) {
          Heart.BodyEntity body=heart.getBody();
            switch (position) {
                case 0:
                    Heart.BodyEntity.AtMeInfoEntity atMeInfoEntity = body.getAtMeInfo();
                    ((MessageBadgeViewHolder) holder).badge.setBadgeNumber(atReset?0:atMeInfoEntity.getCount());
                    break;
                case 1:
                    Heart.BodyEntity.ReplyInfoEntity replyInfoEntity = body.getReplyInfo();
                    ((MessageBadgeViewHolder) holder).badge.setBadgeNumber(replyReset?0:replyInfoEntity.getCount());
                    break;
                case 2:
                    Heart.BodyEntity.FriendInfoEntity friendInfoEntity = body.getFriendInfo();
                    ((MessageBadgeViewHolder) holder).badge.setBadgeNumber(friendReset?0:friendInfoEntity.getCount());
                    break;
                    default:
                        break;

            }
        }
        MessageItem messageItem = items.get(position);
        if (messageItem != null) {
            int iconRes = messageItem.getIconRes();
            int labelRes = messageItem.getLabelRes();
            LoadImageUtils.INSTANCE.loadImage((ImageView) holder.getView(R.id.iv_message_icon), iconRes);
            holder.setText(R.id.tv_name, labelRes);
        }
    }
    /**
     * New counts clear all three reset flags so the fresh server values show, then every row is
     * rebound.
     */
    public void setHeart(Heart heart){
        this.heart=heart;
        setAtReset(false);
        setReplyReset(false);
        setFriendReset(false);
        notifyDataSetChanged();
    }
    public void setAtReset(boolean atReset){
        this.atReset=atReset;
    }
    public void setReplyReset(boolean replyReset){
        this.replyReset=replyReset;
    }
    public void setFriendReset(boolean friendReset){
        this.friendReset=friendReset;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MessageItem) item);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new MessageBadgeViewHolder(view);
    }

    public class MessageItem {
        private int iconRes;
        private int labelRes;

        public MessageItem(int iconRes, int labelRes) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getLabelRes() {
            return labelRes;
        }
    }
}
