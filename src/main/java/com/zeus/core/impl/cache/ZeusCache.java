/*
 * Process-wide store of objects under string keys; saving under an existing key replaces the old
 * value.
 */
package com.zeus.core.impl.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache, kept for the life of the process.
 */
public class ZeusCache {

    private static final ZeusCache instance = new ZeusCache();

    private final Map<String, Object> objects = new HashMap<>();

    public static ZeusCache getInstance() {
        return instance;
    }

    public void saveObject(String key, Object value) {
        objects.put(key, value);
    }

    public <T> T getObject(String key, Class<T> type) {
        Object value = objects.get(key);
        // isInstance is false for null, so a missing key gives null, and so does a value of
        // another type, such as an Integer read as String.
        return type.isInstance(value) ? type.cast(value) : null;
    }
}
