/* Stand-in for the Gism analytics SDK (an analytics service, not rebuilt): builds plain values. */
package com.gism.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/** Builds an event: its kind and its values, in the order they were given. */
public class GismEventBuilder {
    private final String kind;
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    private GismEventBuilder(String kind) { this.kind = kind; }

    public static GismEventBuilder onRoleEVent() { return new GismEventBuilder("role"); }
    public static GismEventBuilder onCustomEvent() { return new GismEventBuilder("custom"); }
    public static GismEventBuilder onUpgradeEvent() { return new GismEventBuilder("upgrade"); }
    public static GismEventBuilder onPayEvent() { return new GismEventBuilder("pay"); }

    public GismEventBuilder action(String action) { return put("action", action); }
    public GismEventBuilder putKeyValue(String key, String value) { return put(key, value); }
    public GismEventBuilder level(int level) { return put("level", level); }
    public GismEventBuilder isPaySuccess(boolean success) { return put("isPaySuccess", success); }
    public GismEventBuilder payAmount(float amount) { return put("payAmount", amount); }

    private GismEventBuilder put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public String build() {
        return kind + values;
    }
}
