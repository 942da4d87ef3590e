/*
 * Holds the views of a message list row and attaches a number badge to one layout in it, so an
 * adapter can set the count without searching the view tree again.
 */
package com.valtetor.dm78.ui.mine.message.view.holder;

import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valtetor.dm78.R;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 带数字
 */
public class MessageBadgeViewHolder extends BaseViewHolder {

    /**
     * 带徽章的目标
     */
    public RelativeLayout targetLayout;
    public TextView nameText;
    /**
     * 提醒数字
     */
    public Badge badge;
    public ImageView messageIcon, goIcon;

    public MessageBadgeViewHolder(View itemView) {
        super(itemView);
        initView();
    }

    public void initView() {
        nameText = (TextView) this.itemView.findViewById(R.id.tv_name);
        messageIcon = (ImageView) this.itemView.findViewById(R.id.iv_message_icon);
        targetLayout = (RelativeLayout) this.itemView.findViewById(R.id.rl_taget);
        // QBadgeView is created with the row's context and bound to targetLayout, so the badge is
        // drawn on that layout, placed at its end and top corner by the next line.
        badge = new QBadgeView(this.itemView.getContext()).bindTarget(targetLayout);
        badge.setBadgeGravity(Gravity.END | Gravity.TOP);
        goIcon = (ImageView) this.itemView.findViewById(R.id.iv_go);
    }
}
