/*
 * Callback for a compound button's checked change, paired with an int position.
 */
package com.valtetor.dm78.common.debounce;

import android.widget.CompoundButton;

public interface CheckChangeListener {
    void onSwitchChanged(CompoundButton buttonView, boolean isChecked, int position);
}
