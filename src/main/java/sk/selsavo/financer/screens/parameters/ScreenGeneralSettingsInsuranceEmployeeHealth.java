/*
 * Lists the employee health insurance parameter periods, one link per record from
 * getHealthInsurances.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployeeHealth;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Link;

/**
 * Trieda vytvara obrazovku'POISTENIE ZAMESTNANCA-ZDRAVOTNE
 *  
 * 
 */
public class ScreenGeneralSettingsInsuranceEmployeeHealth extends Screen {

	/**
	 * Metoda vytvori definiciu komponentov na obrazovke'POISTENIE
	 * ZAMESTNANCA-ZDRAVOTNE
	 * 
	 */

	@Override
	protected void defineContent() {
		setTitle("Zdravotné poistenie zamestnanca");
		setPictureId(R.drawable.icon_cog);
		super.defineContent();

		// Each link's title is the period's valid-from date text and its description is the
		// record's own text. The records appear in the order the list returns them.
		for (ParameterInsuranceEmployeeHealth healthInsurance : ParameterInsuranceEmployeeHealth
				.getHealthInsurances()) {
			Link link = new Link();
			link.setImageId(getPictureId());
			link.setTitle(healthInsurance.getValidFrom().getText());
			link.setDescription(healthInsurance.getText());
			content.addChildren(link);
		}
	}

}
