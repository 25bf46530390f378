/*
 * Builds a read-only list of employer old-age insurance parameters. After the base screen content
 * is built, one link is added for each entry from getOldInsurances().
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerOld;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

public class ScreenGeneralSettingsInsuranceEmployerOld extends Screen {

	@Override
	protected void defineContent() {
		setTitle("Starobné poistenie zamestnávateľa");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();
		
		for (ParameterInsuranceEmployerOld parameter: ParameterInsuranceEmployerOld.getOldInsurances()) {
			Link link = new Link();
			// Each link reuses the screen's icon, so all entries share it.
			link.setImageId(getPictureId());
			link.setTitle(parameter.getValidFrom().getText());
			link.setDescription(parameter.getText());
			content.addChildren(link);
		}
	}

}
