/*
 * Fetches one image URL on a background AsyncTask, decodes the full response body into a Bitmap
 * and passes it to a callback on the main thread. The URL goes to the task's constructor rather
 * than to execute, so execute is called with no arguments. Any failure, non-200 status or
 * undecodable body yields a null bitmap, and the callback is then not called at all.
 */
package com.valtetor.dm78.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadBmpUtils {

    private static String TAG = DownloadBmpUtils.class.getName();

    public interface DownLoadInterFace {
        void afterDownLoad(Bitmap bitmap);
    }

    public static AsyncTask<String, Integer, Bitmap> downLoad(String params, DownLoadInterFace downLoadInterFace) {
        // Returning the task lets the caller cancel it, but cancellation is checked only once, at
        // the start of doInBackground.
        return new DownloadTask(params,downLoadInterFace).execute();
    }

    public static class DownloadTask extends AsyncTask<String, Integer, Bitmap> {
        private DownLoadInterFace mDownLoadInterFace;
        public String pathUrl;

        public DownloadTask(String pathUrl, DownLoadInterFace downLoadInterFace) {
            this.pathUrl = pathUrl;
            this.mDownLoadInterFace = downLoadInterFace;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            if (isCancelled()) {
                return null;
            }
            InputStream is = null;
            Bitmap bitmap = null;
            int len;
            byte[] buffer = new byte[8192];
            ByteArrayOutputStream bos = null;
            try {
                URL url = new URL(pathUrl);
                TLog.d(TAG, "DownloadBmpUtils doInBackground 开始下载图片, url= " + pathUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Only a read timeout of 5000 ms of stalled reading is set; no connect timeout is
                // set here.
                urlConnection.setReadTimeout(5000);
                urlConnection.connect();
                urlConnection = HttpUtils.getRealUrlConnection(urlConnection);
                // 验证网络状态
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {//链接网络状态
                    TLog.d(TAG, "DownloadBmpUtils doInBackground 下载图片的 responseCode 为 200");
                    is = urlConnection.getInputStream();
                    bos = new ByteArrayOutputStream();
                    while ((len = is.read(buffer)) != -1) {
                        bos.write(buffer, 0, len);
                        bos.flush();
                    }
                    byte[] btImg = bos.toByteArray();
                    // decodeByteArray returns null when the bytes are not a decodable image, which
                    // onPostExecute treats as a failure.
                    bitmap = BitmapFactory.decodeByteArray(btImg, 0, btImg.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                TLog.d(TAG, "DownloadBmpUtils onPostExecute 开始返回图片, pathUrl = " + pathUrl);
                // The callback must be non-null here, since it is invoked without a check.
                mDownLoadInterFace.afterDownLoad(bitmap);
            }
        }
    }
}
