/*
 * Binds hot-comment entries to item_user_hot_comment rows in a BaseQuickAdapter list: convert
 * hands each row to convertHotComment, which fills the title and message text and loads the cover
 * as a rounded avatar.
 */
package com.valtetor.dm78.ui.mine.adapter.hotcomment;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.UserHotCommentEntity;
import com.valtetor.dm78.utils.HttpUtils;
import com.valtetor.dm78.utils.LoadImageUtils;

public class HotCommentAdapter extends BaseQuickAdapter<UserHotCommentEntity.DataBean.HotBean, BaseViewHolder> {

    public HotCommentAdapter() {
        super(R.layout.item_user_hot_comment);
    }

    protected void convertHotComment(BaseViewHolder vh, UserHotCommentEntity.DataBean.HotBean hotBean) {
        vh.setText(com.yinghua.acg.R.id.tv_title, hotBean.getTitle());
        vh.setText(R.id.tv_desc, hotBean.getMessage());
        // The cover URL goes through HttpUtils.replaceDomainImgUrl before loading, so the row
        // shows the rewritten address rather than the raw one.
        LoadImageUtils.INSTANCE.loadRoundImage((ImageView) vh.getView(com.yinghua.acg.R.id.iv_avatar), HttpUtils.replaceDomainImgUrl(hotBean.getCover()));
    }

    @Override
    protected void convert(BaseViewHolder helper, UserHotCommentEntity.DataBean.HotBean item) {
        convertHotComment(helper, item);
    }
}
