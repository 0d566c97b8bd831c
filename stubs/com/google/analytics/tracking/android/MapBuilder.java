// Stand-in for com.google.analytics.tracking.android.MapBuilder (Google Analytics for Android v3):
// builds the hit's fields as a map; the stand-in tracker sends none.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {
    private final Map<String, String> map = new HashMap<>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder b = new MapBuilder();
        b.map.put("&t", "event");
        b.map.put("&ec", category);
        b.map.put("&ea", action);
        b.map.put("&el", label);
        b.map.put("&ev", value == null ? null : value.toString());
        return b;
    }

    public Map<String, String> build() {
        return new HashMap<>(map);
    }
}
