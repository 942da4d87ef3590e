package com.valtetor.dm78.ui.mine.data.view.user;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.UserDataEntity;

/**
 * Items bound here must be UserDataEntity instances, because convert casts every item to that type
 * without checking.
 */
public class UserDataAdapter extends BaseQuickAdapter {


    public UserDataAdapter() {
        super(R.layout.item_user_data);
    }

    protected void bindUserData(BaseViewHolder holder, UserDataEntity entity) {
        holder.setText(R.id.tv_key, entity.getDataKey());
        holder.setText(R.id.tv_value, entity.getDataValue());
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // A list item of any other type throws ClassCastException here.
        bindUserData(helper, (UserDataEntity) item);
    }
}
