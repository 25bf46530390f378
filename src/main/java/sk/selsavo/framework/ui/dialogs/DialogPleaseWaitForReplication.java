/*
 * Tells the user that data is replicating with the server and starts replication when shown.
 * defineContent builds a title and two texts. show() first displays the dialog, then either starts
 * replication through the activity or posts ACTION_REPLICATOR_FINISHED with -1 to the activity
 * handler at once. The message is posted when replication frequency is 0 or a replication is
 * already running.
 */
package sk.selsavo.framework.ui.dialogs;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.helpers.settings.SettingReplicationGlobal;
import sk.selsavo.framework.requester.ReplicatorNew;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.components.Title;

/**
 * Dialóg, ktorý informuje o tom, že sa dáta synchronizujú so serverom.
 */
public class DialogPleaseWaitForReplication extends Dialog{

	@Override
	protected void defineContent() {
		Expression expression = new Expression();
		expression.setEnglish("Please wait");
		expression.setSlovak("Prosím čakaj");
		this.setTitle(expression.getValue());
		super.defineContent();
		Expression expression2 = new Expression();
		expression2.setEnglish("Replicating data...");
		expression2.setSlovak("Replikujem dáta...");
		Title title = new Title();
		title.setText(expression2.getValue());
		// A Title component carries the headline, separate from the dialog title set above.
		this.content.addChildren(title);
		Expression expression3 = new Expression();
		expression3.setEnglish("The data are being synchronized with the server.");
		expression3.setSlovak("Práve prebieha synchronizácia dát so serverom.");
		Text text = new Text();
		text.setText(expression3.getValue());
		this.content.addChildren(text);
		Expression expression4 = new Expression();
		expression4.setEnglish("The process may take a few minutes.");
		expression4.setSlovak("Proces môže trvať aj niekoľko minút.");		
		Text text2 = new Text();
		text2.setText(expression4.getValue());
		this.content.addChildren(text2);		
	}

	/**
	 * Zobrazí dialóg a spustí replikáciu, ak je frekvencia replikácie nenulová
	 * a replikácia ešte nebeží; inak pošle správu handleru.
	 */
	@Override
	public void show() {
		// super.show() comes first, so the dialog is already displayed when replication starts or
		// the finished message is posted.
		super.show();
		SettingReplicationGlobal settingReplicationGlobal = new SettingReplicationGlobal();
		// With frequency 0 no replication is started, and the same finished message as in the
		// already-running case is posted immediately.
		if(settingReplicationGlobal.replicationFrequency.getValue()==0){
			ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_REPLICATOR_FINISHED, -1, null);		
		}
		else{
			// Replication starts only while ReplicatorNew reports it is not running, so a second
			// run is not started over one in progress.
			if (!ReplicatorNew.isRunning()){
				ActivityUniverozum.getActivity().processReplication();
			}
			else{
				ActivityUniverozum.sendHandlerMessage(ActivityUniverozum.ACTION_REPLICATOR_FINISHED, -1, null);
			}
		}
	}
}
