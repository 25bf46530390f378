/*
 * Lets the user change the global replication settings: how often replication runs, whether it
 * also runs after each save and delete, and whether the next run reloads all documents. Each
 * Selector and the CheckBox is bound to a field of one SettingReplicationGlobal object. Choices
 * change only that object until the Save link stores it and asks the activity to set replication
 * up again. Leaving the screen any other way does not call save.
 */
package sk.selsavo.framework.ui.screens;

import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.helpers.settings.SettingReplicationGlobal;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.CheckBox;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.Selector;
import sk.selsavo.framework.ui.components.Title;

/**
 * Editor of the replication settings. Choices change the settings in memory; Save stores them and
 * restarts the replication timer with them.
 */
public class ScreenReplication extends Screen {

	/**
	 * There is one settings object per screen instance; every control below writes into it, and
	 * the Save action reads it through the same reference.
	 */
	private final SettingReplicationGlobal settingReplicationGlobal = new SettingReplicationGlobal();

	@Override
	protected void defineContent() {
		Expression expressionTitle = new Expression();
		expressionTitle.setEnglish("Replication");
		expressionTitle.setSlovak("Replikácia");
		setTitle(expressionTitle.getValue());
		Expression expressionSubTitle = new Expression();
		expressionSubTitle.setEnglish("data synchronisation settings");
		expressionSubTitle.setSlovak("nastavenia synchronizácie dát");
		setSubTitle(expressionSubTitle.getValue());
		setPictureId(R.drawable.icon_refresh);
		// Header values are set before super.defineContent, the same order the other screens
		// follow, and children are added to content only after it.
		super.defineContent();

		Expression expressionFrequency = new Expression();
		expressionFrequency.setEnglish("Replication frequency");
		expressionFrequency.setSlovak("Frekvencia replikácie");
		Title titleFrequency = new Title();
		titleFrequency.setText(expressionFrequency.getValue());
		content.addChildren(titleFrequency);

		Expression expressionOff = new Expression();
		expressionOff.setEnglish("Off");
		expressionOff.setSlovak("Vypnutá");
		Expression expressionOffDescription = new Expression();
		expressionOffDescription.setEnglish("no automatic replication...");
		expressionOffDescription.setSlovak("bez automatickej replikácie...");
		Expression expressionEveryMinute = new Expression();
		expressionEveryMinute.setEnglish("Every minute");
		expressionEveryMinute.setSlovak("Každú minútu");
		Expression expressionEvery = new Expression();
		expressionEvery.setEnglish("Every %d minutes");
		expressionEvery.setSlovak("Každých %d minút");
		Expression expressionEveryDescription = new Expression();
		expressionEveryDescription.setEnglish("replicate data periodically...");
		expressionEveryDescription.setSlovak("replikovať dáta pravidelne...");
		// Frequency values are seconds, with 0 meaning off, so the options are 0, 60, 300, 900 and
		// 3600.
		Selector selectorFrequency = new Selector(settingReplicationGlobal.replicationFrequency, true);
		selectorFrequency.addOption(0, expressionOff.getValue(), expressionOffDescription.getValue(), R.drawable.icon_cancel);
		// One minute has its own singular label instead of going through the %d pattern.
		selectorFrequency.addOption(60, expressionEveryMinute.getValue(), expressionEveryDescription.getValue(), R.drawable.icon_refresh);
		// Each minute count is turned into seconds and fills the pattern; for example, 15 gives
		// the value 900 and the label Every 15 minutes.
		for (int minutes : new int[] { 5, 15, 60 }) {
			selectorFrequency.addOption(minutes * 60, String.format(expressionEvery.getValue(), minutes), expressionEveryDescription.getValue(), R.drawable.icon_refresh);
		}
		content.addChildren(selectorFrequency);

		Expression expressionInstant = new Expression();
		expressionInstant.setEnglish("Instant replication");
		expressionInstant.setSlovak("Okamžitá replikácia");
		Title titleInstant = new Title();
		titleInstant.setText(expressionInstant.getValue());
		content.addChildren(titleInstant);

		Expression expressionInstantOn = new Expression();
		expressionInstantOn.setEnglish("On");
		expressionInstantOn.setSlovak("Zapnutá");
		Expression expressionInstantOnDescription = new Expression();
		expressionInstantOnDescription.setEnglish("replicate after every save and delete...");
		expressionInstantOnDescription.setSlovak("replikovať po každom uložení a odstránení...");
		Expression expressionInstantOffDescription = new Expression();
		expressionInstantOffDescription.setEnglish("replicate only periodically...");
		expressionInstantOffDescription.setSlovak("replikovať len pravidelne...");
		// Instant replication is stored as 1 for on and 0 for off.
		Selector selectorInstant = new Selector(settingReplicationGlobal.replicationInstant, true);
		selectorInstant.addOption(1, expressionInstantOn.getValue(), expressionInstantOnDescription.getValue(), R.drawable.icon_accept);
		// The Off label is shared with the frequency selector; only the description differs.
		selectorInstant.addOption(0, expressionOff.getValue(), expressionInstantOffDescription.getValue(), R.drawable.icon_cancel);
		content.addChildren(selectorInstant);

		Expression expressionInitialise = new Expression();
		expressionInitialise.setEnglish("Initialise replication");
		expressionInitialise.setSlovak("Inicializovať replikáciu");
		Expression expressionInitialiseDescription = new Expression();
		expressionInitialiseDescription.setEnglish("load all documents again on the next replication...");
		expressionInitialiseDescription.setSlovak("znovu načítať všetky dokumenty pri ďalšej replikácii...");
		// The box only writes initialiseReplication into the settings object and takes no action
		// of its own.
		CheckBox checkBoxInitialise = new CheckBox(settingReplicationGlobal.initialiseReplication, true);
		checkBoxInitialise.title = expressionInitialise.getValue();
		checkBoxInitialise.description = expressionInitialiseDescription.getValue();
		checkBoxInitialise.imageId = R.drawable.icon_refresh;
		content.addChildren(checkBoxInitialise);

		Expression expressionSave = new Expression();
		expressionSave.setEnglish("Save");
		expressionSave.setSlovak("Uložiť");
		Expression expressionSaveDescription = new Expression();
		expressionSaveDescription.setEnglish("save replication settings...");
		expressionSaveDescription.setSlovak("uložiť nastavenia replikácie...");
		Link linkSave = new Link();
		linkSave.setTitle(expressionSave.getValue());
		linkSave.setDescription(expressionSaveDescription.getValue());
		linkSave.setImageId(R.drawable.icon_save);
		linkSave.setAction(new Action() {
			@Override
			public void onExecute(android.view.View v) {
				// Any open dialog is closed first, then the settings are stored, and only then is
				// setReplication called, so it runs once the stored settings are up to date.
				Dialog.hide();
				settingReplicationGlobal.save();
				ActivityUniverozum.getActivity().setReplication();
				// Finally the screen returns to the one before it.
				Screen.goBack(false);
			}
		});
		content.addChildren(linkSave);
	}
}
