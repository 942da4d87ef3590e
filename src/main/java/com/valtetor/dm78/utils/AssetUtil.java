/*
 * Reads a text file from the app's assets into one string.
 */
package com.valtetor.dm78.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetUtil {
    public static String getAssetStr(Context context, String assetPath) {
        StringBuilder sBuilder = new StringBuilder();
        AssetManager am = context.getAssets();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(am.open(assetPath)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line terminators and none are added back, so lines are joined
                // with no separator; on an IOException whatever was read so far, possibly an empty
                // string, is returned.
                sBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sBuilder.toString();
    }
}
