package com.ut.mini;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's hit builders: a hit is a map of its fields and properties.
 */
public class UTHitBuilders {

    public static class UTHitBuilder {

        protected final Map<String, String> mFields = new HashMap<String, String>();

        public UTHitBuilder setProperties(Map<String, String> properties) {
            if (properties != null) {
                mFields.putAll(properties);
            }
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(mFields);
        }
    }
}
