/*
 * Builds a read-only list of employer reserve fund parameters. The title and icon are set, the
 * base content is built, and then one link is appended for each entry.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerReserve;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

public class ScreenGeneralSettingsInsuranceEmployerReserve extends Screen {

	@Override
	protected void defineContent() {
		setTitle("Rezervný fond zamestnávateľa");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();
		
		for (ParameterInsuranceEmployerReserve parameter: ParameterInsuranceEmployerReserve.getReserveInsurances()) {
			Link link = new Link();
			link.setImageId(getPictureId());
			// Entries are labelled by their valid-from text and described by the parameter's own
			// text.
			link.setTitle(parameter.getValidFrom().getText());
			link.setDescription(parameter.getText());
			content.addChildren(link);
		}
	}

}
