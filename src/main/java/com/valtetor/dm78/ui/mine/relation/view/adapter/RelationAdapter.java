/*
 * Binds each RelationEntity to an item_user row, showing its icon, name, signature and a relative
 * time built from its dateline.
 */
package com.valtetor.dm78.ui.mine.relation.view.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.RelationEntity;
import com.valtetor.dm78.utils.LoadImageUtils;
import com.valtetor.dm78.utils.TLog;
import com.valtetor.dm78.utils.TimeUtils;

import java.util.Date;

/**
 * 关注 被关注适配
 */
public class RelationAdapter extends BaseQuickAdapter<RelationEntity, BaseViewHolder> {

    public RelationAdapter() {
        super(R.layout.item_user);
    }

    protected void convertRelation(BaseViewHolder holder, RelationEntity entity) {
        TLog.d(TAG, "RelationEntity : " + entity);

        LoadImageUtils.INSTANCE.loadImage((ImageView) holder.getView(R.id.iv_icon), entity.getIcon());
        holder.setText(com.yinghua.acg.R.id.tv_title, entity.getName());
        String signature = entity.getSignature();
        // A null or empty signature clears tv_introduce.
        if (!TextUtils.isEmpty(signature)) {
            holder.setText(R.id.tv_introduce, signature);
        } else {
            // The empty string is needed because rows are reused and would otherwise keep the
            // previous entity's signature.
            holder.setText(R.id.tv_introduce, "");
        }
        // dateline must be a string of decimal milliseconds. trim strips surrounding spaces, so "
        // 1000 " parses to 1000. A null or non-numeric value throws while the row is being bound.
        holder.setText(R.id.tv_time, TimeUtils.friendlyTime(new Date(Long.parseLong(entity.getDateline().trim()))));
    }

    @Override
    protected void convert(BaseViewHolder holder, RelationEntity item) {
        convertRelation(holder, item);
    }
}
