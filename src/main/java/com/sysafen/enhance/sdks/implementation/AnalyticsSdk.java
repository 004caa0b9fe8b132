/*
 * Base for analytics connectors: fixes the SDK type to "analytics", which goes into consent keys,
 * and declares the event calls that Enhance fans out to each registered analytics connector.
 */
package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.core.Sdk;

import java.util.HashMap;
import java.util.Map;

public abstract class AnalyticsSdk extends Sdk {

    @Override
    public String getSdkType() {
        return "analytics";
    }

    public abstract void logCustomEvent(String eventName);

    public abstract void logCustomEvent(String eventName, Map<String, String> parameters);

    public abstract void logPurchaseEvent(String productId, String currencyCode, double price, HashMap<String, String> productDetails);
}
