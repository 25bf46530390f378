/*
 * Robolectric tests of vacation rights, vacations, wage decrees, wages, the parameter tables and
 * the monthly report, driven through AppDriver and checked against the screen text. home() creates
 * the driver. decree(), right(), vacation() and newWage() each expect a given starting screen and
 * leave the app on another, so tests chain them in that order. Expected amounts come from the
 * rates typed in, and comments below trace how several of them add up. Some tests also read
 * parameter tables directly through their static lookups for a Period.
 */
package sk.selsavo.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.selsavo.financer.parameters.ParameterHoliday;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployeeInvalid;
import sk.selsavo.financer.parameters.ParameterInsuranceEmployerOld;
import sk.selsavo.financer.parameters.ParameterTaxFree;
import sk.selsavo.framework.basics.Period;

/** J29-J33, J35-J37 and J12: vacations, wages, wage decrees, parameters and the monthly report. */
@RunWith(RobolectricTestRunner.class)
public class WagesVacationsTest {

    /**
     * Driver of the current test, set by home().
     */
    private AppDriver app;

    private void home() throws Exception {
        app = new AppDriver().launch().register(AppDriver.newUser(), "pw").createWorkspace("WS");
    }

    /**
     * Each line must occur somewhere in the screen text; the assertion message carries the whole
     * screen.
     */
    private void has(String... lines) {
        String screen = app.screen();
        for (String line : lines) {
            assertTrue(line + " in\n" + screen, screen.contains(line));
        }
    }

    /** From Home: a wage decree from year / month with these rates; ends on Home. */
    private void decree(int year, int month, String basic, String hour, String minHours, String voucher, String minus, String... flags) throws Exception {
        app.tap("Ďalšie").tap("Mzdové dekréty").tap("Mzdové dekréty").tap("Mzdový dekrét");
        app.type("Rok mzdového dekrétu :", "" + year).type("Mesiac mzdového dekrétu :", "" + month);
        app.type("Základná mzda :", basic).type("Hodinová mzda :", hour).type("Odpočet hodín :", minHours);
        app.type("Suma stravného lístku :", voucher).type("Odpočet stravného lístku :", minus);
        for (String flag : flags) {
            app.tap(flag);
        }
        app.tap("Nový mzdový dekrét").tap("Save and close").back().back();
    }

    /** From Home: a vacation right of that year and days; ends on Ďalšie. */
    private void right(String year, String days) throws Exception {
        app.tap("Ďalšie").tap("Nároky na dovolenku").tap("Nároky na dovolenku").tap("nárok na dovolenku");
        app.type("Rok nároku na dovolenku :", year).type("Počet dní nároku :", days).tap("Nový nárok na dovolenku").tap("Save and close").back();
    }

    /** From the vacation list: a vacation between the dates; ends on the list. */
    private void vacation(String from, String to) throws Exception {
        // Dates are typed as day.month.year, and the form counts the working days before it is
        // saved.
        app.tap("Dovolenky").tap("Dovolenka").type("Dátum od :", from).type("Dátum do :", to);
        app.tap("Nová dovolenka").tap("Save and close");
    }

    /** From the wage list: opens a new wage of year / month. */
    private void newWage(int year, int month) throws Exception {
        // The wage form is left open and unsaved, so the caller can type more fields or save it.
        app.tap("Mzdy").tap("Mzda").type("Rok mzdy :", "" + year).type("Mesiac mzdy :", "" + month);
    }

    @Test
    public void j36VacationRightDefaultsToThisYearAnd25Days() throws Exception {
        home();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        app.tap("Ďalšie").tap("Nároky na dovolenku").tap("Nároky na dovolenku").tap("nárok na dovolenku");
        // A new right shows the current year and 25 days before anything is typed.
        has("Rok nároku na dovolenku : [" + year + "]", "Počet dní nároku : [25]");
        app.tap("Nový nárok na dovolenku").tap("Save and close");
        has("* " + year + " | nárok na dovolenku | 25");
    }

    @Test
    public void j35WageDecreeKeepsRatesAndFlags() throws Exception {
        home();
        // The decree for 2020 / 01 has basic 1500, hourly 10, a 160 h deduction, voucher 4,
        // voucher deduction 1.6 and only dohoda on.
        decree(2020, 1, "1500", "10", "160", "4", "1.6", "dohoda");
        app.tap("Ďalšie").tap("Mzdové dekréty");
        has("* 2020 / 01 | mzdový dekrét");
        app.tap("2020 / 01");
        // Rates come back as decimals, and only the tapped flag is marked green.
        has("Mzdový dekrét\n2020 / 1", "Základná mzda : [1500.0]", "Hodinová mzda : [10.0]", "Odpočet hodín : [160.0]",
                "Suma stravného lístku : [4.0]", "Odpočet stravného lístku : [1.6]", "* dohoda {green}\n* invalid\n");
    }

    @Test
    public void j29j30VacationDaysAreWorkingDaysAndTheListSumsThem() throws Exception {
        home();
        right("2020", "25");
        app.back().tap("Dovolenky " + Calendar.getInstance().get(Calendar.YEAR)).tap("Dovolenky").tap("Dovolenka");
        // 7.9.2020 is a Monday; 12-13.9 is a weekend and 15.9 a holiday
        app.type("Dátum od :", "07.09.2020").type("Dátum do :", "16.09.2020");
        // The range has 10 calendar days; removing the weekend of the 12th and 13th and the
        // holiday on the 15th leaves 7.
        has("Počet pracovných dní : [7]");
        app.tap("Nová dovolenka").tap("Save and close");
        // The balance is the 25-day right less the 7 days taken, 18, followed by the year and
        // month groups.
        has("* Zostatok | 18.0 {red}\n* 2020 | 7.0 {blue}\n* September | 7.0 {green}\n* 07.09.2020 - 16.09.2020 | dovolenka | 7");
        app.tap("Dovolenky").tap("Dovolenka");
        // A new vacation shows the remaining 18 days as its right.
        has("Nárok : [18]");
    }

    @Test
    public void workingDaysSkipWeekendsAndHolidaysWithinOneMonthOnly() throws Exception {
        home();
        app.tap("Dovolenky " + Calendar.getInstance().get(Calendar.YEAR)).tap("Dovolenky").tap("Dovolenka");
        app.type("Dátum od :", "14.09.2020").type("Dátum do :", "18.09.2020");
        // 14 to 18 September are five weekdays; removing the holiday on the 15th leaves 4.
        has("Počet pracovných dní : [4]");
        app.type("Dátum od :", "05.09.2020").type("Dátum do :", "06.09.2020");
        // A weekend alone has no working days.
        has("Počet pracovných dní : [0]");
        app.type("Dátum od :", "31.08.2020").type("Dátum do :", "01.09.2020");
        // A range that crosses a month end counts 0, though 31 August 2020 is a Monday.
        has("Počet pracovných dní : [0]");
        app.type("Dátum od :", "17.09.2020").type("Dátum do :", "16.09.2020");
        // A start after the end also gives 0.
        has("Počet pracovných dní : [0]");
        // The holiday table gives 2 holidays on working days in September 2020 and none in August.
        assertEquals(2, ParameterHoliday.getHolidayWorkDays(2020, 9));
        assertEquals(0, ParameterHoliday.getHolidayWorkDays(2020, 8));
    }

    @Test
    public void vacationBalanceIsAllRightsLessAllVacations() throws Exception {
        home();
        right("2019", "20");
        app.back();
        right("2020", "25");
        app.back().tap("Dovolenky " + Calendar.getInstance().get(Calendar.YEAR));
        // 2 to 4 September 2019 are Monday to Wednesday, 3 days, and 7 to 11 September 2020 are
        // Monday to Friday, 5 days.
        vacation("02.09.2019", "04.09.2019");
        vacation("07.09.2020", "11.09.2020");
        // September of each year is a group of its own
        has("* Zostatok | 37.0 {red}\n* 2020 | 5.0 {blue}\n* September | 5.0 {green}", "* 2019 | 3.0 {blue}\n* September | 3.0 {green}");
        app.tap("Dovolenky").tap("Dovolenka");
        // The rights 20 + 25 less the 3 + 5 days taken give 37, counted across both years.
        has("Nárok : [37]");
    }

    @Test
    public void j32WageFormFollowsTheDecreeAndCountsVacationAndHolidays() throws Exception {
        home();
        // The decree has basic 7000, hourly 20, a 168 h deduction, voucher 5 and voucher deduction
        // 2.
        decree(2020, 9, "7000", "20", "168", "5", "2");
        app.tap("Dovolenky " + Calendar.getInstance().get(Calendar.YEAR));
        vacation("07.09.2020", "16.09.2020");
        app.back().tap("Mzdy " + Calendar.getInstance().get(Calendar.YEAR));
        newWage(2020, 9);
        // 176 h is 8 over 168, so the wage is 7000 + 8 × 20 = 7160, and gross adds 840 and 240 to
        // reach 8240. The tax base is 8240 less 996.15, and net wage is that less the 1542.66 tax,
        // 5701.19. Net income is 36 lower, 18 days at 2, and adding 18 vouchers at 5 gives
        // 5755.19.
        app.type("Dni :", "18").type("Hodiny :", "176").type("Priemerná náhrada :", "15");
        // 7000 + 8 h over the minimum; 7 vacation days and 2 holidays at 8 h * 15
        has("Vypočítaná mzda : [7160.0]", "Počet dní dovolenky : [7]", "Náhrada za dovolenku : [840.0]",
                "Počet dní sviatkov : [2]", "Náhrada za sviatky : [240.0]", "Hrubá mzda : [8240.0]",
                "Odvody zamestnávateľa : [2620.11]", "Super hrubá mzda : [10860.11]", "Poistné zamestnanca celkom : [996.15]",
                "Základ dane : [7243.85]", "Daň : [1542.66]", "Čistá mzda : [5701.19]",
                "Čistý príjem : [5665.19]", "Čistý príjem spolu so stravnými lístkami : [5755.19]");
    }

    @Test
    public void contributionsUseCappedBasesTaxHasTwoBandsAndFlagsClearShares() throws Exception {
        home();
        // 6789 is under the 7091 cap, so each share is a plain rate of it: 4 % health and old age,
        // 3 % invalidity, 1 % unemployment, and 1.4 % sickness giving 95.04.
        decree(2020, 9, "6789", "0", "0", "0", "0");
        decree(2020, 10, "333", "0", "0", "0", "0", "dohoda", "invalid");
        app.tap("Mzdy " + Calendar.getInstance().get(Calendar.YEAR));
        newWage(2020, 9);
        // health has no cap in 2020, sick/old/invalidity/unemployment cap at 7091
        has("Zdravotné poistné zamestnanca : [271.56]", "Nemocenské poistné zamestnanca : [95.04]",
                "Starobné poistné zamestnanca : [271.56]", "Invalidné poistné zamestnanca : [203.67]",
                "Poistné v nezamestnanosti zamestnanca : [67.89]", "Daň : [1201.51]");
        // The 711 bonus lifts gross to 7500. Health takes 4 % of all of it, 300, while sickness,
        // old age and unemployment use 7091, giving 99.27, 283.64 and 70.91. With invalidity at 3
        // % of 7091, 212.73, the shares total 966.55, and the tax base is 7500 less that, 6533.45.
        app.type("Odmeny :", "711");
        has("Hrubá mzda : [7500.0]", "Zdravotné poistné zamestnanca : [300.0]", "Nemocenské poistné zamestnanca : [99.27]",
                "Starobné poistné zamestnanca : [283.64]", "Poistné v nezamestnanosti zamestnanca : [70.91]",
                "Základ dane : [6533.45]", "Daň : [1365.06]");
        // October picks the second decree. Net is 333 less 13.32 and 9.99 plus the 10 returned as
        // negative tax, 319.69.
        app.type("Odmeny :", "0").type("Mesiac mzdy :", "10").type("Odpočet dane :", "10");
        // below the tax-free amount: no tax but the reduction; invalid clears health and sick, dohoda unemployment
        has("Hrubá mzda : [333.0]", "Zdravotné poistné zamestnanca : [0.0]", "Nemocenské poistné zamestnanca : [0.0]",
                "Starobné poistné zamestnanca : [13.32]", "Invalidné poistné zamestnanca : [9.99]",
                "Poistné v nezamestnanosti zamestnanca : [0.0]", "Daň : [-10.0]", "Čistá mzda : [319.69]");
    }

    @Test
    public void decreeAndParametersInForceAreTheLatestStartedOnes() throws Exception {
        home();
        decree(2020, 1, "1500", "0", "0", "0", "0");
        decree(2020, 9, "7000", "0", "0", "0", "0");
        app.tap("Mzdy " + Calendar.getInstance().get(Calendar.YEAR));
        // August 2020 falls under the January decree and September under the one started that
        // month. A 2019 month falls under none, so its amounts are 0.
        newWage(2020, 8);
        has("Základná mzda : [1500.0]");
        app.type("Mesiac mzdy :", "9");
        has("Základná mzda : [7000.0]");
        app.type("Rok mzdy :", "2019");
        has("Základná mzda : [0.0]", "Hrubá mzda : [0.0]");
        // A lookup returns the latest row started by the given month, and null when no row started
        // by then.
        assertEquals(328.11, ParameterTaxFree.getTaxFreeForPeriod(new Period(2019, 12)).getPercent(), 0);
        assertEquals(367.85, ParameterTaxFree.getTaxFreeForPeriod(new Period(2020, 1)).getPercent(), 0);
        assertNull(ParameterTaxFree.getTaxFreeForPeriod(new Period(2010, 12)));
        // 2026 still gets the 7091 cap, while mid-2019 gets 6678 in both the invalidity and the
        // old-age table.
        assertEquals(7091, ParameterInsuranceEmployeeInvalid.getInvalidInsuranceForPeriod(new Period(2026, 1)).getMaxValue(), 0);
        assertEquals(6678, ParameterInsuranceEmployeeInvalid.getInvalidInsuranceForPeriod(new Period(2019, 6)).getMaxValue(), 0);
        assertEquals(6678, ParameterInsuranceEmployerOld.getOldInsuranceForPeriod(new Period(2019, 6)).getMaxValue(), 0);
    }

    @Test
    public void j31j33WagesListAndYearReportBars() throws Exception {
        home();
        // A single January decree with basic 1111 and no deductions applies to every later month
        // of 2020.
        decree(2020, 1, "1111", "0", "0", "0", "0");
        app.tap("Mzdy " + Calendar.getInstance().get(Calendar.YEAR));
        newWage(2020, 3);
        app.tap("Nová mzda").tap("Save and close");
        newWage(2020, 5);
        // The 222 bonus lifts May's gross to 1333. The year row sums both net incomes, 849.22 +
        // 1004.94 = 1854.16.
        app.type("Odmeny :", "222").tap("Nová mzda").tap("Save and close");
        has("* 2020 | zobraziť report miezd za daný rok | 1854.16 € {green}", "* 2020 / 05 | mzda | 1004.94 €", "* 2020 / 03 | mzda | 849.22 €");
        app.tap("2020");
        // Tapping the year opens the report on January, which has no wage, so its gross is 0.0.
        has("Prehľad miezd za rok\n2020\nMzda : 2020 / 1\nHrubá mzda : 0.0");
        // The bars' container holds one bar per month in order, index 0 for January and 2 for
        // March, followed by index 12.
        ViewGroup bars = (ViewGroup) ((ViewGroup) app.activity.findViewById(R.id.report).getParent()).getChildAt(0);
        // the clean income segments: May over March, none for January
        int may = ((ViewGroup) bars.getChildAt(4)).getChildAt(2).getHeight(), march = ((ViewGroup) bars.getChildAt(2)).getChildAt(2).getHeight();
        assertTrue(may + " > " + march, may > march && march > 0);
        assertEquals(0, ((ViewGroup) bars.getChildAt(0)).getChildAt(2).getHeight());
        // Clicking a bar and settling shows that month's breakdown.
        bars.getChildAt(2).performClick();
        app.settle();
        has("Mzda : 2020 / 3\nHrubá mzda : 1111.0\nPoistenie : 148.87\nDaň : 112.91\nČistý príjem : 849.22");
        // Index 12 shows the average of the two saved wages: gross (1111 + 1333) / 2 = 1222 and
        // net income (849.22 + 1004.94) / 2 = 927.08.
        bars.getChildAt(12).performClick();
        app.settle();
        has("Priemerná mzda\nHrubá mzda : 1222.0\nPoistenie : 163.75\nDaň : 131.18\nČistý príjem : 927.08");
    }

    @Test
    public void j37EveryParameterScreenListsItsTableIncludingInflation() throws Exception {
        home();
        app.tap("Ďalšie").tap("Všeobecné nastavenia").tap("Inflácia");
        has("Inflácia\n* 2016 / 01 | 0.6 %", "* 2011 / 01 | 3.9 %");
        app.back().tap("v nezamestnanosti zamestnávateľa");
        // An unemployment row shows its rate with the minimum and maximum base.
        has("* 2020 / 01 | 1.0% z (min 0.0€, max 7091.0€)");
        app.back().tap("Nezdaniteľná");
        has("* 2020 / 01 | 367.85 €");
    }

    @Test
    public void j12ReportShowsBudgetExpensesAndLastMonthsWage() throws Exception {
        home();
        Calendar now = Calendar.getInstance();
        // Calendar months start at 0, so + 1 gives the month as 1 to 12.
        Period period = new Period(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
        // The copy is moved back one month while period keeps the current month.
        Period last = new Period(period.getYear(), period.getMonth());
        last.previousMonth();
        // Last month's decree has basic 1111, voucher 4 and voucher deduction 1.
        decree(last.getYear(), last.getMonth(), "1111", "0", "0", "4", "1");
        app.tap("Rozpočet " + period.getText()).tap("Rozpočet " + period.getYear() + " / " + period.getMonth());
        // The budget item gets a state of 400 and, below, one expense of 150.
        app.tap("Položka rozpočtu").type("Meno položky rozpočtu :", "Jedlo").tap("Nová položka rozpočtu").tap("Stav položky rozpočtu");
        app.type("Stav transakcie :", "400").tap("Nový stav transakcie").tap("Save and close");
        app.tap("Položka rozpočtu").tap("Výdavok").type("Suma výdavku :", "150").tap("Nový výdavok").tap("Save and close");
        app.tap("Položka rozpočtu").tap("Save and close").back().tap("Mzdy " + period.getYear());
        newWage(last.getYear(), last.getMonth());
        // Expenses of 150 against a 400 budget give -250 and 37.5 %. Net income 909.22 is 80 above
        // the net wage, 20 vouchers at 4. Against the budget it gives 509.22 and 227.31 %, and
        // against the expenses 759.22 and 606.15 %.
        app.type("Dni :", "20").tap("Nová mzda").tap("Save and close").back().tap("Prehľad");
        // the wage is measured with its vouchers, as the budget and the expenses measure it
        has("Report " + period.getText(), "* Počet položiek | 1\n* Suma rozpočtu | 400.00 €",
                "* Počet výdavkov | 1\n* Suma výdavkov | 150.00 €\n* Rozdiel oproti rozpočtu | -250.00 €\n* Naplnenie rozpočtu | 37.5%",
                "* Obdobie | " + last.getText() + "\n* Hrubá mzda | 1111.00 €\n* Super hrubá mzda | 1502.05 €\n* Čistá mzda | 829.22 €\n* Čistý príjem | 909.22 €",
                "* Rozdiel oproti rozpočtu | 509.22 €\n* Naplnenie rozpočtu | 227.31%\n* Rozdiel oproti výdavkom | 759.22 €\n* Naplnenie výdavkov | 606.15%");
        app.back().tap("Mzdy " + period.getYear());
        has("* " + last.getText() + " | rozpočet (400.0) naplnený na 227.31 % | 909.22 €");
        // without the budget's state the wage is compared with no budget
        app.back().tap("Rozpočet " + period.getText()).tap("Jedlo").tap("zobraziť / skryť stavy položky rozpočtu");
        // Deleting the item's only state leaves the budget without an amount, so the wage row
        // falls back to its plain label.
        app.tap(period.getText()).tap("Stav transakcie").tap("Delete").tap("Yes");
        app.back().back().tap("Mzdy " + period.getYear());
        has("* " + last.getText() + " | mzda | 909.22 €");
    }
}
