// Stand-in for the Easemob chat SDK (push messages), backed by the chat relay of the stand-in server (stubs/server).
package com.easemob.chat;

import java.util.Map;

/** A pushed message: its attributes as text, as the relay sent them. */
public class EMMessage {
    private final Map<String, String> attributes;

    EMMessage(Map<String, String> attributes) {
        this.attributes = attributes;
    }

    /** "true" (any case) is true; a missing attribute gives defaultValue. */
    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        String value = attributes.get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    public String getStringAttribute(String name, String defaultValue) {
        String value = attributes.get(name);
        return value == null ? defaultValue : value;
    }
}
