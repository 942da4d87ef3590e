/*
 * Builds a dialog listing every entry of Constants.CITYS as a tappable row, with 1 px gray
 * dividers between rows. A tap reports the city name and its 1-based index, then closes the
 * dialog. The tv_login_pop_security0 button reports "" and -1; the cancel and report views only
 * close it. The listener is set through a chaining setter before the dialog is shown.
 */
package com.valtetor.dm78.widgets;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.ui.base.fragment.BaseDialogFragment;
import com.valtetor.dm78.utils.Constants;

public class SelectCityDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private LinearLayout mContentPopMsgsViewCitys;
    private OnCityItemSelectListener mOnCityItemSelectListener;

    private void showCityView() {
        for (int i = 0; i < Constants.CITYS.length; i++) {
            final String entity = Constants.CITYS[i];
            // The container is given for layout params but not attached to; the row is added
            // explicitly below.
            TextView text = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_pop_child_view,
                    mContentPopMsgsViewCitys, false);
            text.setText(entity);
            mContentPopMsgsViewCitys.addView(text);
            // Dividers go between rows only, so n cities give n rows and n-1 dividers.
            if (i != Constants.CITYS.length - 1) {
                View view = new View(getContext());
                view.setBackgroundColor(getResources().getColor(R.color.graY));
                mContentPopMsgsViewCitys.addView(view);
                // Params are read after addView, because LinearLayout assigns default params at
                // that point; the height is then forced to 1 px.
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = 1;
                view.setLayoutParams(layoutParams);
            }
            // The tag holds the 0-based position, and the listener gets pos + 1, so the first city
            // reports 1 and -1 stays free for the "none" button.
            text.setTag(i);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer pos = (Integer) v.getTag();
                    if (mOnCityItemSelectListener != null) {
                        mOnCityItemSelectListener.onCityItemSelected(Constants.CITYS[pos], pos + 1);
                    }
                    dismiss();
                }
            });
        }
    }

    @Override
    public int getLayout() {
        return R.layout.login_security_pop;
    }

    @Override
    protected void initView() {
        mContentPopMsgsViewCitys = (LinearLayout) getMContentView().findViewById(R.id.ll_pop_content_msgs);
        getMContentView().findViewById(R.id.tv_cancel_pop).setOnClickListener(this);
        getMContentView().findViewById(R.id.tv_login_pop_security0).setOnClickListener(this);
        getMContentView().findViewById(R.id.fl_pop_report).setOnClickListener(this);
        // Clearing first keeps a repeated initView from duplicating rows.
        mContentPopMsgsViewCitys.removeAllViews();
        showCityView();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.fl_pop_report:
            case R.id.tv_cancel_pop:
                dismiss();
                break;
            case R.id.tv_login_pop_security0:
                // Here the dialog is dismissed before the listener is told.
                dismiss();
                if (mOnCityItemSelectListener != null) {
                    mOnCityItemSelectListener.onCityItemSelected("", -1);
                }
                break;
            default:
                break;
        }
    }

    public interface OnCityItemSelectListener {
        void onCityItemSelected(String cityName, int cityIndex);
    }


    public SelectCityDialogFragment setOnCityItemSelectListener(OnCityItemSelectListener onCityItemSelectListener){
        mOnCityItemSelectListener = onCityItemSelectListener;
        return this;
    }


}
