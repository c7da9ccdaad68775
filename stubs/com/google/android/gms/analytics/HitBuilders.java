// Stand-in for com.google.android.gms.analytics.HitBuilders (play-services-analytics, not served).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/** Hit builders: each gives the parameter map of its hit. */
public class HitBuilders {

    protected static class HitBuilder {
        final Map<String, String> params = new HashMap<String, String>();

        HitBuilder(String hitType) {
            params.put("&t", hitType);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }

    /**
     * The SDK's EventBuilder also has setLabel and setValue, absent here.
     */
    public static class EventBuilder extends HitBuilder {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }
    }

    public static class TimingBuilder extends HitBuilder {
        public TimingBuilder(String category, String variable, long value) {
            super("timing");
            params.put("&utc", category);
            params.put("&utv", variable);
            params.put("&utt", Long.toString(value));
        }
    }
}
