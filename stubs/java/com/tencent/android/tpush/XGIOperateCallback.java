// Stand-in for Xinge push (com.tencent.xinge:xinge 3.2.x), which no registry here serves: only the members this
// app calls.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
