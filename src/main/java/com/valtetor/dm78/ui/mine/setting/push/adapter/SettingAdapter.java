/*
 * Binds item_setting rows, each showing an info text and, when the entity allows, a switch. The
 * first three rows take their checked state from SessionCache (reply, at, friend). A tap on a
 * switch goes to the CheckChangeListener together with the row's index.
 */
package com.valtetor.dm78.ui.mine.setting.push.adapter;

import android.view.View;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kyleduo.switchbutton.SwitchButton;
import com.valtetor.dm78.R;
import com.valtetor.dm78.bean.SettingEntity;
import com.valtetor.dm78.common.debounce.CheckChangeListener;
import com.valtetor.dm78.data.SessionCache;
import com.valtetor.dm78.utils.PermissionCenter;

/**
 * 设置页面
 */
public class SettingAdapter extends BaseQuickAdapter {

    public static int TYPE_FIRST = 0;
    public static int TYPE_SECOND = 1;
    public static int TYPE_THIRD = 2;
    public static int TYPE_FOURTH = 3;

    public CheckChangeListener listener;
    private SessionCache settings = SessionCache.getInstance();
    private PermissionCenter permissions = PermissionCenter.Companion.getManager();

    public SettingAdapter() {
        super(R.layout.item_setting);
    }

    protected void convertSetting(final BaseViewHolder holder, SettingEntity entity) {

        // Header views are subtracted so the index matches the data list. For example, with one
        // header, layout position 2 gives 1, which is TYPE_SECOND and reads isAt. The index is
        // captured at bind time for the click handler.
        final int position = holder.getLayoutPosition() - getHeaderLayoutCount();
        holder.setText(com.yinghua.acg.R.id.tv_info, entity.getInfo());
        holder.getView(R.id.sb_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CompoundButton switchButton = (CompoundButton) holder.getView(R.id.sb_switch);
                // listener is called without a check, so it must be set through setListener before
                // any switch is tapped.
                listener.onSwitchChanged(switchButton, switchButton.isChecked(), position);
            }
        });

        // Rows from TYPE_FOURTH onward start unchecked.
        boolean check = false;
        if (position == TYPE_FIRST) {
            check = settings.isReply();
        } else if (position == TYPE_SECOND) {
            check = settings.isAt();
        } else if (position == TYPE_THIRD) {
            check = settings.isFriend();
        }
        ((SwitchButton) holder.getView(R.id.sb_switch)).setChecked(check);
        if (entity.isHasSwitch()) {
            holder.getView(R.id.sb_switch).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.sb_switch).setVisibility(View.GONE);
        }
    }

    public void setListener(CheckChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        convertSetting(holder, (SettingEntity) item);
    }
}
