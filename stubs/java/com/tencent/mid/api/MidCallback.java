// Stand-in for Tencent MID (com.tencent.mid:mid 4.x), which no registry here serves: only the members this app
// calls.
package com.tencent.mid.api;

public interface MidCallback {
    void onSuccess(Object mid);

    void onFail(int errorCode, String msg);
}
