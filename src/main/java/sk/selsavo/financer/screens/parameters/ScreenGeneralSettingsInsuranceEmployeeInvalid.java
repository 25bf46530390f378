/*
 * Lists the employee invalidity insurance periods, one link per record.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployeeInvalid;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

public class ScreenGeneralSettingsInsuranceEmployeeInvalid extends Screen {

	public ScreenGeneralSettingsInsuranceEmployeeInvalid() {
		super();
	}

	@Override
	protected void defineContent() {
		setTitle("Invalidné poistenie zamestnanca");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();

		// The title is the valid-from date text and the description is the record's text, in the
		// order getInvalidInsurances returns them.
		for (ParameterInsuranceEmployeeInvalid invalidInsurance : ParameterInsuranceEmployeeInvalid
				.getInvalidInsurances()) {
			Link link = new Link();
			link.setImageId(getPictureId());
			link.setTitle(invalidInsurance.getValidFrom().getText());
			link.setDescription(invalidInsurance.getText());
			content.addChildren(link);
		}

	}

}
