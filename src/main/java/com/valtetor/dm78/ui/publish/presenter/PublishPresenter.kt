/*
 * Binds BaseReplyPresenter to PublishView for the publish screen, adding no members.
 */
package com.valtetor.dm78.ui.publish.presenter

import com.valtetor.dm78.ui.base.presenter.BaseReplyPresenter
import com.valtetor.dm78.ui.publish.view.PublishView

class PublishPresenter(iBean: PublishView) : BaseReplyPresenter<PublishView>(iBean)
