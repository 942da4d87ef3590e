package com.valtetor.dm78.ui.mine.message.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.AtUserEntity;
import com.valtetor.dm78.utils.TLog;

public class AtUserAdapter extends BaseQuickAdapter<AtUserEntity, BaseViewHolder> {
    /**
     * Role of the item before the one being bound; -1 matches no role, so the first item always
     * gets a title.
     */
    public int lastRole = -1;

    public AtUserAdapter() {
        super(R.layout.item_at_user);
    }

    protected void bindAtUser(BaseViewHolder holder, AtUserEntity atUserEntity) {
        if (atUserEntity!=null){
            // A title row is shown only where role_num differs from the item just above, marking
            // the start of each group.
            int position = holder.getLayoutPosition() - getHeaderLayoutCount();
            lastRole = position > 0 ? getData().get(position - 1).getRole_num() : -1;
            int tag = atUserEntity.getRole_num();
            if (tag != lastRole) {
                TLog.d(TAG,"uid"+ tag);
                TLog.d(TAG,"tag"+ lastRole);
                lastRole = tag;
                holder.getView(com.yinghua.acg.R.id.tv_title).setVisibility(View.VISIBLE);
                String showTitle = "";
                // Only roles 2 and 6 have titles, and any other role shows an empty title.
                if (lastRole == 2) {
                    showTitle = "我的好友";
                } else if (lastRole == 6) {
                    showTitle = "我的关注";
                }
                holder.setText(com.yinghua.acg.R.id.tv_title, showTitle);
            } else {
                holder.getView(com.yinghua.acg.R.id.tv_title).setVisibility(View.GONE);
            }
            holder.setText(R.id.tv_name, atUserEntity.getName());
        }
    }
    @Override
    protected void convert(BaseViewHolder helper, AtUserEntity item) {
        bindAtUser(helper, item);
    }
}
