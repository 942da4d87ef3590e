/*
 * Shows each picked TImage in an item_pop_forum_post row and loads its original path into the
 * iv_go image. Clicks on iv_remove and iv_go are registered as child clicks, so they reach the
 * adapter's item child click listener rather than its item click listener.
 */
package com.valtetor.dm78.ui.post.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valtetor.dm78.R;
import com.valtetor.dm78.utils.LoadImageUtils;

import takephoto.model.TImage;

public class PostImageAdapter extends BaseQuickAdapter<TImage, BaseViewHolder> {

    public PostImageAdapter() {
        super(R.layout.item_pop_forum_post);
    }

    protected void bindImage(BaseViewHolder helper, TImage uriItem) {
        helper.addOnClickListener(R.id.iv_remove);
        helper.addOnClickListener(R.id.iv_go);
        ImageView goImageView = (ImageView) helper.getView(R.id.iv_go);
        LoadImageUtils.INSTANCE.loadImage(goImageView, uriItem.getOriginalPath());
    }

    @Override
    protected void convert(BaseViewHolder helper, TImage uriItem) {
        bindImage(helper, uriItem);
    }
}
