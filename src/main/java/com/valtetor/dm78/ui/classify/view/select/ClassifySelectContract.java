/*
 * Declares the view callback that receives a chosen classify item plus a flag marking a cancelled
 * selection.
 */
package com.valtetor.dm78.ui.classify.view.select;

import com.valtetor.dm78.bean.ClassifyInfoSelectBean;
import com.valtetor.dm78.ui.base.helper.BaseView;

public class ClassifySelectContract {
    public interface ClassifySelectView extends BaseView {
        void onSelect(ClassifyInfoSelectBean classifyInfoSelectBean, boolean isCancelSelect);
    }
}
