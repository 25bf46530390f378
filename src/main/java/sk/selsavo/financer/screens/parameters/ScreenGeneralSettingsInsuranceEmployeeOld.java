/*
 * Lists the employee old-age insurance periods, one link per record.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployeeOld;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

public class ScreenGeneralSettingsInsuranceEmployeeOld extends Screen {

	public ScreenGeneralSettingsInsuranceEmployeeOld() {
		super();
	}

	@Override
	protected void defineContent() {
		setTitle("Starobné poistenie zamestnanca");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();

		// The title comes from getValidFrom().getText() and the description from getText(), in the
		// returned order.
		for (ParameterInsuranceEmployeeOld oldInsurance : ParameterInsuranceEmployeeOld
				.getOldInsurances()) {
			Link link = new Link();
			link.setImageId(getPictureId());
			link.setTitle(oldInsurance.getValidFrom().getText());
			link.setDescription(oldInsurance.getText());
			content.addChildren(link);
		}

	}

}
