/*
 * Keeps one in-memory map from string keys to arbitrary objects for the whole process. The single
 * instance is created lazily through a holder class. Values come back as Object, so callers must
 * cast them.
 */
package net.zennoria.artedu.util;

import java.util.HashMap;

public class AppCache {

    private HashMap<String, Object> map;

    private static final class SingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, and JVM class initialisation
         * creates the instance exactly once.
         */
        private static AppCache instance = new AppCache();
    }

    public static AppCache getInstance() {
        return SingletonHolder.instance;
    }

    private AppCache() {
        map = new HashMap<>();
    }

    public void put(String key, Object object) {
        // A put for an existing key replaces its earlier value.
        if (map.containsKey(key))
            map.remove(key);
        map.put(key, object);
    }

    public Object get(String key) {
        return map.get(key);
    }

}
