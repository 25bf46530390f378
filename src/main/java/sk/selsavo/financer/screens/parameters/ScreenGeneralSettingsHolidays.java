/*
 * Lists every holiday from ParameterHoliday.getHolidays as a link with its description and date
 * text. A green year header is inserted whenever the year differs from the previous holiday's, so
 * the grouping is correct only when holidays come ordered by year.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterHoliday;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkGreen;

/**
 * 
 * Trieda vytvara obrazovku'SVIATKY
 * 
 */

public class ScreenGeneralSettingsHolidays extends Screen {

	public ScreenGeneralSettingsHolidays() {
		super();
	}

	/**
	 * Metoda, ktora vytvara komponenty na obrazovke'SVIATKY
	 */

	@Override
	protected void defineContent() {
		setTitle("Sviatky");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();

		// The sentinel -1 differs from any real year, which forces a header before the first
		// holiday.
		int year = -1;
		for (ParameterHoliday holiday : ParameterHoliday.getHolidays()) {
			if (holiday.year != year) {
				year = holiday.year;
				LinkGreen linkHeader = new LinkGreen();
				linkHeader.setImageId(getPictureId());
				linkHeader.setTitle(year + "");
				content.addChildren(linkHeader);
			}
			Link link = new Link();
			link.setImageId(getPictureId());
			link.setTitle(holiday.getDescription());
			link.setDescription(holiday.getDateText());
			content.addChildren(link);
		}

	}

}
