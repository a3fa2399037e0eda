/*
 * Shows one hint string in a full-screen dialog with a close button. It inflates and wires its
 * layout in the constructor rather than in onCreate, so the views exist as soon as the object is
 * built.
 */
package veldetec.icon.pop.quiz.common.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.mimetra.tracking.AdTracker;
import veldetec.icon.pop.quiz.common.ResourceIds.ButtonColorIds;
import veldetec.icon.pop.quiz.common.ResourceIds.ResIds;
import veldetec.icon.pop.quiz.common.ResourceIds.ViewIds;

public class HintDialog extends Dialog {
	Activity activity;
	Button closeButton;
	TextView hintText;

	public HintDialog(final Activity activity, String hint) {
		super(activity, ButtonColorIds.Dialog);
		this.activity = activity;

		setContentView(ResIds.dialog_show_hint);
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		closeButton = ((Button) findViewById(ViewIds.btn_close));
		hintText = ((TextView) findViewById(ViewIds.hint_content));
		hintText.setText(hint);
		closeButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				HintDialog.this.cancel();				
			}
		});

		// The close button and the back key both end in cancel, which reaches this listener and
		// dismisses the dialog.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				HintDialog.this.dismiss();
			}
		});

		AdTracker.getInstance(this.activity).trackView(
				getWindow().getDecorView());
	}
}
