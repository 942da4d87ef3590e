package com.valtetor.dm78.ui.post.view.activity

import com.valtetor.dm78.ui.base2.BaseActivity
import com.valtetor.dm78.utils.Constants
import com.valtetor.dm78.utils.DIntent

/**
 * 神秘盲盒: the blind box is the store's egg page, so this screen has no layout of its own. It
 * hands over to the store on that page (after the store's login check) and closes itself.
 */
class SurpriseEggActivity : BaseActivity() {

    override fun initView() {
        DIntent.showStoreActivity(this, Constants.STORE_JUMP_PATH.STORE_EGG_PATH)
        finish()
    }
}
