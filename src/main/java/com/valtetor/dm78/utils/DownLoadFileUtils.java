/*
 * Downloads one or more URLs into a single directory on a background AsyncTask and hands the saved
 * file paths to a callback on the main thread. downLoad starts the task. doInBackground fetches
 * each non-empty URL in turn while external storage is mounted. downLoadFile follows one redirect
 * through HttpUtils, then streams the body into a file named after the URL's last path segment. A
 * failed URL is logged and skipped, so the callback may get fewer paths than URLs, or an empty
 * list.
 */
package com.valtetor.dm78.utils;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class DownLoadFileUtils {

    public interface DownLoadInterFace {
        /**
         * 文件下载完成后，处理回调
         *
         * @param filePathList filePath (保存的文件路径 集合)
         */
        void afterDownLoad(ArrayList<String> filePathList);
    }

    /**
     * 下载文件的开启Task
     *
     * @param filePath         （多个文件需要相同的文件路径）
     * @param downLoadInterFace （download 下载后的接口回调）
     * @param downFileUrls      （下载的文件 url地址）
     */
    public static void downLoad(String filePath, DownLoadInterFace downLoadInterFace,
                                String... downFileUrls) {
        // AsyncTask.execute must be called from the main thread, and onPostExecute then runs on
        // that thread.
        new DownLoadTask(filePath, downLoadInterFace).execute(downFileUrls);
    }

    private static class DownLoadTask extends AsyncTask<String, Integer, ArrayList<String>> {
        private DownLoadInterFace mDownLoadInterFace;
        private String mSavePath;

        private DownLoadTask(String filePath, DownLoadInterFace downLoadInterFace) {
            this.mSavePath = filePath;
            this.mDownLoadInterFace = downLoadInterFace;
        }

        @Override
        protected ArrayList<String> doInBackground(String... params) {
            ArrayList<String> filePathList = new ArrayList<>();

            for (String param : params) {
                if (!TextUtils.isEmpty(param)) {
                    // Checked per URL, so if storage becomes unmounted partway through, the
                    // remaining URLs are skipped.
                    if (Environment.getExternalStorageState()
                            .equals(Environment.MEDIA_MOUNTED)) {// 若存在SD卡
                        downLoadFile(param, filePathList);
                    }
                }
            }
            return filePathList;
        }

        private void downLoadFile(String url_filePath, ArrayList<String> filePathList) {
            InputStream urlIs = null;
            int total = 0;
            int len;
            byte[] buffer = new byte[1024];
            FileOutputStream fileOutputStream = null;
            try {
                URL url = new URL(url_filePath);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                // connect() has already sent the request; getRealUrlConnection reads the status
                // and may swap in a new connection to the Location target.
                urlConnection = HttpUtils.getRealUrlConnection(urlConnection);
                // 验证网络状态
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {//链接网络状态
                    urlIs = urlConnection.getInputStream();
                } else {
                    throw new Exception("urlConnection Connect Not Success !");
                }

                File file = new File(mSavePath);
                if (!file.exists()) {
                    // If the directory still does not exist, the FileOutputStream below throws and
                    // the catch skips this URL.
                    file.mkdirs();
                }
                String[] split = url_filePath.split("/");
                // Example: a URL ending in /files/report.pdf gives report.pdf; any query string
                // stays part of the name.
                String fileName = split[split.length - 1];

                File path = new File(mSavePath, fileName);

                // false means overwrite, so an existing file with the same name is replaced.
                fileOutputStream = new FileOutputStream(path, false);
                while ((len = urlIs.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, len);
                    total += len;
                    // Publishes the cumulative byte count (1024, 2048, ...), not the length of
                    // each chunk.
                    publishProgress(total);
                }

                fileOutputStream.flush();
                // Listed only once every byte is written, so a download that stops mid-stream is
                // left out.
                filePathList.add(path.getAbsolutePath());

            } catch (Exception e) {
                // Any failure lands here, including the non-200 status thrown above, and a file
                // may be left partly written on disk.
                e.printStackTrace();
            } finally {
                try {
                    if (urlIs != null) {
                        urlIs.close();
                    }

                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            // The list is passed even when empty; a null callback just discards it.
            if (mDownLoadInterFace != null) {
                mDownLoadInterFace.afterDownLoad(strings);
            }
        }
    }
}
