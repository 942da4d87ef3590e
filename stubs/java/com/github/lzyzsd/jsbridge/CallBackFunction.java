// Stand-in for JsBridge (com.github.lzyzsd:jsbridge:1.0.4), which no registry here serves: only the members this
// app calls.
package com.github.lzyzsd.jsbridge;

/** Receives the data of an answer (from the page, or handed back to the page). */
public interface CallBackFunction {
    void onCallBack(String data);
}
