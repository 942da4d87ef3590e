/*
 * Looks up the text and icon views of a reply row once, when the holder is built, so binding code
 * can fill the username, time, reply description, original text, reply text and icon directly.
 */
package com.valtetor.dm78.ui.mine.message.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.valtetor.dm78.R;

public class ReplyViewHolder extends BaseViewHolder {


    public TextView usernameText, timeText, replyDescText,
            originalText, replyText;
    public ImageView iconView;

    public ReplyViewHolder(View itemView) {
        super(itemView);
        // A layout without one of these ids leaves that field null, because findViewById returns
        // null for an id it cannot find.
        initRvView(itemView);
    }

    public void initRvView(View itemView) {
        usernameText = (TextView) itemView.findViewById(R.id.tv_username);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        replyDescText = (TextView) itemView.findViewById(R.id.tv_reply_desc);
        originalText = (TextView) itemView.findViewById(R.id.tv_original);
        replyText = (TextView) itemView.findViewById(R.id.tv_reply);
        iconView = (ImageView) itemView.findViewById(R.id.iv_icon);
    }
}
