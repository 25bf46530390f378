/*
 * Lists the employer guarantee insurance periods, one link per record.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerGarant;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

public class ScreenGeneralSettingsInsuranceEmployerGarant extends Screen {

	public ScreenGeneralSettingsInsuranceEmployerGarant() {
		super();
	}

	@Override
	protected void defineContent() {
		setTitle("Garančné poistenie zamestnávateľa");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();

		// Titles use the valid-from date text and descriptions the record's text, in the order
		// getGarantInsurances returns them.
		for (ParameterInsuranceEmployerGarant garantInsurance : ParameterInsuranceEmployerGarant
				.getGarantInsurances()) {
			Link link = new Link();
			link.setImageId(getPictureId());
			link.setTitle(garantInsurance.getValidFrom().getText());
			link.setDescription(garantInsurance.getText());
			content.addChildren(link);
		}

	}

}
