/*
 * Holds the secondary-login view interface, which declares nothing beyond BaseView.
 */
package com.valtetor.dm78.ui.login.view;

import com.valtetor.dm78.ui.base.helper.BaseView;

public class LoginContract {
    public interface SecondaryLoginView extends BaseView {
    }
}
