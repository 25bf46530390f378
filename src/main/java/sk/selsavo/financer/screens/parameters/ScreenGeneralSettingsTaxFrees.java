/*
 * Builds a read-only list of tax-free amount parameters, with one link added for each entry from
 * getTaxFrees() after the base content is built.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterTaxFree;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

public class ScreenGeneralSettingsTaxFrees extends Screen {

	@Override
	protected void defineContent() {
		setTitle("Nezdaniteľná čiastka");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();
		
		for (ParameterTaxFree parameter: ParameterTaxFree.getTaxFrees()) {
			Link link = new Link();
			link.setImageId(getPictureId());
			link.setTitle(parameter.getValidFrom().getText());
			// The description is the getPercent() value with " €" appended, so a value of 3803.33
			// is shown as "3803.33 €".
			link.setDescription(parameter.getPercent() + " €");
			content.addChildren(link);
		}
	}

}
