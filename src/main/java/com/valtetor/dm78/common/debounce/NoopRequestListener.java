package com.valtetor.dm78.common.debounce;

import com.bumptech.glide.g.b.j;

/**
 * Both callbacks only return false and do nothing else, so neither claims the event.
 */
public class NoopRequestListener implements com.bumptech.glide.g.d {
    @Override
    public boolean onException(Exception e, Object o, j target, boolean b) {
        return false;
    }

    @Override
    public boolean onResourceReady(Object o, Object o1, j target, boolean b, boolean b1) {
        return false;
    }
}
