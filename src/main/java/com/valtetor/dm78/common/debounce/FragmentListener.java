/*
 * Callback that receives a Fragment whenever a caller reports a change.
 */
package com.valtetor.dm78.common.debounce;

import androidx.fragment.app.Fragment;

public interface FragmentListener {
    void onFragmentChanged(Fragment fragment);
}
