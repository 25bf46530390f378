/*
 * Builds a read-only list of employer unemployment insurance parameters. The title and icon are
 * set before the base content is built, and then each entry becomes one link.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerUnemployment;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

public class ScreenGeneralSettingsInsuranceEmployerUnemployment extends Screen {

	@Override
	protected void defineContent() {
		setTitle("Poistenie v nezamestnanosti zamestnávateľa");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();
		
		for (ParameterInsuranceEmployerUnemployment parameter: ParameterInsuranceEmployerUnemployment.getUnemploymentInsurances()) {
			Link link = new Link();
			link.setImageId(getPictureId());
			// The link title is the valid-from text and the description is the parameter's text.
			link.setTitle(parameter.getValidFrom().getText());
			link.setDescription(parameter.getText());
			content.addChildren(link);
		}
	}

}
