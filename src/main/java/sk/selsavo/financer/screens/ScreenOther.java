/*
 * Builds a secondary screen of links: four LinkScreen entries for shops, wage decrees, vacation
 * rights and general settings, then links supplied by the Screen base class, and finally a support
 * message with its link. The title, subtitle and picture are set before super.defineContent() is
 * called, and entries are added to content in the order they are listed.
 */
package sk.selsavo.financer.screens;

import sk.selsavo.financer.R;
import sk.selsavo.financer.screens.parameters.ScreenGeneralSettings;
import sk.selsavo.financer.screens.screenviews.ScreenViewShops;
import sk.selsavo.financer.screens.screenviews.ScreenViewVacationRights;
import sk.selsavo.financer.screens.screenviews.ScreenViewWageDecrees;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.LinkScreen;
import sk.selsavo.framework.ui.components.Text;

public class ScreenOther extends Screen {
	@Override
	protected void defineContent() {
		setTitle("Ďalšie");
		setSubTitle("mzdové dekréty, nároky na dovolenku, všeobecné nastavenia, zmena pracovnej plochy, zmena hesla, nastavenia replikácie, podpora autora, o aplikácii...");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();

		// shops
		LinkScreen linkShops = new LinkScreen();
		linkShops.setTitle("Obchody");
		linkShops
				.setDescription("zoznam obchodov");
		linkShops.setImageId(R.drawable.icon_basket);
		linkShops.setScreenClass(ScreenViewShops.class);
		content.addChildren(linkShops);

		// wage decrees
		LinkScreen linkWageDecrees = new LinkScreen();
		linkWageDecrees.setTitle("Mzdové dekréty");
		linkWageDecrees
				.setDescription("nastavenia pre výpočet mzdy");
		// Wage decrees, vacation rights and general settings all use icon_cog and the same
		// description text; only their titles and target screens differ.
		linkWageDecrees.setImageId(R.drawable.icon_cog);
		linkWageDecrees.setScreenClass(ScreenViewWageDecrees.class);
		content.addChildren(linkWageDecrees);

		// vacationRights
		LinkScreen linkVacationRights = new LinkScreen();
		linkVacationRights.setTitle("Nároky na dovolenku");
		linkVacationRights
				.setDescription("nastavenia pre výpočet mzdy");
		linkVacationRights.setImageId(R.drawable.icon_cog);
		linkVacationRights.setScreenClass(ScreenViewVacationRights.class);
		content.addChildren(linkVacationRights);

		// general settings
		LinkScreen linkGeneralSettings = new LinkScreen();
		linkGeneralSettings.setTitle("Všeobecné nastavenia");
		linkGeneralSettings
				.setDescription("nastavenia pre výpočet mzdy");
		linkGeneralSettings.setImageId(R.drawable.icon_cog);
		linkGeneralSettings.setScreenClass(ScreenGeneralSettings.class);
		content.addChildren(linkGeneralSettings);

		// change instance
		content.addChildren(getChangeInstanceLink());

		// change password
		content.addChildren(getChangePasswordLink());

		// replication
		content.addChildren(getReplicationLink());

		// about
		content.addChildren(getAboutLink());

		// support author
		Expression expression = new Expression();
		expression
				.setSlovak("Ak sa ti páči táto aplikácia, prosím nainštaluj Donater a podpor stvoriteľa...");
		expression
				.setEnglish("If you like this application, please install Donater and support creator...");
		Text sayThankYou = new Text();
		sayThankYou.setText(expression.getValue());
		sayThankYou.setTextColorId(R.color.yellow);
		content.addChildren(sayThankYou);
		content.addChildren(getSupportMeLink());
	}
}
