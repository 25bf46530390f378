/*
 * Lists the employee sickness insurance periods, one link per record from getSickInsurances.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployeeSick;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

/**
 * Trieda vytvara obrazovku'POISTENIE ZAMESTNANCA-NEMOCENSKE
 * 
 * 
 */
public class ScreenGeneralSettingsInsuranceEmployeeSick extends Screen {

	/**
	 * Metoda vytvori definiciu komponentov na obrazovke'POISTENIE
	 * ZAMESTNANCA-NEMOCENSKE
	 * 
	 */

	@Override
	protected void defineContent() {
		setTitle("Nemocenské poistenie zamestnanca");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();

		// Each link is titled with the period's valid-from date text and described by the record's
		// text, keeping the list's order.
		for (ParameterInsuranceEmployeeSick sickInsurance : ParameterInsuranceEmployeeSick
				.getSickInsurances()) {
			Link link = new Link();
			link.setImageId(getPictureId());
			link.setTitle(sickInsurance.getValidFrom().getText());
			link.setDescription(sickInsurance.getText());
			content.addChildren(link);
		}
	}

}
