/*
 * Shared click handler that sets Constants.CUR_STORE_STATE to STAGE, then toasts whatever
 * Constants.getStoreDomain() returns; the state is assigned first so the toast is built after the
 * change.
 */
package com.valtetor.dm78.ui.mine.setting.about.view

import android.view.View
import com.valtetor.dm78.bean.domain.GachaStoreDomainState
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.ToastUtil

object StageDomainClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        Constants.CUR_STORE_STATE = GachaStoreDomainState.STAGE
        ToastUtil.showShortToast("当前 gacha store 域名为:" + Constants.getStoreDomain())
    }
}
