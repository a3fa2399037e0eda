/*
 * Modal consent dialog. The constructor inflates the layout, applies one typeface to the title,
 * the text and both buttons, makes the dialog non-cancelable and wires the buttons. Showing it
 * logs an open event. Accepting stores consent through the app's ad helper and closes the dialog.
 * The privacy policy button opens the policy without closing, so accept is the only button that
 * dismisses it.
 */
package com.mimetra.ad.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.R;
import com.mimetra.appmeta.BaseAppMetaContext;
import com.mimetra.tracking.AdTracker;
import com.mimetra.util.FlurryAnalytics;
import com.mimetra.util.FontUtils;

public class GdprConsentDialog extends Dialog {

    private Activity activity;

    public GdprConsentDialog(Activity activity, final Runnable exitCallback) {
        super(activity, R.style.FadeInOutDialog);

        setContentView(R.layout.dialog_gdpr_consent);

        this.activity = activity;

        final Typeface typeface = FontUtils.loadTypeface(activity, "fonts/Montserrat-Regular.ttf");

        final TextView topTitleBar = findViewById(R.id.top_title_bar_text);

        final TextView tips = findViewById(R.id.consent_content);

        final Button privacyPolicy = findViewById(R.id.button_privacypolicy);
        // The underline flag is OR-ed onto the existing flags so the other paint settings stay
        // intact.
        privacyPolicy.setPaintFlags(privacyPolicy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        final Button accept = findViewById(R.id.button_accept);

        topTitleBar.setTypeface(typeface);
        tips.setTypeface(typeface);
        privacyPolicy.setTypeface(typeface);
        accept.setTypeface(typeface);

        // With both set to false, neither an outside touch nor the back key dismisses the dialog,
        // so the user has to press accept.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // Runs only if the dialog is cancelled some other way, such as a direct cancel() call, and
        // then simply dismisses it.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismiss();
            }
        });

        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAcceptClicked(view);
            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPrivacyPolicyClicked(view);
            }
        });

        // Registers the dialog window's root view with the tracker once, at construction, not on
        // each show.
        AdTracker.getInstance(activity.getApplicationContext()).trackView(getWindow().getDecorView());
    }

    @Override
    public void show() {
        super.show();

        FlurryAnalytics.logGdprEvent(activity, "open_dialog");
    }

    private void onAcceptClicked(View view) {
        // Consent value 1 is stored through the ad helper before the event is logged, and the
        // dialog is dismissed last.
        BaseAppMetaContext.getInstance(activity).getAdHelper().setConsent(activity, 1);

        FlurryAnalytics.logGdprEvent(activity, "accept");

        dismiss();
    }

    private void onPrivacyPolicyClicked(View view) {
        // Leaves the dialog open, so the user comes back to it after viewing the policy.
        FontUtils.openPrivacyPolicy(activity);

        FlurryAnalytics.logGdprEvent(activity, "view_p_policy");
    }
}
