// Stand-in for JPush's core (cn.jiguang.sdk:jcore 2.x), which no registry here serves: only the members this app
// calls. The service the app subclasses; it keeps no connection and binds to nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
