/*
 * Stores one list per element class as a JSON file under files/data_cache, named after the class's
 * full name and written through one shared Gson. saveCache picks the file from the runtime class
 * of the list's first item. So getCache and clearCache must be given that same class to reach the
 * file. A later save for the same class replaces the whole file.
 */
package com.belrovio.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one list of objects per class on disk, as JSON in the app's files folder.
 */
public class DHCC_DataCacheUtils {

    private static final Gson GSON = new Gson();

    private static File cacheFile(Context context, Class<?> cls) {
        File dir = new File(context.getFilesDir(), "data_cache");
        // mkdirs runs on every lookup, so the folder exists before any write; it does nothing when
        // the folder is already there.
        dir.mkdirs();
        return new File(dir, cls.getName());
    }

    /**
     * The list saved for the class, or null when none was saved or it can't be read.
     */
    public static <T> ArrayList<T> getCache(Context context, Class<T> cls) {
        File file = cacheFile(context, cls);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            // getParameterized builds the type ArrayList of cls at runtime, so Gson creates items
            // of that class instead of generic maps.
            return GSON.fromJson(reader, TypeToken.getParameterized(ArrayList.class, cls).getType());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Saves the list under the class of its first item; an empty list saves nothing.
     */
    public static void saveCache(Context context, List<?> list) {
        if (list == null || list.isEmpty() || list.get(0) == null) {
            return;
        }
        // A mixed list is stored under the first item's class alone; if that item is a subclass,
        // the file takes the subclass's name.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(cacheFile(context, list.get(0).getClass())), StandardCharsets.UTF_8)) {
            GSON.toJson(list, writer);
        } catch (Exception e) {
            com.galderel.baselib.LogUtils.logException(e);
        }
    }

    public static void clearCache(Context context, Class<?> cls) {
        cacheFile(context, cls).delete();
    }
}
