/*
 * Static helpers for copying, deleting and reading files and for building paths under the external
 * storage root. The copying and reading methods catch their exceptions and log them, returning an
 * empty or partial result instead of throwing. The path helpers append the given name directly to
 * the storage root string.
 */
package com.valtetor.dm78.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * 复制单个文件
     *
     * @param oldPath String 原文件路径 如：c:/fqf.txt
     * @param newPath String 复制后路径 如：f:/fqf.txt
     */
    public static void copyFile(String oldPath, String newPath) {
        try {
            int bytesum = 0;
            int byteread = 0;
            File oldfile = new File(oldPath);
            // A missing source does nothing and reports nothing; the destination is created or
            // truncated only when the source exists.
            if (oldfile.exists()) { //文件存在时
                InputStream inStream = new FileInputStream(oldPath); //读入原文件
                try {
                    FileOutputStream fs = new FileOutputStream(newPath);
                    try {
                        // The buffer size affects only how many reads are made; bytesum ends as
                        // the total number of bytes copied and is printed after each chunk.
                        byte[] buffer = new byte[1444];
                        while ((byteread = inStream.read(buffer)) != -1) {
                            bytesum += byteread; //字节数 文件大小
                            System.out.println(bytesum);
                            fs.write(buffer, 0, byteread);
                        }
                    } finally {
                        // The nested finally blocks close the output and then the input, even when
                        // a read or write throws.
                        fs.close();
                    }
                } finally {
                    inStream.close();
                }
            }
        } catch (Exception e) {
            System.out.println("复制单个文件操作出错");
            e.printStackTrace();
        }
    }

    /**
     * 删除文件和文件夹
     */
    public static void deleteFile(String strPath) {
        File file = new File(strPath);
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        } else if (file.isDirectory()) {
            // Recurses depth-first so that each directory is emptied before its own delete at the
            // end.
            File[] files = file.listFiles();
            for (File file2 : files) {
                deleteFile(file2.getAbsolutePath());
            }
        }
        // Reached only for a path that is not a plain file; File.delete fails on a non-empty
        // directory, which is why the children go first.
        file.delete();
    }

    /**
     * 获取SD卡的根目录
     *
     * @return SD卡的根目录
     */
    public static String getRootDir() {
        // Concatenating with an empty string turns the File into its path string.
        return Environment.getExternalStorageDirectory() + "";
    }

    /**
     * 判断SD卡下的子目录是否存在
     *
     * @param dirName 子目录名称 如 "/ctctData" 或 "/ctctApk/" 或 "ctctData/" 或 "ctctApk"
     */
    public static boolean isExist(String dirName) {
        File file = new File(Environment.getExternalStorageDirectory() + dirName);
        return file.exists();
    }

    /**
     * 创建文件夹。
     *
     * @param dirName 子目录名称 如 "/ctctData" 或 "/ctctApk/" 或 "ctctData/" 或 "ctctApk"
     * @return 文件夹
     */
    public static File makeDir(String dirName) {
        String dirPath = Environment.getExternalStorageDirectory() + dirName;
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return dirFile;
    }

    /**
     * 将text文件输出成String字符串
     *
     * @param fullPath 文件的绝对路径
     * @return 所存内容
     */
    public static String readTextFromFile(String fullPath) {
        StringBuilder builder = new StringBuilder();
        File file = new File(fullPath);
        // A directory path returns an empty string, and so does a missing file.
        if (!file.isDirectory()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    InputStreamReader inReader = new InputStreamReader(in);
                    BufferedReader bufReader = new BufferedReader(inReader);
                    String line = "";
                    while ((line = bufReader.readLine()) != null) {
                        // Each line gets a trailing newline, so text without a final newline gains
                        // one, and \r\n endings become \n.
                        builder.append(line + "\n");
                    }
                } finally {
                    in.close();
                }
            } catch (FileNotFoundException e) {
                TLog.d("TestFile", "The File doesn't not exist.");
            } catch (IOException e) {
                TLog.d("TestFile", e.getMessage());
            }
        } else {
            TLog.d("TestFile", "The File doesn't not exist.");
        }
        return builder.toString();
    }

    /**
     * 读取文件的全部字节
     *
     * @param fullPath 文件的绝对路径
     * @return 文件内容的字节数组
     */
    public static byte[] readBytesFromFile(String fullPath) {
        FileInputStream fin = null;
        byte[] bytes = null;
        try {
            File file = new File(fullPath);
            // A missing file has length 0, so a zero-length array is created before
            // FileInputStream throws, and that empty array is returned.
            bytes = new byte[(int) file.length()];
            fin = new FileInputStream(file);
            fin.read(bytes);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bytes;
    }

}
