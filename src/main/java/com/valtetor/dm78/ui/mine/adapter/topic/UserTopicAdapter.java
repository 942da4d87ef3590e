/*
 * Binds user topic entries to item_user_topic rows: convert delegates to convertTopic, which
 * renders title and subject with emoji, formats the last-reply timestamp as a date, shows hit and
 * reply counts and the author, and shows or hides a rounded preview image.
 */
package com.valtetor.dm78.ui.mine.adapter.topic;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.UserTopicListEntity;
import com.valtetor.dm78.utils.HttpUtils;
import com.valtetor.dm78.utils.LoadImageUtils;
import com.valtetor.dm78.utils.TimeUtils;

public class UserTopicAdapter extends BaseQuickAdapter<UserTopicListEntity, BaseViewHolder> {

    public UserTopicAdapter() {
        super(R.layout.item_user_topic);
    }

    protected void convertTopic(BaseViewHolder vh, UserTopicListEntity userTopicListEntity) {
        // A null entry leaves the row's views as they are.
        if (userTopicListEntity != null) {
            vh.setText(com.yinghua.acg.R.id.tv_title, com.shuyu.textutillib.TextCommonUtils.getEmojiText(mContext, userTopicListEntity.getTitle()));
            vh.setText(R.id.tv_desc, com.shuyu.textutillib.TextCommonUtils.getEmojiText(mContext, userTopicListEntity.getSubject()));
            // The timestamp string is trimmed and parsed as a long, so " 12345 " becomes 12345; a
            // non-numeric or null value throws.
            vh.setText(R.id.tv_time, (CharSequence) TimeUtils.getTime(Long.parseLong(userTopicListEntity.getLast_reply_date().trim()), TimeUtils.DATE_FORMAT_DATE));
            // Appending "" turns the count into text so the CharSequence form of setText is used.
            vh.setText(R.id.tv_read_num, (CharSequence) (userTopicListEntity.getHits() + ""));
            vh.setText(R.id.tv_comment_num, (CharSequence) (userTopicListEntity.getReplies() + ""));
            vh.setText(R.id.tv_name, (CharSequence) userTopicListEntity.getUser_nick_name());
            String picPath = userTopicListEntity.getPic_path();
            // Visibility is set in both branches because recycled rows may carry the previous
            // item's state.
            if (TextUtils.isEmpty(picPath)) {
                vh.getView(R.id.iv_preview).setVisibility(View.GONE);
            } else {
                vh.getView(R.id.iv_preview).setVisibility(View.VISIBLE);
                LoadImageUtils.INSTANCE.loadRoundImage((ImageView) vh.getView(R.id.iv_preview), HttpUtils.replaceBBsImgUrl(picPath));
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, UserTopicListEntity item) {
        convertTopic(helper, item);
    }
}
