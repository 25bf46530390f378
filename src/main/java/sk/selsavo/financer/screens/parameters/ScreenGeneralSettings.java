/*
 * Builds the wage-calculation settings menu as a flat list of components. It has three green
 * headers followed by LinkScreen entries: five for employee insurance, eight for employer
 * insurance and three for other parameters. Each LinkScreen carries a title, an optional
 * description, the cog icon and the class of the screen that lists that parameter table.
 */
package sk.selsavo.financer.screens.parameters;

import sk.selsavo.financer.R;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.LinkGreen;
import sk.selsavo.framework.ui.components.LinkScreen;

/**
 * 
 * Trieda vytvara obrazovku VSEOBECNE NASTAVENIA parametrov
 * 
 */
public class ScreenGeneralSettings extends Screen {

	/**
	 * Metoda vytvara komponenty/tlacidla na obrazovke'VSEOBECNE NASTAVENIA
	 * parametrov
	 */

	@Override
	protected void defineContent() {
		setTitle("Všeobecné nastavenia");
		setSubTitle("Nastavenia pre výpočet mzdy");
		// The same cog picture is reused for this screen and for every link below.
		setPictureId(R.drawable.icon_cog);
		super.defineContent();

		/**
		 * Poistenie zamestnanca
		 */
		LinkGreen linkHeader = new LinkGreen();
		// A LinkGreen only gets a title here and acts as a section header with no target screen.
		linkHeader.setTitle("Poistenie zamestnanca");
		content.addChildren(linkHeader);

		// Each LinkScreen pairs a two-part label, title plus description, with the screen class it
		// opens.
		LinkScreen employeeHealthInsurance = new LinkScreen();
		employeeHealthInsurance.setTitle("Zdravotné");
		employeeHealthInsurance.setDescription("poistenie zamestnanca");
		employeeHealthInsurance.setImageId(R.drawable.icon_cog);
		// The target lists employee health insurance rates, one entry per period titled by its
		// valid-from date.
		employeeHealthInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployeeHealth.class);
		content.addChildren(employeeHealthInsurance);

		LinkScreen employeeSickInsurance = new LinkScreen();
		employeeSickInsurance.setTitle("Nemocenské");
		employeeSickInsurance.setDescription("poistenie zamestnanca");
		employeeSickInsurance.setImageId(R.drawable.icon_cog);
		// Opens the employee sickness insurance rates, listed by valid-from date.
		employeeSickInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployeeSick.class);
		content.addChildren(employeeSickInsurance);
		
		LinkScreen employeeOldInsurance = new LinkScreen();
		employeeOldInsurance.setTitle("Starobné");
		employeeOldInsurance.setDescription("poistenie zamestnanca");
		employeeOldInsurance.setImageId(R.drawable.icon_cog);
		// Opens the employee old-age insurance rates, one entry per period.
		employeeOldInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployeeOld.class);
		content.addChildren(employeeOldInsurance);
	
		LinkScreen employeeInvalidInsurance = new LinkScreen();
		employeeInvalidInsurance.setTitle("Invalidné");
		employeeInvalidInsurance.setDescription("poistenie zamestnanca");
		employeeInvalidInsurance.setImageId(R.drawable.icon_cog);
		// Opens the employee invalidity insurance rates, one entry per period.
		employeeInvalidInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployeeInvalid.class);
		content.addChildren(employeeInvalidInsurance);
	
		LinkScreen employeeUnemploymentInsurance = new LinkScreen();
		// The phrase is split so the title reads Poistenie and the description carries the rest.
		employeeUnemploymentInsurance.setTitle("Poistenie");
		employeeUnemploymentInsurance.setDescription("v nezamestnanosti zamestnanca");
		employeeUnemploymentInsurance.setImageId(R.drawable.icon_cog);
		// Opens the employee unemployment insurance rates.
		employeeUnemploymentInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployeeUnemployment.class);
		content.addChildren(employeeUnemploymentInsurance);
		
		/**
		 * Poistenie zamestnavateľa
		 */
		LinkGreen employerLinkHeader = new LinkGreen();
		// Second header; the employer links below reuse the employee titles.
		employerLinkHeader.setTitle("Poistenie zamestnávateľa");
		content.addChildren(employerLinkHeader);

		LinkScreen employerHealthInsurance = new LinkScreen();
		// Only the description and the target class tell this entry apart from the employee health
		// link above it.
		employerHealthInsurance.setTitle("Zdravotné");
		employerHealthInsurance.setDescription("poistenie zamestnávateľa");
		employerHealthInsurance.setImageId(R.drawable.icon_cog);
		employerHealthInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployerHealth.class);
		content.addChildren(employerHealthInsurance);

		LinkScreen employerSickInsurance = new LinkScreen();
		employerSickInsurance.setTitle("Nemocenské");
		employerSickInsurance.setDescription("poistenie zamestnávateľa");
		employerSickInsurance.setImageId(R.drawable.icon_cog);
		// Points at the employer variant of the sickness screen, not the employee one.
		employerSickInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployerSick.class);
		content.addChildren(employerSickInsurance);
		
		LinkScreen employerOldInsurance = new LinkScreen();
		employerOldInsurance.setTitle("Starobné");
		employerOldInsurance.setDescription("poistenie zamestnávateľa");
		employerOldInsurance.setImageId(R.drawable.icon_cog);
		employerOldInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployerOld.class);
		content.addChildren(employerOldInsurance);
	
		LinkScreen employerInvalidInsurance = new LinkScreen();
		employerInvalidInsurance.setTitle("Invalidné");
		employerInvalidInsurance.setDescription("poistenie zamestnávateľa");
		employerInvalidInsurance.setImageId(R.drawable.icon_cog);
		employerInvalidInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployerInvalid.class);
		content.addChildren(employerInvalidInsurance);
	
		LinkScreen employerUnemploymentInsurance = new LinkScreen();
		employerUnemploymentInsurance.setTitle("Poistenie");
		employerUnemploymentInsurance.setDescription("v nezamestnanosti zamestnávateľa");
		employerUnemploymentInsurance.setImageId(R.drawable.icon_cog);
		employerUnemploymentInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployerUnemployment.class);
		content.addChildren(employerUnemploymentInsurance);
	
		// The employer section has three entries the employee section lacks: guarantee, injury and
		// reserve fund.
		LinkScreen employerGarantInsurance = new LinkScreen();
		employerGarantInsurance.setTitle("Garančné");
		employerGarantInsurance.setDescription("poistenie zamestnávateľa");
		employerGarantInsurance.setImageId(R.drawable.icon_cog);
		// Opens the employer guarantee insurance rates, listed by valid-from date.
		employerGarantInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployerGarant.class);
		content.addChildren(employerGarantInsurance);
		
		LinkScreen employerInjuryInsurance = new LinkScreen();
		employerInjuryInsurance.setTitle("Úrazové");
		employerInjuryInsurance.setDescription("poistenie zamestnávateľa");
		employerInjuryInsurance.setImageId(R.drawable.icon_cog);
		employerInjuryInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployerInjury.class);
		content.addChildren(employerInjuryInsurance);
		
		LinkScreen employerReserveInsurance = new LinkScreen();
		// The title holds the whole name, and the description only names the employer.
		employerReserveInsurance.setTitle("Rezervný fond");
		employerReserveInsurance.setDescription("zamestnávateľa");
		employerReserveInsurance.setImageId(R.drawable.icon_cog);
		employerReserveInsurance.setScreenClass(ScreenGeneralSettingsInsuranceEmployerReserve.class);
		content.addChildren(employerReserveInsurance);
		
		/**
		 * Ostatne
		 */
		LinkGreen otherLinkHeader = new LinkGreen();
		// Third header, for parameters that are not insurance rates.
		otherLinkHeader.setTitle("Iné");
		content.addChildren(otherLinkHeader);
		
		LinkScreen taxFrees = new LinkScreen();
		taxFrees.setTitle("Nezdaniteľná");
		taxFrees.setDescription("čiastka");
		taxFrees.setImageId(R.drawable.icon_cog);
		// Opens the screen for the tax-free amount.
		taxFrees.setScreenClass(ScreenGeneralSettingsTaxFrees.class);
		content.addChildren(taxFrees);
		
		LinkScreen inflations = new LinkScreen();
		// Inflation and holidays are the only links here without a description.
		inflations.setTitle("Inflácia");
		inflations.setImageId(R.drawable.icon_cog);
		// Opens the list of inflation percentages by valid-from date.
		inflations.setScreenClass(ScreenGeneralSettingsInflations.class);
		content.addChildren(inflations);

		LinkScreen holidays = new LinkScreen();
		holidays.setTitle("Sviatky");
		holidays.setImageId(R.drawable.icon_cog);
		// Opens the list of holidays grouped under year headers.
		holidays.setScreenClass(ScreenGeneralSettingsHolidays.class);
		content.addChildren(holidays);
		
	}


}
