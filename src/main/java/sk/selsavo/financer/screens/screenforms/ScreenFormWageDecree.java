/*
 * Edit screen for a wage decree: a period (year and month), basic and hourly wage, hours deducted,
 * meal voucher price and deduction, plus two flags shown as checkboxes. The Form is plain, with no
 * recalculation or save hook, so every value is stored as entered. New documents get a generic
 * title, while existing ones show year / month.
 */
package sk.selsavo.financer.screens.screenforms;

import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.WageDecree;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.CheckBox;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Text;
import sk.selsavo.framework.ui.components.Title;

public class ScreenFormWageDecree extends ScreenForm {
	public ScreenFormWageDecree() {
		super(new Form(new WageDecree()));
	}

	@Override
	protected void defineContent() {
		if (form.isNewDocument()) {
			setTitle("Nový mzdový dekrét");
		} else {
			setTitle("Mzdový dekrét");
			// The subtitle reads the year, a slash and the month number, e.g. 2023 / 7.
			setSubTitle(((WageDecree) form.getDocument()).year.getValue() + " / " + ((WageDecree) form.getDocument()).month.getValue());
		}
		setPictureId(R.drawable.icon_cog);
		super.defineContent();

		Title titleBasicInformations = new Title();
		titleBasicInformations.setText("Základné informácie");
		form.addChildren(titleBasicInformations);

		Field fieldYear = new Field(form, ((WageDecree) form.getDocument()).year, "Rok mzdového dekrétu :",
				"Zadajte rok mzdového dekrétu");
		form.addChildren(fieldYear);
		Field fieldMonth = new Field(form, ((WageDecree) form.getDocument()).month, "Mesiac mzdového dekrétu :",
				"Zadajte mesiac mzdového dekrétu");
		form.addChildren(fieldMonth);
		Field fieldBasicRate = new Field(form, ((WageDecree) form.getDocument()).basicRate, "Základná mzda :", "Zadajte základnú mzdu");
		form.addChildren(fieldBasicRate);
		Field fieldHourRate = new Field(form, ((WageDecree) form.getDocument()).hourRate, "Hodinová mzda :", "Zadajte hodinovú mzdu");
		form.addChildren(fieldHourRate);
		Field fieldMinHours = new Field(form, ((WageDecree) form.getDocument()).minHours, "Odpočet hodín :",
				"Zadajte počet hodín odpočítaných od zadaných hodín");
		form.addChildren(fieldMinHours);
		Field fieldPriceVoucher = new Field(form, ((WageDecree) form.getDocument()).priceVoucher, "Suma stravného lístku :",
				"Zadajte sumu stravného lístku");
		form.addChildren(fieldPriceVoucher);
		Field fieldMinusVoucher = new Field(form, ((WageDecree) form.getDocument()).minusVoucher, "Odpočet stravného lístku :",
				"Zadajte odpočet za stravnú lístok");
		form.addChildren(fieldMinusVoucher);

		// This plain text line heads the two flag checkboxes below it.
		Text textElse = new Text();
		textElse.setText("Ďalšie :");
		form.addChildren(textElse);

		// Checkbox editability is read from the form once, while the content is built.
		CheckBox checkboxAgreement = new CheckBox(((WageDecree) form.getDocument()).agreement, this.getForm().isEditable());
		// title and imageId are assigned as public fields rather than through setters.
		checkboxAgreement.title = "dohoda";
		checkboxAgreement.imageId = R.drawable.icon_money;
		form.addChildren(checkboxAgreement);

		CheckBox checkboxInvalid = new CheckBox(((WageDecree) form.getDocument()).invalid, this.getForm().isEditable());
		checkboxInvalid.title = "invalid";
		checkboxInvalid.imageId = R.drawable.icon_user;
		form.addChildren(checkboxInvalid);
	}
}
