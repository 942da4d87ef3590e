/*
 * Namespaces the view contract that receives one loaded info result for display.
 */
package com.valtetor.dm78.ui.info.view.detail;

import com.valtetor.dm78.bean.InfoEntityNew;
import com.valtetor.dm78.ui.base.helper.BaseView;

public final class InfoContract {

    public interface InfoView extends BaseView {
        void showInfo(InfoEntityNew info);
    }
}
