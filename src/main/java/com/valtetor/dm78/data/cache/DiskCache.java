/*
 * Stores CacheEntry objects with Java serialization, one file per key named key plus ".db", in the
 * application's cache directory. Reads and writes run on the IO scheduler and deliver on the
 * Android main thread, and save is started without waiting for the result. readModel gives null
 * for a missing or unreadable file and writeModel gives false on failure, so errors are logged
 * rather than passed on.
 */
package com.valtetor.dm78.data.cache;

import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiskCache implements CacheStore {

    /**
     * Taken from the Application recorded by CacheManager's Builder, so a DiskCache must be
     * created after a Builder.
     */
    File cacheDir;

    /**
     * Null-safe and swallows close errors, so cleanup in finally never replaces the result of a
     * read or write.
     */
    private void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {closeable.close();} catch (Exception ignored) {}
        }
    }
    public DiskCache(){
        cacheDir = CacheManager.getApplication().getCacheDir();
    }
    /**
     * model stays null on a missing file or on any of the caught exceptions, so every failure
     * returns null.
     */
    private Object readModel(final String name) {

        File cacheFile = new File(cacheDir, name);


        if (!cacheFile.exists()) {
            return null;
        }


        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Object model = null;
        try {
            fis = new FileInputStream(cacheFile);
            ois = new ObjectInputStream(fis);
            model = ois.readObject();

        } catch (StreamCorruptedException e) {

            Log.e("读取错误", e.getMessage());


        } catch (IOException e) {

            Log.e("读取错误", e.getMessage());


        } catch (ClassNotFoundException e) {

            Log.e("错误", e.getMessage());


        } finally {

            // Closing the object stream also closes the file stream; the second close is then a
            // no-op.
            closeQuietly(ois);
            closeQuietly(fis);
        }

        return model;
    }

    /**
     * Overwrites any existing file for the name; any exception during opening, writing or flushing
     * makes the result false.
     */
    private boolean writeModel(final String name, final CacheEntry model) {

        File cacheFile = new File(cacheDir, name);

        boolean writeToDiskStatus = true;

        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(cacheFile));
            oos.writeObject(model);
            oos.flush();
        } catch (IOException ioe) {

            writeToDiskStatus = false;// 缓存失败
            Log.e("DiskCache 写入缓存错误", ioe.getMessage());
        } catch (Exception e) {

            writeToDiskStatus = false;// 缓存失败
            Log.e("DiskCache 写入缓存错误", e.getMessage());
        } finally {

            closeQuietly(oos);
        }

        return writeToDiskStatus;
    }

    @Override
    public Observable<CacheEntry> load(final String key) {
        return Observable.create(new Observable.OnSubscribe<CacheEntry>() {
            @Override
            public void call(Subscriber<? super CacheEntry> subscriber) {
                // The ".db" suffix must match the one used in save, or loads never find saved
                // entries.
                Object cacheable = readModel(key + ".db");
                if (subscriber.isUnsubscribed()) {
                    return;
                }

                // A missing file emits null as-is; a file holding another type fails the cast.
                subscriber.onNext((CacheEntry) cacheable);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Depth-first: children are deleted before their directory, and the first failure stops the
     * walk and returns false.
     */
    private static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] files = file.list();

            for (int i = 0; i < files.length; i++) {
                if (!deleteRecursively(new File(file, files[i]))) {
                    return false;
                }
            }
        }

        return file.delete();
    }

    @Override
    public void clear() {
        // This removes the whole cache directory, including files this class did not write, and
        // then recreates the empty directory.
        deleteRecursively(cacheDir);
        // Runs even when the delete stopped part way, and neither result is checked.
        cacheDir.mkdirs();
    }

    @Override
    public void save(final String key, final CacheEntry entry) {
        Observable.create(new Observable.OnSubscribe<CacheEntry>() {
            @Override
            public void call(Subscriber<? super CacheEntry> subscriber) {
                // Uses the same ".db" name as load.
                boolean success = writeModel(key+ ".db", entry);
                if (!subscriber.isUnsubscribed() && success) {
                    subscriber.onNext(entry);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
    }
}
