/*
 * Confirms removal of the document open on the current form screen. defineContent sets a title and
 * adds a question text and two links. Yes deletes the form's document, runs the form's afterDelete
 * hook, starts replication when instant replication equals 1, and goes back. No only hides the
 * dialog. The Yes action casts the current screen to ScreenForm, so a ScreenForm must be current
 * when it is pressed.
 */
package sk.selsavo.framework.ui.dialogs;

import android.view.View;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.helpers.settings.SettingReplicationGlobal;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Text;

public class DialogConfirmDelete extends Dialog{

	@Override
	protected void defineContent() {
		Expression expression = new Expression();
		expression.setEnglish("Removing document");
		expression.setSlovak("Odstránenie dokumentu");
		this.setTitle(expression.getValue());
		super.defineContent();
		Expression expression2 = new Expression();
		expression2.setEnglish("Do you really want to remove document?");
		expression2.setSlovak("Naozaj si prajete odstrániť dokument?");
		Text text = new Text();
		text.setText(expression2.getValue());
		// this.content is only used after super.defineContent() has run; the same order holds in
		// every dialog here.
		this.content.addChildren(text);
		Expression expression3 = new Expression();
		expression3.setEnglish("Yes");
		expression3.setSlovak("Áno");
		Expression expression4 = new Expression();
		expression4.setEnglish("remove document...");
		expression4.setSlovak("odstrániť dokument...");
		Link link = new Link();
		link.setImageId(R.drawable.icon_accept);
		link.setTitle(expression3.getValue());
		link.setDescription(expression4.getValue());
		link.setAction(new Action() {
			@Override
			public void onExecute(View view) {
				Dialog.hide();
				// The cast throws ClassCastException if the current screen is not a ScreenForm at
				// the moment Yes is pressed.
				ScreenForm screenForm = (ScreenForm)Screen.getCurrentScreen();
				screenForm.getForm().getDocument().delete(true);
				// afterDelete is called after delete(true), so the form's hook runs once the
				// document's delete call has returned.
				screenForm.getForm().afterDelete();
				SettingReplicationGlobal settingReplicationGlobal = new SettingReplicationGlobal();
				// Replication starts here only when replicationInstant equals 1; with 0 or any
				// other value, the deletion is left for replication started elsewhere.
				if(settingReplicationGlobal.replicationInstant.getValue()==1){
					ActivityUniverozum.getActivity().processReplication();
				}
				Screen.goBack(false);
			}
		});
		this.content.addChildren(link);
		Expression expression5 = new Expression();
		expression5.setEnglish("No");
		expression5.setSlovak("Nie");
		Expression expression6 = new Expression();
		expression6.setEnglish("preserve document...");
		expression6.setSlovak("zachovať dokument...");
		Link link2 = new Link();
		link2.setTitle(expression5.getValue());
		link2.setImageId(R.drawable.icon_cancel);
		link2.setDescription(expression6.getValue());
		link2.setAction(new Action() {
			@Override
			public void onExecute(View view) {
				// Declining only closes the dialog; the document and the screen stay as they were.
				Dialog.hide();				
			}
		});
		this.content.addChildren(link2);
	}

}
