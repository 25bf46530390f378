/*
 * Edit screen for a vacation right, binding a year and a number of entitled days to editable
 * fields on a plain Form with no recalculation or save hook. Existing records show their year as
 * the subtitle.
 */
package sk.selsavo.financer.screens.screenforms;

import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.VacationRight;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Title;

public class ScreenFormVacationRight extends ScreenForm {
	public ScreenFormVacationRight() {
		super(new Form(new VacationRight()));
	}

	@Override
	protected void defineContent() {
		if (form.isNewDocument()) {
			setTitle("Nový nárok na dovolenku");
		} else {
			setTitle("Nárok na dovolenku");
			// Appending an empty string turns the int year into the subtitle text.
			setSubTitle(((VacationRight) form.getDocument()).year.getValue() + "");
		}
		setPictureId(R.drawable.icon_cog);
		super.defineContent();

		Title titleBasicInformations = new Title();
		titleBasicInformations.setText("Základné informácie");
		form.addChildren(titleBasicInformations);

		Field fieldYear = new Field(form, ((VacationRight) form.getDocument()).year, "Rok nároku na dovolenku :",
				"Zadajte rok nároku na dovolenku");
		form.addChildren(fieldYear);
		Field fieldDays = new Field(form, ((VacationRight) form.getDocument()).days, "Počet dní nároku :", "Zadajte počet dní nároku");
		form.addChildren(fieldDays);
	}
}
