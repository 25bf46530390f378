/*
 * Asks whether to leave the form on the current screen. It offers Yes, which hides the dialog and
 * goes back without saving, and No, which only hides it. A third link, "Yes and save", appears
 * only while the screen's linkSave is visible; it saves the form and then goes back. defineContent
 * casts the current screen to ScreenForm while building, so it throws ClassCastException unless a
 * ScreenForm is current.
 */
package sk.selsavo.framework.ui.dialogs;

import android.view.View;

import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Text;

/**
 * Dialóg, ktorý sa zobrazuje pri snahe opustiť Form.
 */
public class DialogConfirmExit extends Dialog{

	@Override
	protected void defineContent() {
		Expression expression = new Expression();
		expression.setEnglish("Leaving form");
		expression.setSlovak("Opustenie formulára");
		this.setTitle(expression.getValue());
		super.defineContent();
		Expression expression2 = new Expression();
		expression2.setEnglish("Do you really want to leave the form?");
		expression2.setSlovak("Naozaj si praješ opustiť formulár?");
		Text text = new Text();
		text.setText(expression2.getValue());
		this.content.addChildren(text);
		Expression expression3 = new Expression();
		expression3.setEnglish("Yes");
		expression3.setSlovak("Áno");
		Expression expression4 = new Expression();
		expression4.setEnglish("leave the form without saving...");
		expression4.setSlovak("opustiť formulár bez uloženia...");
		Link link = new Link();
		link.setImageId(R.drawable.icon_accept);		
		link.setTitle(expression3.getValue());
		link.setDescription(expression4.getValue());
		link.setAction(new Action() {
			@Override
			public void onExecute(View view) {
				// Hide comes before goBack(false), the same order as in the delete confirmation.
				Dialog.hide();
				Screen.goBack(false);
			}
		});
		this.content.addChildren(link);
		// The save choice follows the form's own save link. If linkSave is hidden, only Yes and No
		// are offered; if it is visible, three links appear in the order Yes, Yes and save, No.
		ScreenForm screen = (ScreenForm)Screen.getCurrentScreen();
		if (screen.linkSave.isVisible()){
			Expression expression5 = new Expression();
			expression5.setEnglish("Yes and save");
			expression5.setSlovak("Áno a uložiť");
			Expression expression6 = new Expression();
			expression6.setEnglish("leave the form with saving...");
			expression6.setSlovak("opustiť formulár s uložením...");
			Link link2 = new Link();
			link2.setImageId(R.drawable.icon_save);		
			link2.setTitle(expression5.getValue());
			link2.setDescription(expression6.getValue());
			link2.setAction(new Action() {
				@Override
				public void onExecute(View view) {
					// The screen is looked up again when the link is pressed instead of reusing
					// the outer variable, so save() acts on whatever screen is current at click
					// time.
					ScreenForm screen = (ScreenForm)Screen.getCurrentScreen();
					// save() runs before the dialog is hidden and before the screen is left.
					screen.getForm().save();
					Dialog.hide();
					Screen.goBack(false);
				}
			});
			this.content.addChildren(link2);
		}
		Expression expression7 = new Expression();
		expression7.setEnglish("No");
		expression7.setSlovak("Nie");
		Expression expression8 = new Expression();
		expression8.setEnglish("stay on the form...");
		expression8.setSlovak("zostať vo formulári...");
		Link link3 = new Link();
		link3.setTitle(expression7.getValue());
		link3.setImageId(R.drawable.icon_cancel);
		link3.setDescription(expression8.getValue());
		link3.setAction(new Action() {
			@Override
			public void onExecute(View view) {
				Dialog.hide();				
			}
		});
		// No is added last, so it stays the final link whether or not the save link was added.
		this.content.addChildren(link3);		
	}

}
