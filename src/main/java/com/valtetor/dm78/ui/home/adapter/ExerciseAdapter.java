/*
 * Binds exercise items to the item_exercise row layout in a quick-adapter list. Each row shows
 * only the item's image, loaded rounded after its URL passes through the domain-replacing helper.
 * convert delegates to bindImage, so a subclass can override the image binding alone.
 */
package com.valtetor.dm78.ui.home.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.ExerciseEntity;
import com.valtetor.dm78.utils.HttpUtils;
import com.valtetor.dm78.utils.LoadImageUtils;

public class ExerciseAdapter extends BaseQuickAdapter<ExerciseEntity.DataBean,BaseViewHolder> {
    public ExerciseAdapter() {
        super(R.layout.item_exercise);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExerciseEntity.DataBean item) {
        bindImage(helper,item);
    }

    protected void bindImage(BaseViewHolder helper, ExerciseEntity.DataBean item) {
        // A null item leaves the row's image view untouched, so a recycled row keeps the image it
        // showed before.
        if (item != null) {
            LoadImageUtils.INSTANCE.loadRoundImage((ImageView)helper.getView(R.id.iv_image), HttpUtils.replaceDomainImgUrl(item.getImage()));
        }
    }
}
