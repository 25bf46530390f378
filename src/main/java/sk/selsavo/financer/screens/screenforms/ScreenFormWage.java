/*
 * Builds the edit screen for one monthly wage document and recomputes every derived amount
 * whenever the form recalculates. The calculation runs in a fixed order, because each stage reads
 * values set by the stage before it: first the wage decree and vacation and holiday data for the
 * document's year and month, then gross wage, then employee and employer insurance, then tax and
 * net income, and finally meal vouchers. defineContent lays out the input and computed fields. It
 * also creates the two static properties `budget` and `bilance`, which recalculation reads and
 * writes. So defineContent must run before the first recalculation that reaches the balance step.
 */
package sk.selsavo.financer.screens.screenforms;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Vacation;
import sk.selsavo.financer.documents.Wage;
import sk.selsavo.financer.documents.WageDecree;
import sk.selsavo.financer.parameters.ParameterHoliday;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployeeHealth;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployeeInvalid;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployeeOld;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployeeSick;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployeeUnemployment;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerGarant;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerHealth;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerInjury;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerInvalid;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerOld;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerReserve;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerSick;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerUnemployment;
import sk.selsavo.financer.parameters.ParameterTaxFree;
import sk.selsavo.financer.views.ViewWages;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.Period;
import sk.selsavo.framework.basics.properties.PropertyDouble;
import sk.selsavo.framework.ui.ScreenForm;
import sk.selsavo.framework.ui.components.Field;
import sk.selsavo.framework.ui.components.Form;
import sk.selsavo.framework.ui.components.Title;

/**
 * Screen whose form is bound to a new Wage document; all calculation logic lives in the anonymous
 * Form subclass built in the constructor.
 */
public class ScreenFormWage extends ScreenForm {

    /**
     * Next month's budget, rounded to cents. Created anew by each defineContent call and read by
     * recalculation. Because it is static, every instance of this screen shares the most recently
     * created one.
     */
    private static PropertyDouble budget;
    /**
     * Displayed difference between the document's cleanIncome and `budget`. Created at 0.0 in
     * defineContent and overwritten on each recalculation.
     */
    private static PropertyDouble bilance;

    public ScreenFormWage() {
        // The form is created around a fresh Wage document, and recalculation is overridden so
        // that editing any field refreshes the derived values.
        super(new Form(new Wage()) {

            @Override
            public void recalculation() {
                if (isEditable()) {
                    // The decree matching the document's year and month supplies the rates, the
                    // minimum hours, the voucher amounts and the two flags used below.
                    WageDecree par = WageDecree.getWageParameterForPeriod(new Period(
                            ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    // These defaults apply when no decree exists for the period. With both rates
                    // set to 0 below, the computed wage becomes 0 whatever hours are entered.
                    double minHours = 0;
                    double voucherMinus = 0;
                    double voucherByDay = 0;
                    boolean agreement = false;
                    boolean invalid = false;
                    if (par != null) {
                        ((Wage) this.getDocument()).basicRate.setValue(par.basicRate.getValue());
                        ((Wage) this.getDocument()).hourRate.setValue(par.hourRate.getValue());
                        minHours = par.minHours.getValue();
                        voucherMinus = par.minusVoucher.getValue();
                        voucherByDay = par.priceVoucher.getValue();
                        agreement = par.agreement.getValue();
                        invalid = par.invalid.getValue();
                    } else {
                        ((Wage) this.getDocument()).basicRate.setValue(0.0);
                        ((Wage) this.getDocument()).hourRate.setValue(0.0);
                    }
                    // Adds up the vacation days of every stored vacation whose start date falls in
                    // the document's month. A vacation that runs into the next month is counted
                    // entirely in the month where it starts.
                    int pocet = 0;
                    Folder f = ApplicationFinancer.FOLDER_VACATIONS.getFolder();
                    // The folder's documents are loaded before getDocuments is read, so the count
                    // reflects the stored vacations.
                    f.loadDocuments(Constants.NO_ID);
                    // The raw-type double cast lets the untyped document list be iterated as
                    // Vacation records.
                    for (Vacation record : (ArrayList<Vacation>) (ArrayList) f.getDocuments()) {
                        try {
                            // dateFrom is parsed as day.month.year with dots. A value in any other
                            // form throws, and the catch below skips that record.
                            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                            Date datum = sdf.parse(record.dateFrom.getValue());
                            Calendar cal = Calendar.getInstance(Locale.getDefault());
                            cal.setTime(datum);
                            // Calendar.MONTH is zero-based, so 1 is added before comparing it with
                            // the document's 1–12 month.
                            if (((Wage) this.getDocument()).year.getValue() == cal.get(Calendar.YEAR) && ((Wage) this.getDocument()).month.getValue() == cal.get(Calendar.MONTH) + 1) {
                                pocet = pocet + record.days.getValue();
                            }
                        } catch (Exception ex) {
                            // A record that fails to parse is only logged. The loop goes on, and
                            // its days are not counted.
                            ex.printStackTrace();
                        }
                    }

                    ((Wage) this.getDocument()).daysVacation.setValue(pocet);
                    ((Wage) this.getDocument()).daysHoliday.setValue(ParameterHoliday.getHolidayWorkDays(((Wage) this.getDocument()).year.getValue(),
                            ((Wage) this.getDocument()).month.getValue()));
                    // Holiday and vacation days are turned into hours at 8 per day, then priced at
                    // averageRefund. The result is kept in hundredths and divided when stored. For
                    // example, 2 holiday days at a refund of 10.5 give 16 × 10.5 = 168.00.
                    double wageHoliday = ((Wage) this.getDocument()).daysHoliday.getValue() * 8;
                    wageHoliday = Math.round(wageHoliday * ((Wage) this.getDocument()).averageRefund.getValue() * 100);
                    double wageVacation = ((Wage) this.getDocument()).daysVacation.getValue() * 8;
                    wageVacation = Math.round(wageVacation * ((Wage) this.getDocument()).averageRefund.getValue() * 100);
                    // Doctor time is entered directly in hours, so no per-day factor applies here.
                    double doctor = ((Wage) this.getDocument()).hoursDoctor.getValue();
                    doctor = Math.round(doctor * ((Wage) this.getDocument()).averageRefund.getValue() * 100);
                    ((Wage) this.getDocument()).wageHoliday.setValue(wageHoliday / 100);
                    ((Wage) this.getDocument()).wageVacation.setValue(wageVacation / 100);
                    ((Wage) this.getDocument()).wageDoctor.setValue(doctor / 100);

                    // Days worked are not used for the wage itself; they only multiply the voucher
                    // amounts near the end.
                    double days = ((Wage) this.getDocument()).daysWork.getValue();
                    double hours = ((Wage) this.getDocument()).hours.getValue();
                    double extraHours;
                    // Only hours above the decree minimum are paid at the hourly rate; at or below
                    // the minimum, no extra is paid. For example, minHours 160 and hours 172 give
                    // 12 extra hours.
                    if (minHours < hours) {
                        extraHours = hours - minHours;
                    } else {
                        extraHours = 0;
                    }
                    // With basicRate 1000 and hourRate 7.5, the 12 extra hours give 1000 + 90 =
                    // 1090.00.
                    double wage = ((Wage) this.getDocument()).basicRate.getValue() + extraHours * ((Wage) this.getDocument()).hourRate.getValue();
                    wage = Math.round(wage * 100.0);
                    wage = wage / 100.0;
                    ((Wage) this.getDocument()).wage.setValue(wage);
                    // Gross wage is the computed wage plus the three refunds and the user-entered
                    // reward. It is the base for every insurance contribution below.
                    double grossWage = wage + ((Wage) this.getDocument()).wageVacation.getValue() + ((Wage) this.getDocument()).wageHoliday.getValue() + ((Wage) this.getDocument()).wageDoctor.getValue()
                            + ((Wage) this.getDocument()).wageReward.getValue();
                    grossWage = Math.round(grossWage * 100.0);
                    grossWage = grossWage / 100.0;

                    ((Wage) this.getDocument()).grossWage.setValue(grossWage);

                    // Each contribution below follows one pattern. The gross wage is raised to the
                    // parameter's minimum and cut to its maximum, multiplied by its percent, and
                    // truncated (not rounded) to cents.
                    ParameterInsuranceEmployeeHealth hi = ParameterInsuranceEmployeeHealth.getHealthInsuranceForPeriod(new Period(
                            ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employeeHealth = 0;
                    // When no parameter exists for the period, the document field is not written,
                    // so it keeps its earlier value, while 0 goes into the employee total.
                    if (hi != null) {
                        double maxBase = Math.max(grossWage, hi.getMinValue());
                        // For health insurance, a maximum of -1 means there is no upper limit, so
                        // only the minimum applies.
                        if (hi.getMaxValue() != -1) {
                            maxBase = Math.min(maxBase, hi.getMaxValue());
                        }
                        employeeHealth = maxBase * (hi.getPercent() / 100.0);
                        // The int cast truncates toward zero. For example, a base of 1234.56 at 4
                        // % is 49.3824, which is stored as 49.38.
                        employeeHealth = (int) (employeeHealth * 100);
                        employeeHealth = (employeeHealth / 100.0);
                        // The decree's invalid flag zeroes the employee health contribution. The
                        // same flag zeroes the sick contribution below; old-age and invalidity
                        // contributions are not affected.
                        if (invalid) {
                            employeeHealth = 0;
                        }
                        ((Wage) this.getDocument()).insuranceEmployeeHealth.setValue(employeeHealth);
                    }

                    ParameterInsuranceEmployeeSick si = ParameterInsuranceEmployeeSick.getSickInsuranceForPeriod(new Period(
                            ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employeeSick = 0;
                    if (si != null) {
                        double maxBase = Math.max(grossWage, si.getMinValue());
                        // Sick insurance applies its maximum without the -1 check used for health,
                        // so the parameter must carry a real upper limit.
                        maxBase = Math.min(maxBase, si.getMaxValue());
                        employeeSick = maxBase * (si.getPercent() / 100.0);
                        employeeSick = (int) (employeeSick * 100);
                        employeeSick = employeeSick / 100.0;
                        if (invalid) {
                            employeeSick = 0;
                        }
                        ((Wage) this.getDocument()).insuranceEmployeeSick.setValue(employeeSick);
                    }

                    // Old-age insurance uses the same clamp-and-truncate pattern, and no decree
                    // flag changes it.
                    ParameterInsuranceEmployeeOld itsi = ParameterInsuranceEmployeeOld.getOldInsuranceForPeriod(new Period(
                            ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employeeOld = 0;
                    if (itsi != null) {
                        double maxBase = Math.max(grossWage, itsi.getMinValue());
                        maxBase = Math.min(maxBase, itsi.getMaxValue());
                        employeeOld = maxBase * (itsi.getPercent() / 100.0);
                        employeeOld = (int) (employeeOld * 100);
                        employeeOld = employeeOld / 100.0;
                        ((Wage) this.getDocument()).insuranceEmployeeOld.setValue(employeeOld);
                    }

                    // Invalidity insurance follows the same pattern, and neither flag exempts it.
                    ParameterInsuranceEmployeeInvalid iti = ParameterInsuranceEmployeeInvalid.getInvalidInsuranceForPeriod(new Period(
                            ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employeeInvalid = 0;
                    if (iti != null) {
                        double maxBase = Math.max(grossWage, iti.getMinValue());
                        maxBase = Math.min(maxBase, iti.getMaxValue());
                        employeeInvalid = maxBase * (iti.getPercent() / 100.0);
                        employeeInvalid = (int) (employeeInvalid * 100);
                        employeeInvalid = employeeInvalid / 100.0;
                        ((Wage) this.getDocument()).insuranceEmployeeInvalid.setValue(employeeInvalid);
                    }

                    // Unemployment insurance is computed like the others, but the decree's
                    // agreement flag then sets it to 0.
                    ParameterInsuranceEmployeeUnemployment itn = ParameterInsuranceEmployeeUnemployment.getUnemploymentInsuranceForPeriod(new Period(
                            ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employeeUnemployment = 0;
                    if (itn != null) {
                        double maxBase = Math.max(grossWage, itn.getMinValue());
                        maxBase = Math.min(maxBase, itn.getMaxValue());
                        employeeUnemployment = maxBase * (itn.getPercent() / 100.0);
                        employeeUnemployment = (int) (employeeUnemployment * 100);
                        employeeUnemployment = employeeUnemployment / 100.0;
                        if (agreement) {
                            employeeUnemployment = 0;
                        }
                        ((Wage) this.getDocument()).insuranceEmployeeUnemployment.setValue(employeeUnemployment);
                    }

                    // The five employee parts are summed and rounded to cents. This sum is
                    // subtracted from gross wage to form the tax base.
                    double employee = employeeHealth + employeeSick + employeeOld + employeeInvalid + employeeUnemployment;
                    employee = Math.round(employee * 100.0);
                    employee = employee / 100.0;
                    ((Wage) this.getDocument()).insuranceEmployee.setValue(employee);

                    // Employer contributions use the same clamping and truncation. Unlike the
                    // employee parts, they are not stored one by one; only their sum reaches the
                    // document.
                    ParameterInsuranceEmployerHealth hiz = ParameterInsuranceEmployerHealth.getHealthInsuranceForPeriod(new Period(
                            ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employerHealth = 0;
                    if (hiz != null) {
                        double maxBase = Math.max(grossWage, hiz.getMinValue());
                        // As on the employee side, a health maximum of -1 lifts the upper limit.
                        if (hiz.getMaxValue() != -1) {
                            maxBase = Math.min(maxBase, hiz.getMaxValue());
                        }
                        employerHealth = maxBase * (hiz.getPercent() / 100.0);
                        employerHealth = (int) (employerHealth * 100);
                        employerHealth = (employerHealth / 100.0);
                    }

                    ParameterInsuranceEmployerSick siz = ParameterInsuranceEmployerSick.getSickInsuranceForPeriod(new Period(
                            ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employerSick = 0;
                    if (siz != null) {
                        double maxBase = Math.max(grossWage, siz.getMinValue());
                        maxBase = Math.min(maxBase, siz.getMaxValue());
                        employerSick = maxBase * (siz.getPercent() / 100.0);
                        employerSick = (int) (employerSick * 100);
                        employerSick = employerSick / 100.0;
                    }

                    ParameterInsuranceEmployerOld itsiz = ParameterInsuranceEmployerOld.getOldInsuranceForPeriod(new Period(
                            ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employerOld = 0;
                    if (itsiz != null) {
                        double maxBase = Math.max(grossWage, itsiz.getMinValue());
                        maxBase = Math.min(maxBase, itsiz.getMaxValue());
                        employerOld = maxBase * (itsiz.getPercent() / 100.0);
                        employerOld = (int) (employerOld * 100);
                        employerOld = employerOld / 100.0;
                    }

                    ParameterInsuranceEmployerInvalid itiz
                            = ParameterInsuranceEmployerInvalid.getInvalidInsuranceForPeriod(new Period(
                                    ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employerInvalid = 0;
                    if (itiz != null) {
                        double maxBase = Math.max(grossWage, itiz.getMinValue());
                        maxBase = Math.min(maxBase, itiz.getMaxValue());
                        employerInvalid = maxBase * (itiz.getPercent() / 100.0);
                        employerInvalid = (int) (employerInvalid * 100);
                        employerInvalid = employerInvalid / 100.0;
                    }

                    ParameterInsuranceEmployerUnemployment itnz
                            = ParameterInsuranceEmployerUnemployment.getUnemploymentInsuranceForPeriod(new Period(
                                    ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employerUnemployment = 0;
                    if (itnz != null) {
                        double maxBase = Math.max(grossWage, itnz.getMinValue());
                        maxBase = Math.min(maxBase, itnz.getMaxValue());
                        employerUnemployment = maxBase * (itnz.getPercent() / 100.0);
                        employerUnemployment = (int) (employerUnemployment * 100);
                        employerUnemployment = employerUnemployment / 100.0;
                    }

                    ParameterInsuranceEmployerGarant itgz
                            = ParameterInsuranceEmployerGarant.getGarantInsuranceForPeriod(new Period(
                                    ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employerGarant = 0;
                    if (itgz != null) {
                        double maxBase = Math.max(grossWage, itgz.getMinValue());
                        maxBase = Math.min(maxBase, itgz.getMaxValue());
                        employerGarant = maxBase * (itgz.getPercent() / 100.0);
                        employerGarant = (int) (employerGarant * 100);
                        employerGarant = employerGarant / 100.0;
                    }

                    // Injury insurance applies only the minimum base, with no upper cap, so its
                    // contribution grows with any gross wage.
                    ParameterInsuranceEmployerInjury itix
                            = ParameterInsuranceEmployerInjury.getInjuryInsuranceForPeriod(new Period(
                                    ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employerInjury = 0;
                    if (itix != null) {
                        double maxBase = Math.max(grossWage, itix.getMinValue());
                        employerInjury = maxBase * (itix.getPercent() / 100.0);
                        employerInjury = (int) (employerInjury * 100);
                        employerInjury = employerInjury / 100.0;
                    }

                    ParameterInsuranceEmployerReserve itbz
                            = ParameterInsuranceEmployerReserve.getReserveInsuranceForPeriod(new Period(
                                    ((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    double employerReserve = 0;
                    if (itbz != null) {
                        double maxBase = Math.max(grossWage, itbz.getMinValue());
                        maxBase = Math.min(maxBase, itbz.getMaxValue());
                        employerReserve = maxBase * (itbz.getPercent() / 100.0);
                        employerReserve = (int) (employerReserve * 100);
                        employerReserve = employerReserve / 100.0;
                    }

                    // All eight employer parts are summed and rounded to cents to give the stored
                    // employer total.
                    double employer = employerHealth + employerSick + employerOld + employerInvalid + employerUnemployment + employerGarant
                            + employerInjury + employerReserve;
                    employer = Math.round(employer * 100.0);
                    employer = employer / 100.0;
                    ((Wage) this.getDocument()).insuranceEmployer.setValue(employer);

                    // Super-gross wage is the employer's full cost: gross wage plus employer
                    // contributions.
                    double superGross = employer + grossWage;
                    superGross = Math.round(superGross * 100.0);
                    superGross = superGross / 100.0;
                    ((Wage) this.getDocument()).superGrossWage.setValue(superGross);

                    // The tax base is gross wage minus the rounded employee insurance total. For
                    // example, gross 1500 with insurance 201.00 gives 1299.00.
                    double taxBase = grossWage - employee;
                    taxBase = Math.round(taxBase * 100.0);
                    taxBase = taxBase / 100.0;
                    ((Wage) this.getDocument()).taxBase.setValue(taxBase);
                    // The amount that reduces the tax base comes from the parameter's getPercent
                    // value and is subtracted as an amount. Without a parameter it is 0, and the
                    // document field is left as it was.
                    double taxFree = 0;
                    ParameterTaxFree ntc = ParameterTaxFree.getTaxFreeForPeriod(
                            new Period(((Wage) this.getDocument()).year.getValue(), ((Wage) this.getDocument()).month.getValue()));
                    if (ntc != null) {
                        taxFree = ntc.getPercent();
                        ((Wage) this.getDocument()).taxFree.setValue(taxFree);
                    }
                    // 19 % up to the bracket limit, 25 % on the part above it
                    double lowerRateBase = 2939;
                    double upperRateTax = 0;
                    double tax;
                    // The base is floored at zero, so a tax-free amount larger than the tax base
                    // gives no bracket tax. For example, a tax base of 400 with 500 tax-free gives
                    // 0.
                    double taxableBase = Math.max(0, taxBase - taxFree);
                    taxableBase = Math.round(taxableBase * 100.0);
                    taxableBase = taxableBase / 100.0;

                    // Only the part above the limit is taxed at 25 % and truncated to cents. For
                    // example, a taxable base of 3039 has 100 above the limit, which gives 25.00.
                    if (taxableBase > lowerRateBase) {
                        upperRateTax = (int) ((taxableBase - lowerRateBase) * (0.25) * 100);
                        upperRateTax = upperRateTax / 100.0;
                    }
                    // From here on lowerRateBase holds the part of the base taxed at 19 %, which is
                    // the whole base when it is below the limit. For example, taxableBase = 1000
                    // gives 190.00 and upperRateTax stays 0.
                    if (taxableBase <= lowerRateBase) {
                        lowerRateBase = taxableBase;
                    }
                    // The 19 % part is also truncated to cents by the int cast before the two
                    // parts are added.
                    tax = (int) (lowerRateBase * .19 * 100);
                    tax = tax / 100;
                    double totalTax = tax + upperRateTax;
                    // The user-entered reduction is subtracted after the bracket tax. Nothing
                    // floors the result at zero, so a reduction larger than the tax gives a
                    // negative tax, which raises cleanWage.
                    totalTax = totalTax - ((Wage) this.getDocument()).taxReduction.getValue();

                    totalTax = Math.round(totalTax * 100.0);
                    totalTax = totalTax / 100.0;
                    ((Wage) this.getDocument()).tax.setValue(totalTax);

                    // Net wage is gross wage minus the employee insurance and the final tax,
                    // rounded to cents.
                    double cleanWage = grossWage - employee - totalTax;
                    cleanWage = Math.round(cleanWage * 100.0);
                    cleanWage = cleanWage / 100.0;
                    ((Wage) this.getDocument()).cleanWage.setValue(cleanWage);

                    // The per-day voucher deduction from the decree is multiplied by days worked.
                    // For example, 20 days at 1.5 gives 30.00, which is stored as a net-wage
                    // deduction.
                    double voucherMinusSum = days * voucherMinus;
                    voucherMinusSum = Math.round(voucherMinusSum * 100);
                    voucherMinusSum = voucherMinusSum / 100.0;
                    ((Wage) this.getDocument()).cleanWageReductionVoucher.setValue(voucherMinusSum);

                    // The full voucher value is days worked times the decree's price per voucher.
                    // It is added back only in the final income figure.
                    double vouchersValue = days * voucherByDay;
                    vouchersValue = Math.round(vouchersValue * 100);
                    vouchersValue = vouchersValue / 100.0;
                    ((Wage) this.getDocument()).cleanWageVouchers.setValue(vouchersValue);

                    // This reads the values just stored on the document instead of the local
                    // variables. It combines the computed net wage and voucher deduction with the
                    // user-entered reduction and bonus.
                    double cleanIncomeWithoutVoucher = ((Wage) this.getDocument()).cleanWage.getValue()
                            - ((Wage) this.getDocument()).cleanWageReduction.getValue()
                            - ((Wage) this.getDocument()).cleanWageReductionVoucher.getValue()
                            + ((Wage) this.getDocument()).cleanWageBonus.getValue();
                    cleanIncomeWithoutVoucher = Math.round(cleanIncomeWithoutVoucher * 100.0);
                    cleanIncomeWithoutVoucher = cleanIncomeWithoutVoucher / 100.0;
                    ((Wage) this.getDocument()).cleanIncomeWithoutVoucher.setValue(cleanIncomeWithoutVoucher);

                    // The final income adds the voucher value to the income without vouchers, so
                    // it always includes the vouchers in full.
                    double cleanIncome = cleanIncomeWithoutVoucher + ((Wage) this.getDocument()).cleanWageVouchers.getValue();
                    cleanIncome = Math.round(cleanIncome * 100.0);
                    cleanIncome = cleanIncome / 100.0;
                    ((Wage) this.getDocument()).cleanIncome.setValue(cleanIncome);
                }

                // The balance reads the static `budget`, which only defineContent creates. A
                // positive result means the month's income is above the budget.
                double balance = ((Wage) this.getDocument()).cleanIncome.getValue() - budget.getValue();
                balance = Math.round(balance * 100.0);
                balance = balance / 100.0;
                bilance.setValue(balance);

                // The base recalculation is called last, after every derived value, including the
                // balance, is in place.
                super.recalculation();
            }

        });
    }

    @Override
    protected void defineContent() {
        // A new document gets a generic title. An existing one shows its year and month as a
        // subtitle, for example "2 / 7" style text from the two integer values.
        if (form.isNewDocument()) {
            this.setTitle("Nová mzda");
        } else {
            this.setTitle("Mzda");
            this.setSubTitle(((Wage) form.getDocument()).year.getValue() + " / " + ((Wage) form.getDocument()).month.getValue());
        }
        setPictureId(R.drawable.icon_money);
        // The base content is defined before any children are added to the form.
        super.defineContent();

        Title sectionBasicSettings = new Title();
        sectionBasicSettings.setText("Základné informácie");
        form.addChildren(sectionBasicSettings);
        // Year and month are user inputs. They select every period-based parameter, the vacation
        // count and the budget month.
        Field fieldYear = new Field(form, ((Wage) form.getDocument()).year, "Rok mzdy :", "Zadajte rok mzdy");
        form.addChildren(fieldYear);
        Field fieldMonth = new Field(form, ((Wage) form.getDocument()).month, "Mesiac mzdy :", "Zadajte mesiac mzdy");
        form.addChildren(fieldMonth);

        Title sectionCountings = new Title();
        sectionCountings.setText("Výpočet mzdy");
        form.addChildren(sectionCountings);
        // Fields marked computed hold values that recalculation writes. The unmarked ones, such as
        // days, hours, averageRefund, hoursDoctor, wageReward, taxReduction, cleanWageReduction
        // and cleanWageBonus, are the user's inputs.
        Field fieldBasicRate = new Field(form, ((Wage) form.getDocument()).basicRate, "Základná mzda :", "");
        fieldBasicRate.setComputed(true);
        form.addChildren(fieldBasicRate);
        Field fieldHourRate = new Field(form, ((Wage) form.getDocument()).hourRate, "Hodinová mzda :", "");
        fieldHourRate.setComputed(true);
        form.addChildren(fieldHourRate);
        // daysWork feeds only the two voucher amounts, while hours feeds the extra-hours part of
        // the wage.
        Field fieldDaysWork = new Field(form, ((Wage) form.getDocument()).daysWork, "Dni :", "Zadajte počet odpracovaných dní");
        form.addChildren(fieldDaysWork);
        Field fieldHours = new Field(form, ((Wage) form.getDocument()).hours, "Hodiny :", "Zadajte počet odpracovaných hodín");
        form.addChildren(fieldHours);
        Field fieldWage = new Field(form, ((Wage) form.getDocument()).wage, "Vypočítaná mzda :", "");
        fieldWage.setComputed(true);
        form.addChildren(fieldWage);

        Title sectionRefundsRewards = new Title();
        sectionRefundsRewards.setText("Náhrady a odmeny");
        form.addChildren(sectionRefundsRewards);
        // averageRefund is the hourly price applied to vacation, holiday and doctor time.
        Field fieldAverageRefund = new Field(form, ((Wage) form.getDocument()).averageRefund, "Priemerná náhrada :", "Zadajte priemernú náhradu");
        form.addChildren(fieldAverageRefund);
        // Although its hint asks for input, this field is marked computed; recalculation fills it
        // from the stored vacation records.
        Field fieldDaysVacation = new Field(form, ((Wage) form.getDocument()).daysVacation, "Počet dní dovolenky :", "Zadajte počet dní dovolenky");
        fieldDaysVacation.setComputed(true);
        form.addChildren(fieldDaysVacation);
        Field fieldWageVacation = new Field(form, ((Wage) form.getDocument()).wageVacation, "Náhrada za dovolenku :", "Zadajte náhradu za dovolenku");
        fieldWageVacation.setComputed(true);
        form.addChildren(fieldWageVacation);
        // Holiday days come from ParameterHoliday for the document's month, which is why this
        // field is computed.
        Field fieldDaysHoliday = new Field(form, ((Wage) form.getDocument()).daysHoliday, "Počet dní sviatkov :", "Zadajte počet dní sviatkov");
        fieldDaysHoliday.setComputed(true);
        form.addChildren(fieldDaysHoliday);
        Field fieldWageHoliday = new Field(form, ((Wage) form.getDocument()).wageHoliday, "Náhrada za sviatky :", "Zadajte náhradu za sviatky");
        fieldWageHoliday.setComputed(true);
        form.addChildren(fieldWageHoliday);
        // Doctor hours are entered by the user, and the refund next to them is computed from those
        // hours and averageRefund.
        Field fieldHoursDoctor = new Field(form, ((Wage) form.getDocument()).hoursDoctor, "Počet hodín u doktora :", "Zadajte počet hodín u doktora");
        form.addChildren(fieldHoursDoctor);
        Field fieldWageDoctor = new Field(form, ((Wage) form.getDocument()).wageDoctor, "Náhrada za doktora :", "Zadajte náhradu za doktora");
        fieldWageDoctor.setComputed(true);
        form.addChildren(fieldWageDoctor);
        Field fieldWageReward = new Field(form, ((Wage) form.getDocument()).wageReward, "Odmeny :", "Zadajte výšku odmien");
        form.addChildren(fieldWageReward);

        Title sectionGrossWage = new Title();
        sectionGrossWage.setText("Mzda celkom");
        form.addChildren(sectionGrossWage);
        Field fieldGrossWage = new Field(form, ((Wage) form.getDocument()).grossWage, "Hrubá mzda :", "");
        fieldGrossWage.setComputed(true);
        form.addChildren(fieldGrossWage);
        // Only the employer total is shown, because the individual employer parts are never stored
        // on the document.
        Field fieldInsuranceEmployer = new Field(form, ((Wage) form.getDocument()).insuranceEmployer, "Odvody zamestnávateľa :", "");
        fieldInsuranceEmployer.setComputed(true);
        form.addChildren(fieldInsuranceEmployer);
        Field fieldSuperGrossWage = new Field(form, ((Wage) form.getDocument()).superGrossWage, "Super hrubá mzda :", "");
        fieldSuperGrossWage.setComputed(true);
        form.addChildren(fieldSuperGrossWage);

        Title sectionInsurances = new Title();
        sectionInsurances.setText("Poistné odvody");
        form.addChildren(sectionInsurances);
        // The employee parts are shown one by one, followed by their rounded total.
        Field fieldInsuranceEmployeeHealth = new Field(form, ((Wage) form.getDocument()).insuranceEmployeeHealth, "Zdravotné poistné zamestnanca :", "");
        fieldInsuranceEmployeeHealth.setComputed(true);
        form.addChildren(fieldInsuranceEmployeeHealth);
        Field fieldInsuranceEmployeeSick = new Field(form, ((Wage) form.getDocument()).insuranceEmployeeSick, "Nemocenské poistné zamestnanca :", "");
        fieldInsuranceEmployeeSick.setComputed(true);
        form.addChildren(fieldInsuranceEmployeeSick);
        Field fieldInsuranceEmployeeOld = new Field(form, ((Wage) form.getDocument()).insuranceEmployeeOld, "Starobné poistné zamestnanca :", "");
        fieldInsuranceEmployeeOld.setComputed(true);
        form.addChildren(fieldInsuranceEmployeeOld);
        Field fieldInsuranceEmployeeInvalid = new Field(form, ((Wage) form.getDocument()).insuranceEmployeeInvalid, "Invalidné poistné zamestnanca :", "");
        fieldInsuranceEmployeeInvalid.setComputed(true);
        form.addChildren(fieldInsuranceEmployeeInvalid);
        Field fieldInsuranceEmployeeUnemployment = new Field(form, ((Wage) form.getDocument()).insuranceEmployeeUnemployment, "Poistné v nezamestnanosti zamestnanca :", "");
        fieldInsuranceEmployeeUnemployment.setComputed(true);
        form.addChildren(fieldInsuranceEmployeeUnemployment);
        Field fieldInsuranceEmployee = new Field(form, ((Wage) form.getDocument()).insuranceEmployee, "Poistné zamestnanca celkom :", "");
        fieldInsuranceEmployee.setComputed(true);
        form.addChildren(fieldInsuranceEmployee);

        Title sectionTax = new Title();
        sectionTax.setText("Dane");
        form.addChildren(sectionTax);
        Field fieldTaxBase = new Field(form, ((Wage) form.getDocument()).taxBase, "Základ dane :", "");
        fieldTaxBase.setComputed(true);
        form.addChildren(fieldTaxBase);
        // The tax-free amount is computed from the period parameter, while the tax reduction below
        // is entered by the user.
        Field fieldTaxFree = new Field(form, ((Wage) form.getDocument()).taxFree, "Nezdaniteľná čiastka :", "");
        fieldTaxFree.setComputed(true);
        form.addChildren(fieldTaxFree);
        Field fieldTaxReduction = new Field(form, ((Wage) form.getDocument()).taxReduction, "Odpočet dane :", "Zadajte odpočet dane");
        form.addChildren(fieldTaxReduction);
        Field fieldTax = new Field(form, ((Wage) form.getDocument()).tax, "Daň :", "");
        fieldTax.setComputed(true);
        form.addChildren(fieldTax);

        Title sectionFinalMoney = new Title();
        sectionFinalMoney.setText("Výsledok");
        form.addChildren(sectionFinalMoney);
        Field fieldCleanWage = new Field(form, ((Wage) form.getDocument()).cleanWage, "Čistá mzda :", "");
        fieldCleanWage.setComputed(true);
        form.addChildren(fieldCleanWage);
        Field fieldCleanWageReduction = new Field(form, ((Wage) form.getDocument()).cleanWageReduction, "Odpočet čistej mzdy :", "Zadajte odpočet čistej mzdy");
        form.addChildren(fieldCleanWageReduction);
        // The voucher deduction is computed from days worked, while the plain net-wage reduction
        // above it is entered by the user.
        Field fieldCleanWageReductionVoucher = new Field(form, ((Wage) form.getDocument()).cleanWageReductionVoucher, "Odpočet čistej mzdy za stravné lístky :", "Zadajte odpočet čistej mzdy za stravné lístky");
        fieldCleanWageReductionVoucher.setComputed(true);
        form.addChildren(fieldCleanWageReductionVoucher);
        // The bonus is entered by the user and is added to net income before vouchers.
        Field fieldCleanWageBonus = new Field(form, ((Wage) form.getDocument()).cleanWageBonus, "Bonus k čistej mzde :", "Zadajte bonus k čistej mzde");
        form.addChildren(fieldCleanWageBonus);
        Field fieldCleanWageVouchers = new Field(form, ((Wage) form.getDocument()).cleanWageVouchers, "Stravné lístky :", "Zadajte sumu stravných lístkov");
        fieldCleanWageVouchers.setComputed(true);
        form.addChildren(fieldCleanWageVouchers);
        // Two net figures are shown, one without and one with the full voucher value, because the
        // budget balance uses the one with vouchers.
        Field fieldCleanIncomeWithoutVoucher = new Field(form, ((Wage) form.getDocument()).cleanIncomeWithoutVoucher, "Čistý príjem :", "");
        fieldCleanIncomeWithoutVoucher.setComputed(true);
        form.addChildren(fieldCleanIncomeWithoutVoucher);
        Field fieldCleanIncome = new Field(form, ((Wage) form.getDocument()).cleanIncome, "Čistý príjem spolu so stravnými lístkami :", "");
        fieldCleanIncome.setComputed(true);
        form.addChildren(fieldCleanIncome);

        // The budget is taken for the month after the wage month. December rolls over to month 1
        // of the next year; for example, year Y month 12 becomes year Y+1 month 1.
        int yearBudget = ((Wage) form.getDocument()).year.getValue();
        int monthBudget = ((Wage) form.getDocument()).month.getValue() + 1;
        if (monthBudget == 13) {
            monthBudget = 1;
            yearBudget = yearBudget + 1;
        }
        // Transaction histories are loaded before getBudget runs. The requested budget is then
        // read from the static ViewWages.budget rather than from a return value.
        ViewWages.loadTransactionHistories();
        ViewWages.getBudget(yearBudget, monthBudget);
        // The budget is rounded to cents the same way as the wage figures, so the balance is
        // computed between two two-decimal values.
        double roundedBudget = Math.round(ViewWages.budget * 100);
        roundedBudget = roundedBudget / 100.0;
        // Replacing the static property here means the field below and the next recalculation both
        // use this screen's budget.
        budget = new PropertyDouble("budget", roundedBudget);
        Title sectionEvaluate = new Title();
        sectionEvaluate.setText("Vyhodnotenie");
        form.addChildren(sectionEvaluate);
        // The budget field is computed, so the user cannot edit it here.
        Field fieldBudget = new Field(form, budget, "Rozpočet :", "");
        fieldBudget.setComputed(true);
        form.addChildren(fieldBudget);
        
        // The balance starts at 0.0 and shows a real value only after the next recalculation
        // writes to this new property.
        bilance = new PropertyDouble("bilance", 0.0);
        Field fieldBilance = new Field(form, bilance, "Bilancia :", "");
        fieldBilance.setComputed(true);
        form.addChildren(fieldBilance);
    }
}
