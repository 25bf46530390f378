/*
 * Lists the employee unemployment insurance periods, one link per record.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployeeUnemployment;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

public class ScreenGeneralSettingsInsuranceEmployeeUnemployment extends Screen {

	public ScreenGeneralSettingsInsuranceEmployeeUnemployment() {
		super();
	}

	@Override
	protected void defineContent() {
		setTitle("Poistenie v nezamestnanosti zamestnanca");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();

		// The valid-from date text becomes the title and the record's text the description, in the
		// order getUnemploymentInsurances returns them.
		for (ParameterInsuranceEmployeeUnemployment unemploymentInsurance : ParameterInsuranceEmployeeUnemployment
				.getUnemploymentInsurances()) {
			Link link = new Link();
			link.setImageId(getPictureId());
			link.setTitle(unemploymentInsurance.getValidFrom().getText());
			link.setDescription(unemploymentInsurance.getText());
			content.addChildren(link);
		}

	}

}
