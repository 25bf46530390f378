/*
 * Builds a read-only list of employer invalidity insurance parameters. The title and icon are set
 * before the base content is built, and then each entry becomes one link in content.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerInvalid;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

public class ScreenGeneralSettingsInsuranceEmployerInvalid extends Screen {

	@Override
	protected void defineContent() {
		setTitle("Invalidné poistenie zamestnávateľa");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();
		
		for (ParameterInsuranceEmployerInvalid parameter: ParameterInsuranceEmployerInvalid.getInvalidInsurances()) {
			Link link = new Link();
			link.setImageId(getPictureId());
			// The link title is the valid-from text and the description is the parameter's own
			// text.
			link.setTitle(parameter.getValidFrom().getText());
			link.setDescription(parameter.getText());
			content.addChildren(link);
		}
	}

}
