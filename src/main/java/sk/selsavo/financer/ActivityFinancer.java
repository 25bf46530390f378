package sk.selsavo.financer;

import android.os.Bundle;

import sk.selsavo.financer.replicator.ReplicatorFinancer;
import sk.selsavo.financer.screens.ScreenHome;
import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.components.Title;

/**
 * Financer activity: installs the Financer replicator and defines the home screen and the welcome
 * text on top of the shared base activity.
 */
public class ActivityFinancer extends ActivityUniverozum{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate runs, so any use of replicator during base setup already
		// sees this instance.
		replicator = new ReplicatorFinancer();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void beforeReplication() {
		// Base work runs first; the field is then overwritten, so every replication starts with a
		// fresh ReplicatorFinancer.
		super.beforeReplication();
		replicator = new ReplicatorFinancer();
	}

	@Override
	public void showApplication() {
		// ScreenHome is shown only after the base activity has done its own part.
		super.showApplication();
		ScreenHome screen = new ScreenHome();
		screen.showAndRemember();
	}

	@Override
	public void defineWelcome(Screen screen) {
		// Items below are appended after whatever the base welcome adds, in the order written
		// here.
		super.defineWelcome(screen);
		
		Title title = new Title();
		title.setText("Vitajte v aplikácii Financer");
		screen.content.addChildren(title);
		
		Text text = new Text();
		text.setText("Aplikácia Financer Vám ponúka rôzne evidencie finančného charakteru...");
		screen.content.addChildren(text);
		
		Text text4 = new Text();
		text4.setText("- evidencia kont (umiestnení finančných prostriedkov)");
		screen.content.addChildren(text4);
		
		Text textAccountsStates = new Text();
		textAccountsStates.setText("- história stavov kont");
		screen.content.addChildren(textAccountsStates);
		
		Text text3 = new Text();
		text3.setText("- report stavov kont");
		screen.content.addChildren(text3);
		
		Text text5 = new Text();
		text5.setText("- plánovanie budúcnosti kont");
		screen.content.addChildren(text5);
		
		Text text6 = new Text();
		text6.setText("- report budúcnosti kont");
		screen.content.addChildren(text6);
		
		Text text7 = new Text();
		text7.setText("- rozpočet");
		screen.content.addChildren(text7);
		
		Text expensesText = new Text();
		expensesText.setText("- výdavky");
		screen.content.addChildren(expensesText);
		
		Text expensesReportsText = new Text();
		expensesReportsText.setText("- reporty výdavkov");
		screen.content.addChildren(expensesReportsText);
		
		sk.selsavo.framework.ui.components.Text text8 = new Text();
		text8.setText("- mzdové dekréty");
		screen.content.addChildren(text8);
		
		sk.selsavo.framework.ui.components.Text textVacation = new Text();
		textVacation.setText("- dovolenky");
		screen.content.addChildren(textVacation);
		
		sk.selsavo.framework.ui.components.Text textWages = new Text();
		textWages.setText("- evidencia miezd");
		screen.content.addChildren(textWages);
		
		sk.selsavo.framework.ui.components.Text textWagesReports = new Text();
		textWagesReports.setText("- ročné reporty miezd");
		screen.content.addChildren(textWagesReports);
		
		sk.selsavo.framework.ui.components.Text textSettings = new Text();
		textSettings.setText("- nastavenia pre výpočet miezd");
		screen.content.addChildren(textSettings);
	}
}
