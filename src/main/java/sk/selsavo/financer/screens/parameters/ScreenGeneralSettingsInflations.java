/*
 * Lists inflation records in the order getInflations returns them, each titled by its valid-from
 * date.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterInflation;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

public class ScreenGeneralSettingsInflations extends Screen {

	public ScreenGeneralSettingsInflations() {
		super();
	}

	@Override
	protected void defineContent() {
		setTitle("Inflácia");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();

		for (ParameterInflation inflation : ParameterInflation.getInflations()) {
			Link link = new Link();
			link.setImageId(getPictureId());
			link.setTitle(inflation.getValidFrom().getText());
			// The description is the percent value followed by a space and a percent sign.
			link.setDescription(inflation.getPercent() +" %");
			content.addChildren(link);
		}
	}

}
