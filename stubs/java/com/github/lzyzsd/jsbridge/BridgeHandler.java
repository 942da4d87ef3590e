// Stand-in for JsBridge (com.github.lzyzsd:jsbridge:1.0.4), which no registry here serves: only the members this
// app calls.
package com.github.lzyzsd.jsbridge;

/** A Java handler the page calls by name; {@code function} sends the answer back to the page's callback. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
