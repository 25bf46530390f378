/*
 * Edit screen for a vacation whose working-day count is derived rather than typed. Whenever the
 * form recalculates, it parses the two dd.MM.yyyy date strings, stores the start date's year and
 * month, and counts the weekdays in the range that ParameterHoliday does not mark as holidays.
 * defineContent lays out the date and day fields, then shows a read-only remaining entitlement
 * computed from every vacation right and every vacation loaded from the application folders.
 */
package sk.selsavo.financer.screens.screenforms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Vacation;
import sk.selsavo.financer.documents.VacationRight;
import sk.selsavo.financer.parameters.ParameterHoliday;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Title;

public class ScreenFormVacation extends ScreenForm {
	public ScreenFormVacation() {
		super(new Form(new Vacation()) {
			@Override
			public void recalculation() {
				// Read-only forms are left untouched, and the base recalculation is not called for
				// them.
				if (this.isEditable()) {
					int pracovneDni = 0;

					// A date that fails to parse throws ParseException, caught below, so days ends
					// up 0.
					SimpleDateFormat formatDatuma = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
					try {
						Date datumZ = formatDatuma.parse(((Vacation) this.getDocument()).dateFrom.getValue());
						Date datumD = formatDatuma.parse(((Vacation) this.getDocument()).dateTo.getValue());

						Calendar cal = Calendar.getInstance(Locale.getDefault());
						cal.setTime(datumZ);
						Calendar calDo = Calendar.getInstance(Locale.getDefault());
						calDo.setTime(datumD);

						((Vacation) this.getDocument()).year.setValue(cal.get(Calendar.YEAR));
						((Vacation) this.getDocument()).month.setValue(cal.get(Calendar.MONTH) + 1);

						// Only a range inside one month of one year, with the start not after the
						// end, is counted; 30.01 to 02.02 gives 0 days.
						if ((cal.getTimeInMillis() <= calDo.getTimeInMillis()) && (cal.get(Calendar.YEAR) == calDo.get(Calendar.YEAR))
								&& (cal.get(Calendar.MONTH) == calDo.get(Calendar.MONTH))) {
							// Day numbers run inclusive; 1.3.2021 (a Monday) to 7.3.2021 gives 5,
							// less any holidays among those weekdays.
							for (int iDen = cal.get(Calendar.DAY_OF_MONTH); iDen <= calDo.get(Calendar.DAY_OF_MONTH); iDen++) {
								Calendar calPrac = Calendar.getInstance(Locale.getDefault());
								calPrac.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), iDen);
								if ((calPrac.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY)
										&& (calPrac.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)) {
									if (!ParameterHoliday.isDayHoliday(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, iDen)) {
										pracovneDni++;
									}
								}
							}
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					((Vacation) this.getDocument()).days.setValue(pracovneDni);

					// The base recalculation is called only after days has been set.
					super.recalculation();
				}
			}
		});
	}

	@Override
	protected void defineContent() {
		if (form.isNewDocument()) {
			setTitle("Nová dovolenka");
		} else {
			setTitle("Dovolenka");
			setSubTitle(((Vacation) form.getDocument()).dateFrom.getValue() + " - " + ((Vacation) form.getDocument()).dateTo.getValue());
		}
		setPictureId(R.drawable.icon_vacation);
		super.defineContent();

		Title titleBasicInformations = new Title();
		titleBasicInformations.setText("Základné informácie");
		form.addChildren(titleBasicInformations);

		Field fieldDateFrom = new Field(form, ((Vacation) form.getDocument()).dateFrom, "Dátum od :", "Zadajte dátum začiatku dovolenky");
		fieldDateFrom.setType(5);
		form.addChildren(fieldDateFrom);
		Field fieldDateTo = new Field(form, ((Vacation) form.getDocument()).dateTo, "Dátum do :", "Zadajte dátum konca dovolenky");
		fieldDateTo.setType(5);
		form.addChildren(fieldDateTo);
		Field fieldDays = new Field(form, ((Vacation) form.getDocument()).days, "Počet pracovných dní :", "");
		// Marked computed because recalculation writes this value.
		fieldDays.setComputed(true);
		form.addChildren(fieldDays);

		// number of days for vacation right
		int pocetDniNarokov = 0;

		// Remaining entitlement is the sum of days over all vacation rights minus the sum over all
		// vacations; rights of 25 and 5 with vacations of 3 and 2 give 25.
		ApplicationFinancer.FOLDER_VACATION_RIGHTS.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
		ApplicationFinancer.FOLDER_VACATION_RIGHTS.loadDocuments(Constants.NO_ID);
		// The double cast through raw ArrayList converts the folder's document list to the element
		// type without a check.
		for (VacationRight narok : (ArrayList<VacationRight>) (ArrayList) ApplicationFinancer.FOLDER_VACATION_RIGHTS.getDocuments()) {
			pocetDniNarokov = pocetDniNarokov + narok.days.getValue();
		}
		ApplicationFinancer.FOLDER_VACATIONS.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
		ApplicationFinancer.FOLDER_VACATIONS.loadDocuments(Constants.NO_ID);
		for (Vacation dovolenka : (ArrayList<Vacation>) (ArrayList) ApplicationFinancer.FOLDER_VACATIONS.getDocuments()) {
			pocetDniNarokov = pocetDniNarokov - dovolenka.days.getValue();
		}

		// This PropertyInt belongs to no document, so the value is only displayed and is
		// recomputed each time the content is defined.
		Field fieldRight = new Field(form, new PropertyInt("right", pocetDniNarokov), "Nárok :", "");
		fieldRight.setComputed(true);
		form.addChildren(fieldRight);
	}
}
