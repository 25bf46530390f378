package sk.selsavo.financer.documents;

import java.util.Calendar;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.properties.PropertyDouble;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.helpers.Formatter;

/**
 * A monthly payslip record. Every amount is stored as entered; this class computes none of them,
 * and only cleanIncome reaches the list value.
 */
public class Wage extends Document
{
    public PropertyInt year; // Rok
    public PropertyInt month; // Mesiac
    public PropertyDouble basicRate; // Tariffny plat
    public PropertyDouble hourRate; // Hodinova sadzba
    public PropertyDouble hours; // Odpracovane hodiny
    public PropertyDouble wage; // Vyplata za skutocne odpracovany cas
    public PropertyDouble averageRefund; // Náhrada (Priemerná Mzda)
    public PropertyInt daysWork; // Dni skutocnej prace
    public PropertyInt daysVacation; // Dni platenej dovolenky
    public PropertyDouble wageVacation; // Vyplata za dovolenku (Priemerná Mzda)
    public PropertyInt daysHoliday; // Dni platneho volna
    public PropertyDouble wageHoliday; // Vyplata za volno (Priemerná Mzda)
    public PropertyDouble hoursDoctor; // Hodiny nahrady doktora
    public PropertyDouble wageDoctor; // Vyplata za nahradu doktora (Priemerná Mzda)
    public PropertyDouble wageReward; // Vyplata za nahradu ostatnych dovodov (Priemerná Mzda)
    public PropertyDouble grossWage; // Hrubá vyplata
    public PropertyDouble superGrossWage; // Super hrubá vyplata
    public PropertyDouble insuranceEmployer; // Sociálne poistenie (hradené zamestnávateľom)
    public PropertyDouble insuranceEmployeeHealth; // Sociálne poistenie (uhradené zamestnancom) zdravotnéné poistenie
    public PropertyDouble insuranceEmployeeSick; // Sociálne poistenie (uhradené zamestnancom) nemocenské
    public PropertyDouble insuranceEmployeeOld; // Sociálne poistenie (uhradené zamestnancom) starobné
    public PropertyDouble insuranceEmployeeInvalid; // Sociálne poistenie (uhradené zamestnancom) invalidné 
    public PropertyDouble insuranceEmployeeUnemployment; // Sociálne poistenie (uhradené zamestnancom) v nezamestnanosť
    public PropertyDouble insuranceEmployee; // Poistenie spolu
    public PropertyDouble taxBase; // Zaklad dani
    public PropertyDouble taxFree; // Neuliteľná čiastka
    public PropertyDouble tax; // Daň
    public PropertyDouble taxReduction; // Znížená daň
    public PropertyDouble cleanWage; // Cista mzda
    public PropertyDouble cleanWageReduction; // Cista mzda (znizenie)
    public PropertyDouble cleanWageReductionVoucher; // Cista mzda za stravne
    public PropertyDouble cleanWageBonus; // Cista mzda zvysena o prevod na voucher
    public PropertyDouble cleanWageVouchers; // Cista mzda (vydrzaty prevod na voucher)
    public PropertyDouble cleanIncomeWithoutVoucher; // Cisty prijem bez vouchera
    public PropertyDouble cleanIncome; // Cisty prijem proti uctu zamestnanca
    
    public Wage()
    {       
		// Defaults to the current year and month, with the month shifted from zero-based to 1–12.
		this(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
    }
    
    /**
     * Month is expected as 1–12, which the zero padding of the title in beforeSave relies on.
     */
    public Wage(int year, int month)
    {
        this.year = new PropertyInt(this, "year", year);
    	this.month = new PropertyInt(this, "month", month);
        // Every amount starts at 0.00 and every day count at 0. An unfilled field therefore reads
        // as zero, not as missing.
        this.basicRate = new PropertyDouble(this, "basicRate", 0.00);
        this.hourRate = new PropertyDouble(this, "hourRate", 0.00);
        this.hours = new PropertyDouble(this, "hours", 0.00);
        this.wage = new PropertyDouble(this, "wage", 0.00);
        this.averageRefund = new PropertyDouble(this, "averageRefund", 0.00);
        this.daysWork = new PropertyInt(this, "daysWork", 0);
        this.daysVacation = new PropertyInt(this, "daysVacation", 0);
        this.wageVacation = new PropertyDouble(this, "wageVacation", 0.00);
        this.daysHoliday = new PropertyInt(this, "daysHoliday", 0);
        this.wageHoliday = new PropertyDouble(this, "wageHoliday", 0.00);
        this.hoursDoctor = new PropertyDouble(this, "hoursDoctor", 0.00);
        this.wageDoctor = new PropertyDouble(this, "wageDoctor", 0.00);
        this.wageReward = new PropertyDouble(this, "wageReward", 0.00);
        this.grossWage = new PropertyDouble(this, "grossWage", 0.00);
        this.superGrossWage = new PropertyDouble(this, "superGrossWage", 0.00);
        this.insuranceEmployer = new PropertyDouble(this, "insuranceEmployer", 0.00);
        this.insuranceEmployeeHealth = new PropertyDouble(this, "insuranceEmployeeHealth", 0.00);
        this.insuranceEmployeeSick = new PropertyDouble(this, "insuranceEmployeeSick", 0.00);
        this.insuranceEmployeeOld = new PropertyDouble(this, "insuranceEmployeeOld", 0.00);
        this.insuranceEmployeeInvalid = new PropertyDouble(this, "insuranceEmployeeInvalid", 0.00);
        this.insuranceEmployeeUnemployment = new PropertyDouble(this, "insuranceEmployeeUnemployment", 0.00);
        this.insuranceEmployee = new PropertyDouble(this, "insuranceEmployee", 0.00);
        this.taxBase = new PropertyDouble(this, "taxBase", 0.00);
        this.taxFree = new PropertyDouble(this, "taxFree", 0.00);
        this.tax = new PropertyDouble(this, "tax", 0.00);
        this.taxReduction = new PropertyDouble(this, "taxReduction", 0.00);
        this.cleanWage = new PropertyDouble(this, "cleanWage", 0.00);
        this.cleanWageReduction = new PropertyDouble(this, "cleanWageReduction", 0.00);
        this.cleanWageReductionVoucher = new PropertyDouble(this, "cleanWageReductionVoucher", 0.00);
        this.cleanWageBonus = new PropertyDouble(this, "cleanWageBonus", 0.00);
        this.cleanWageVouchers = new PropertyDouble(this, "cleanWageVouchers", 0.00);
        this.cleanIncomeWithoutVoucher = new PropertyDouble(this, "cleanIncomeWithoutVoucher", 0.00);
        this.cleanIncome = new PropertyDouble(this, "cleanIncome", 0.00);
        this.setFolder(ApplicationFinancer.FOLDER_WAGES);
    }
    
    @Override
    public void beforeSave()
    {
    	// Same "year / MM" title as the history documents, e.g. year 2024, month 3 gives "2024 /
    	// 03".
    	this.title.setValue(this.year.getValue() + " / " + (this.month.getValue() < 10 ? "0" + this.month.getValue() : this.month.getValue()));
    	this.description.setValue("mzda");
    	// The list shows only cleanIncome. Gross, insurance and tax fields are not checked against
    	// it here, so they can disagree without notice.
    	this.value.setValue(Formatter.getValueAsMoney(this.cleanIncome.getValue()));
    }
}
