/*
 * Glide request listener that does nothing. Both callbacks return false, so Glide goes on with its
 * default handling of failures and of loaded resources.
 */
package com.valtetor.dm78.common.debounce;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class NoopRequestListener implements RequestListener {
    @Override
    public boolean onException(Exception e, Object o, Target target, boolean b) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o1, Target target, boolean b, boolean b1) {
        return false;
    }
}
