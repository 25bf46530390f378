/*
 * Builds a read-only list of employer health insurance parameters. The title and icon are set, the
 * base screen content is built, and then one link is added for each entry.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerHealth;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

public class ScreenGeneralSettingsInsuranceEmployerHealth extends Screen {

	@Override
	protected void defineContent() {
		setTitle("Zdravotné poistenie zamestnávateľa");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();
		
		for (ParameterInsuranceEmployerHealth parameter: ParameterInsuranceEmployerHealth.getHealthInsurances()) {
			Link link = new Link();
			// Each link reuses the screen's icon, so every entry has the same image.
			link.setImageId(getPictureId());
			link.setTitle(parameter.getValidFrom().getText());
			link.setDescription(parameter.getText());
			content.addChildren(link);
		}
	}

}
