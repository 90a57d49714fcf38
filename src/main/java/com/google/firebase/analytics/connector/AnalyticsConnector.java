/*
 * Declares the operations an analytics connector offers: logging an event with an origin, a name
 * and a Bundle of parameters; setting, clearing and listing conditional user properties; reading
 * user properties; and reporting a per-origin limit. ConditionalUserProperty carries only a name.
 */
package com.google.firebase.analytics.connector;

import android.os.Bundle;

import java.util.List;
import java.util.Map;

public interface AnalyticsConnector {
    public void logEvent(String origin, String name, Bundle params);

    public void clearConditionalUserProperty(String userPropertyName, String clearEventName, Bundle clearEventParams);

    public void setConditionalUserProperty(ConditionalUserProperty property);

    public List<ConditionalUserProperty> getConditionalUserProperties(String origin, String propertyNamePrefix);

    public Map<String, Object> getUserProperties(boolean includeInternal);

    public int getMaxUserProperties(String origin);

    public static class ConditionalUserProperty {
        public String name;
    }

}
