/*
 * Shows the account log-off page: it sets the title text, hides the share button and fills
 * tv_content with the log-off explanation. Looked-up views are kept in a per-activity map.
 */
package com.valtetor.dm78.ui.mine.setting.logoff;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetor.dm78.R;
import com.valtetor.dm78.ui.base2.TitleBarActivity;

import java.util.HashMap;

public final class LogOffActivity extends TitleBarActivity {

    private HashMap viewCache;

    @Override
    public void initContent() {
        TextView titleText = this.getTitleText();
        // Both title bar views are null-checked, so a missing one is skipped instead of failing.
        if (titleText != null) {
            titleText.setText(getString(R.string.log_off_account));
        }

        ImageView shareButton = this.getShareButton();
        if (shareButton != null) {
            shareButton.setVisibility(View.INVISIBLE);
        }

        ((TextView) this.findCachedView(R.id.tv_content)).setText(getString(R.string.log_off_account_str));
    }

    /**
     * Looks up a view by id, caching the result.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Keys are boxed ids. A null from findViewById is stored too, but it reads back as null,
        // so that id is looked up again on the next call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_log_off;
    }
}
