/*
 * Sets up the Financer app's main activity on top of a shared framework activity. It gives the
 * framework a fresh ReplicatorFinancer when the activity is created and again before each
 * replication. It opens the home screen once the framework has shown the application. It fills the
 * welcome screen with a title and a Slovak list of the app's record types.
 */
package sk.selsavo.financer;

import android.os.Bundle;

import sk.selsavo.financer.replicator.ReplicatorFinancer;
import sk.selsavo.financer.screens.ScreenHome;
import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.components.Title;

public class ActivityFinancer extends ActivityUniverozum{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The replicator is assigned before the base onCreate runs, so it is already set when the
		// framework's creation code executes.
		replicator = new ReplicatorFinancer();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void beforeReplication() {
		super.beforeReplication();
		// The base preparation runs first, then a new ReplicatorFinancer replaces the previous
		// one, so each replication starts from a fresh instance.
		replicator = new ReplicatorFinancer();
	}

	@Override
	public void showApplication() {
		super.showApplication();
		// The home screen is opened only after the base showApplication has finished its own work.
		ScreenHome screen = new ScreenHome();
		screen.showAndRemember();
	}

	@Override
	public void defineWelcome(Screen screen) {
		super.defineWelcome(screen);
		
		// The base welcome content comes first, and each addChildren call appends after it, so the
		// title and the list lines appear in this order.
		Title title = new Title();
		title.setText("Vitajte v aplikácii Financer");
		screen.content.addChildren(title);
		
		Text text = new Text();
		text.setText("Aplikácia Financer Vám ponúka rôzne evidencie finančného charakteru...");
		screen.content.addChildren(text);
		
		Text textAccounts = new Text();
		textAccounts.setText("- evidencia kont (umiestnení finančných prostriedkov)");
		screen.content.addChildren(textAccounts);
		
		Text textAccountsStates = new Text();
		textAccountsStates.setText("- história stavov kont");
		screen.content.addChildren(textAccountsStates);
		
		Text textAccountsReport = new Text();
		textAccountsReport.setText("- report stavov kont");
		screen.content.addChildren(textAccountsReport);
		
		Text textPlans = new Text();
		textPlans.setText("- plánovanie budúcnosti kont");
		screen.content.addChildren(textPlans);
		
		Text textPlansReport = new Text();
		textPlansReport.setText("- report budúcnosti kont");
		screen.content.addChildren(textPlansReport);
		
		Text textBudget = new Text();
		textBudget.setText("- rozpočet");
		screen.content.addChildren(textBudget);
		
		Text expensesText = new Text();
		expensesText.setText("- výdavky");
		screen.content.addChildren(expensesText);
		
		Text expensesReportsText = new Text();
		expensesReportsText.setText("- reporty výdavkov");
		screen.content.addChildren(expensesReportsText);
		
		Text textWageDecrees = new Text();
		textWageDecrees.setText("- mzdové dekréty");
		screen.content.addChildren(textWageDecrees);
		
		Text textVacation = new Text();
		textVacation.setText("- dovolenky");
		screen.content.addChildren(textVacation);
		
		Text textWages = new Text();
		textWages.setText("- evidencia miezd");
		screen.content.addChildren(textWages);
		
		Text textWagesReports = new Text();
		textWagesReports.setText("- ročné reporty miezd");
		screen.content.addChildren(textWagesReports);
		
		Text textSettings = new Text();
		textSettings.setText("- nastavenia pre výpočet miezd");
		screen.content.addChildren(textSettings);
	}
}
