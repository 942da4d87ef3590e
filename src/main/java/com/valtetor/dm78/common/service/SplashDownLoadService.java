/*
 * Runs as a started Service. startDownload sends the Intent, and onStartCommand asks HttpCenter
 * for the adverts. It then takes the first banner, hands its image to DownLoadFileUtils and, once
 * a file is saved, writes a Splash object beside it. The success branch, the download callback and
 * the failure branch each end with stopSelf(startId).
 */
package com.valtetor.dm78.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.valtetor.dm78.api.HttpCallback;
import com.valtetor.dm78.api.HttpCallbackWrapper;
import com.valtetor.dm78.api.HttpCenter;
import com.valtetor.dm78.bean.AdverEntity;
import com.valtetor.dm78.bean.ResultResponse;
import com.valtetor.dm78.bean.Splash;
import com.valtetor.dm78.utils.Constants;
import com.valtetor.dm78.utils.DownLoadFileUtils;
import com.valtetor.dm78.utils.SerializableUtils;
import com.valtetor.dm78.utils.TLog;

import java.io.File;
import java.util.List;

/**
 * Fetches the splash advert for the next start: the first banner of the adverts, its image saved under
 * Constants.SPLASH_PATH and a serialized Splash ("splash.srr") that AdverActivity shows.
 */
public class SplashDownLoadService extends Service {

    private static final String TAG = "SplashDownLoadService";

    /**
     * onStartCommand never reads the intent, so every action starts the same fetch.
     */
    public static void startDownload(Context context, String action) {
        context.startService(new Intent(context, SplashDownLoadService.class).setAction(action));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The callback is wrapped together with the service, which is passed in as its context.
        HttpCenter.getInstance().loadAdverts(new HttpCallbackWrapper<>(this, new HttpCallback<AdverEntity>() {
            @Override
            public void onNetSuccessed(AdverEntity data) {
                // A missing data block gives null banners and takes the early-stop branch below.
                List<AdverEntity.DataBean.BannerBean> banners = data.getData() == null ? null : data.getData().getBanner();
                if (banners == null || banners.isEmpty()) {
                    // stopSelf(startId) stops the service only if no newer start has arrived since
                    // this one.
                    stopSelf(startId);
                    return;
                }
                final AdverEntity.DataBean.BannerBean banner = banners.get(0);
                // The callback receives the list of saved paths; an empty list means no Splash is
                // written.
                DownLoadFileUtils.downLoad(Constants.INSTANCE.getSPLASH_PATH(), paths -> {
                    if (!paths.isEmpty()) {
                        Splash splash = new Splash();
                        splash.setUrl(banner.getImage());
                        // Only the first saved path is recorded, matching the single image passed
                        // in below.
                        splash.setSavePath(paths.get(0));
                        splash.setLink(banner.getLink());
                        splash.setLink_type(banner.getLink_type());
                        File file = SerializableUtils.getSerializableFile(Constants.INSTANCE.getSPLASH_PATH(), "splash.srr");
                        // A null file skips the write, but the service is still stopped below.
                        if (file != null) {
                            SerializableUtils.writeObject(splash, file);
                        }
                    }
                    stopSelf(startId);
                }, banner.getImage());
            }

            @Override
            public void onNetFailed(ResultResponse rr) {
                TLog.e(TAG, "splash not loaded: " + rr.getErrcode());
                stopSelf(startId);
            }
        }));
        // If the system kills the service, it is not restarted with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }
}
