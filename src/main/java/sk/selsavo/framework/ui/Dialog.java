/*
 * Shows a Screen's headline, toolbar and content inside a platform dialog instead of the activity.
 * Only one dialog exists at a time: the static fields hold it and its owner. show() closes any
 * open one before defining and drawing, and the static hide() dismisses it and clears both fields.
 * Unlike Screen.show(), it leaves the current screen, history and afterDefineContent untouched.
 */
package sk.selsavo.framework.ui;

import android.view.Window;
import android.widget.LinearLayout;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.ui.components.Text;

public class Dialog extends Screen {

	private static android.app.Dialog dialog;
	private static Dialog currentDialog;

	@Override
	protected void defineContent() {
		super.defineContent();
	}

	@Override
	public void show() {
		hide();
		defineContent();
		draw();
	}

	@Override
	public void draw() {
		if(ActivityUniverozum.getActivity() == null) {
			return;
		}

		// Back goes through the static hide(), so onHide runs and both fields are cleared.
		dialog = new android.app.Dialog(ActivityUniverozum.getActivity()) {

			@Override
			public void onBackPressed() {
				Dialog.hide();
			}
		};
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.layout.dialog : R.layout.dialog_dark);
		// This reuses Screen's LinearLayout drawing, so the bottom toolbar is never drawn here.
		draw((LinearLayout) dialog.findViewById(R.id.dialog));
		dialog.show();

		currentDialog = this;
	}

	public static Dialog getCurrentDialog() {
		return currentDialog;
	}

	public static void hide() {
		if(dialog != null) {
			currentDialog.onHide();
			dialog.dismiss();
			dialog = null;
			currentDialog = null;
		}
	}

	public static void showMessage(final String title, final String text) {
		Dialog dialog = new Dialog() {
			@Override
			protected void defineContent() {
				super.defineContent();

				Text textComponent = new Text();
				textComponent.setText(text);
				content.addChildren(textComponent);
			}

		};

		// The title is set before show() because defineContent copies it into the headline.
		dialog.setTitle(title);
		dialog.show();
	}
}
