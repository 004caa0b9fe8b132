package com.mopub.mobileads.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for Ogury's MoPub adapter (an ad service, not available here): typed reads of a thumbnail's extras. */
public class OguryThumbnailDataWrapper {
    private final Map<String, String> data;

    public OguryThumbnailDataWrapper(Map<String, String> data) {
        this.data = data;
    }

    public int parseIntValue(String key) {
        String value = data.get(key);
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getString(String key, String defaultValue) {
        String value = data.get(key);
        return value != null ? value : defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = data.get(key);
        return value != null ? Boolean.parseBoolean(value.trim()) : defaultValue;
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public String[] getStringArray(String key) {
        List<String> items = new ArrayList<>();
        String value = data.get(key);
        if (value != null) {
            for (String item : value.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items.toArray(new String[0]);
    }

    public Class<?>[] getClassArray(String key) {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : getStringArray(key)) {
            try {
                classes.add(Class.forName(name));
            } catch (ClassNotFoundException e) {
                // unknown class names are skipped
            }
        }
        return classes.toArray(new Class<?>[0]);
    }
}
