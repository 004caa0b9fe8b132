/*
 * Turns one ad lifecycle event into a flat set of string parameters and reports it twice: once as
 * a session event through EnhanceEvent, and once as a numbered key/value bundle passed to
 * Enhance.dispatchEventToApp. The bridge reaches dispatchAdEvent by reflection, so its name and
 * its static six-parameter signature must stay as they are.
 */
package co.dorlerio.admob.mediation;

import android.content.Intent;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.tracking.EnhanceEvent;

import java.util.HashMap;
import java.util.Map;

public class AdmobAdapterEnhanceHelper {

    public static void dispatchAdEvent(String sdkId, String sdkType, String placementName, String eventName, String errorReason, Map<String, String> overrideParams) {
        try {
            Map<String, String> eventParameters = new HashMap<>();
            // Overrides are copied in first, so the fixed keys below replace any override with the
            // same key. An override error_reason survives only when errorReason is null.
            if (overrideParams != null) {
                eventParameters.putAll(overrideParams);
            }

            eventParameters.put("sdk_id", sdkId);
            eventParameters.put("sdk_type", sdkType);
            eventParameters.put("placement_name", placementName);
            eventParameters.put("mediation_network", "admob");
            if (errorReason != null) {
                eventParameters.put("error_reason", errorReason);
            }

            Intent i = new Intent("com.sysafen.INVOKE").putExtra("command", "logEvent")
                    .putExtra("eventType", eventName);
            // Pairs are numbered from 1 in HashMap iteration order, which is unspecified. Five
            // entries give param1Key/param1Value through param5Key/param5Value.
            int index = 1;
            for (Map.Entry<String, String> entry : eventParameters.entrySet()) {
                String keyParamName = "param" + Integer.toString(index) + "Key";
                String valParamName = "param" + Integer.toString(index) + "Value";
                i.putExtra(keyParamName, entry.getKey());
                i.putExtra(valParamName, entry.getValue());
                ++index;
            }

            // For example, eventName ad_ready becomes lifecycle_ad_ready.
            String eventType = "lifecycle_" + eventName;
            String sdkFullId = "admob." + sdkId;
            // If logSessionEvent throws, the app dispatch below is skipped.
            EnhanceEvent.getInstance().logSessionEvent(eventType, sdkFullId, sdkType);

            Enhance.dispatchEventToApp(i.getAction(), i.getExtras());

        } catch (Exception ex) {
            // Errors are printed and never reach the ad callback that raised the event.
            ex.printStackTrace();
        }
    }

}
