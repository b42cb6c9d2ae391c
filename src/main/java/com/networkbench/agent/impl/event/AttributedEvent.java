/*
 * Captures one named event with an optional label and its own copy of the attributes. It is
 * stamped in whole seconds when built and serializes as a four-element JSON array for harvesting.
 */
package com.networkbench.agent.impl.event;

import com.networkbench.agent.impl.harvest.type.ArrayHarvestType;
import com.networkbench.agent.impl.util.JsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AttributedEvent extends ArrayHarvestType {
    private String eventName;
    private String eventLabel;
    private Map<String, Object> attributes;
    private long timestamp;

    public AttributedEvent(String eventName, String eventLabel, Map<String, Object> attributes) {
        this.eventName = eventName;
        this.eventLabel = eventLabel;
        // Copies the caller's map, so later changes to it do not alter the event; a null map
        // leaves the event with an empty one.
        this.attributes = new HashMap<String, Object>();
        if (attributes != null) {
            this.attributes.putAll(attributes);
        }

        // Truncates to whole seconds, so 12,999 ms becomes 12.
        this.timestamp = TimeUnit.SECONDS.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public JsonArray asJsonArray() {
        JsonArray json = new JsonArray();
        json.add(new JsonPrimitive(Long.valueOf(this.timestamp)));
        json.add(new JsonPrimitive(this.eventName));
        json.add(new JsonPrimitive(this.eventLabel == null ? "" : this.eventLabel));
        json.add(JsonUtils.mapToJson(this.attributes));
        return json;
    }
}
