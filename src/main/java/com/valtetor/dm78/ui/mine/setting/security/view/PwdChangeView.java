/*
 * Callback the password change presenter uses to hand the server's result to the screen.
 */
package com.valtetor.dm78.ui.mine.setting.security.view;

import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.ui.base.helper.NetworkView;

public interface PwdChangeView extends NetworkView {
    void showResult(ResultResponse resultResponse);
}
