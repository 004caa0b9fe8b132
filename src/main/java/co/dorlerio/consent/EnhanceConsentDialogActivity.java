/*
 * Shows the consent dialog screen and records the user's choice. onCreate inflates a layout found
 * by name in the host package, wires the accept and decline buttons, fills text views from Enhance
 * metadata and schedules a log of the stored status. Either button logs a session event, saves the
 * status through EnhanceConsentDialog and finishes. onDestroy then tells EnhanceConsentDialog that
 * the dialog closed.
 */
package co.dorlerio.consent;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import co.dorlerio.core.DataConsent;

import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.tracking.EnhanceEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EnhanceConsentDialogActivity extends Activity
{
    private Button acceptBtn;
    private Button declineBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Resources resources = getResources();
        String packageName = getPackageName();
        // Resources are resolved by name, so the host app supplies the layout and the ids.
        int layoutId = resources.getIdentifier("enhance_consent_dialog_activity", "layout", packageName);

        setContentView(layoutId);

        int acceptBtnId = resources.getIdentifier("acceptBtn", "id", packageName);
        acceptBtn = findViewById(acceptBtnId);
        acceptBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onDataConsentUserDecision(DataConsent.Status.OPTED_IN);
            }
        });

        int declineBtnId = resources.getIdentifier("declineBtn", "id", packageName);
        declineBtn = findViewById(declineBtnId);
        declineBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onDataConsentUserDecision(DataConsent.Status.OPTED_OUT);
            }
        });

        // Maps each view id name to the metadata key that holds its text. The two buttons are
        // included, so their labels are replaced as well.
        Map<String, String> keysMap = new HashMap<String, String>();
        keysMap.put("acceptBtn", "enhance.dataconsent.accept_button_text");
        keysMap.put("declineBtn", "enhance.dataconsent.decline_button_text");
        keysMap.put("consentTitleText", "enhance.dataconsent.title_text");
        keysMap.put("consentSubtitleText", "enhance.dataconsent.sub_title_text");
        keysMap.put("consentContentText", "enhance.dataconsent.consent_text");
        keysMap.put("consentQuestionText", "enhance.dataconsent.question_text");

        Set<String> keysToSet = keysMap.keySet();
        for (String key : keysToSet)
        {
            String value = keysMap.get(key);
            int id = resources.getIdentifier(key, "id", packageName);
            TextView view = findViewById(id);
            String text = Enhance.getStringMetadata(value);
            // Views the layout lacks are skipped, but their metadata is still read.
            if (view != null)
            {
                view.setText(text);
            }
        }

        logCurrentEnhanceConsentStatus();
    }

    private void onDataConsentUserDecision(DataConsent.Status status)
    {
        // Any status other than OPTED_IN or OPTED_OUT is logged as "consent_unknown".
        String enhanceEventValue = "consent_unknown";
        if (status == DataConsent.Status.OPTED_IN)
        {
            enhanceEventValue = "consent_opt_in";
        }
        else if (status == DataConsent.Status.OPTED_OUT)
        {
            enhanceEventValue = "consent_opt_out";
        }

        // The event is logged before the status is saved. finish then leads to onDestroy.
        EnhanceEvent.getInstance().logSessionEvent(enhanceEventValue, EnhanceConsentDialog.ENHANCE_CONSENT_ID);
        EnhanceConsentDialog.setDataConsentStatus(status);
        finish();
    }

    //notify the dialog on every close, not only after a button choice
    @Override
    protected void onDestroy()
    {
        // Clears the displaying flag and runs the stored callback, if there is one.
        EnhanceConsentDialog.onDialogClosed();
        super.onDestroy();
    }

    private void logCurrentEnhanceConsentStatus()
    {
        // Stays empty for any status outside the three handled ones.
        String logStatusValue = "";

        DataConsent.Status currentStatus = EnhanceConsentDialog.getEnhanceConsentStatus();
        if (currentStatus == DataConsent.Status.OPTED_IN)
        {
            logStatusValue = "opted_in";
        }
        else if (currentStatus == DataConsent.Status.OPTED_OUT)
        {
            logStatusValue = "opted_out";
        }
        else if (currentStatus == DataConsent.Status.UNKNOWN)
        {
            logStatusValue = "unknown";
        }

        final String finalLogStatusValue = logStatusValue;

        // The displayed event is sent one second after onCreate, using the status read at
        // creation, so a choice made within that second does not change the logged value.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                EnhanceEvent.getInstance().logSessionEvent("consent_dialog_displayed", finalLogStatusValue);
            }
        }, 1000);
    }
}
