/*
 * Single-method interface that reports an int count to its caller.
 */
package com.valtetor.dm78.common.debounce;

public interface CountProvider {
    int getCount();
}
