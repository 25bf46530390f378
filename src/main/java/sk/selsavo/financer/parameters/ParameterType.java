/*
 * Defines a fixed catalogue of parameter kinds, each holding a byte id, a display name and a
 * description, which callers read through the getters. The eighteen public constants are the
 * built-in kinds, and each takes its own id from the private byte constants. Those ids run
 * contiguously from -128, the smallest byte value, up to -111. The class does not override equals
 * or hashCode, so two separately built instances with the same id are still different objects, and
 * code that must match kinds should compare getId results.
 */
package sk.selsavo.financer.parameters;

public class ParameterType {

	/**
	 * Ids are consecutive, one per public constant below, and no check prevents reuse. A new kind
	 * must take a byte not already listed, or two kinds would report the same getId.
	 */
	private static final byte ID_WAGE = -128;
	private static final byte ID_INFLATION = -127;
	private static final byte ID_INTEREST = -126;
	private static final byte ID_EURO_RATE = -125;
	private static final byte ID_INSURANCE_EMPLOYEE_HEALTH_RATE = -124;
	private static final byte ID_INSURANCE_EMPLOYEE_SICK_RATE = -123;
	private static final byte ID_INSURANCE_EMPLOYEE_OLD_RATE = -122;
	private static final byte ID_INSURANCE_EMPLOYEE_INVALID_RATE = -121;
	private static final byte ID_INSURANCE_EMPLOYEE_UNEMPLOYEMENT_RATE = -120;
	/**
	 * TAX_FREE sits between the employee and employer insurance groups in the numbering, so the
	 * employer ids begin at -118 rather than directly after the employee ones.
	 */
	private static final byte ID_TAX_FREE_RATE = -119;
	private static final byte ID_INSURANCE_EMPLOYER_HEALTH_RATE = -118;
	private static final byte ID_INSURANCE_EMPLOYER_SICK_RATE = -117;
	private static final byte ID_INSURANCE_EMPLOYER_OLD_RATE = -116;
	private static final byte ID_INSURANCE_EMPLOYER_INVALID_RATE = -115;
	private static final byte ID_INSURANCE_EMPLOYER_UNEMPLOYEMENT_RATE = -114;
	private static final byte ID_INSURANCE_EMPLOYER_GARANT_RATE = -113;
	private static final byte ID_INSURANCE_EMPLOYER_INJURY_RATE = -112;
	private static final byte ID_INSURANCE_EMPLOYER_RESERVE_RATE = -111;

	/**
	 * Each long description is split across string literals that are joined at compile time, so
	 * the stored text is a single string with no extra separators beyond the spaces inside the
	 * literals.
	 */
	public static final ParameterType WAGE = new ParameterType(ID_WAGE, "Mzdové parametre", "Parametre ovplyvňujúce výšku " +
			"mzdy platné od časovej periódy.");
	public static final ParameterType INFLATION = new ParameterType(ID_INFLATION, "Inflácia", "Percento inflácie platné od " +
			"časovej periódy.");
	public static final ParameterType INTEREST = new ParameterType(ID_INTEREST, "Úroková sadzba", "Úroková miera " +
			"platná od časovej periódy.");
	public static final ParameterType EURO_RATE = new ParameterType(ID_EURO_RATE, "Konverzný kurz", "Konverzný kurz prevodu" +
			" Skk na Eur.");
	public static final ParameterType INSURANCE_EMPLOYEE_HEALTH = new ParameterType(ID_INSURANCE_EMPLOYEE_HEALTH_RATE,
			"Zdravotné poistenie zamestnanca", "Sadzba pre zdravotné poistenie " +
			"zamestnanca platná od časovej periódy.");
	public static final ParameterType INSURANCE_EMPLOYEE_SICK = new ParameterType(ID_INSURANCE_EMPLOYEE_SICK_RATE,
			"Nemocenské poistenie zamestnanca", "Sadzba pre nemocenské " +
			"poistenie zamestnanca platná od časovej periódy.");
	public static final ParameterType INSURANCE_EMPLOYEE_OLD = new ParameterType(ID_INSURANCE_EMPLOYEE_OLD_RATE,
			"Starobné poistenie zamestnanca", "Sadzba pre starobné poistenie " +
			"zamestnanca platná od časovej periódy.");
	public static final ParameterType INSURANCE_EMPLOYEE_INVALID = new ParameterType(ID_INSURANCE_EMPLOYEE_INVALID_RATE,
			"Invalidné poistenie zamestnanca", "Sadzba pre invalidné poistenie " +
			"zamestnanca platná od časovej periódy.");
	public static final ParameterType INSURANCE_EMPLOYEE_UNEMPLOYEMENT = new ParameterType(ID_INSURANCE_EMPLOYEE_UNEMPLOYEMENT_RATE,
			"Poistenie v nezamestnanosti zamestnanca", "Sadzba pre poistenie v " +
			"nezamestnanosti zamestnanca platná od časovej periódy.");
	public static final ParameterType TAX_FREE = new ParameterType(ID_TAX_FREE_RATE,
			"Nezdaniteľná čiastka", "Suma odpočítavaná od základu dane " +
			"platná od časovej periódy.");
	public static final ParameterType INSURANCE_EMPLOYER_HEALTH = new ParameterType(ID_INSURANCE_EMPLOYER_HEALTH_RATE,
			"Zdravotné poistenie zamestnávateľa", "Sadzba pre zdravotné poistenie " +
			"zamestnávateľa platná od časovej periódy.");
	public static final ParameterType INSURANCE_EMPLOYER_SICK = new ParameterType(ID_INSURANCE_EMPLOYER_SICK_RATE,
			"Nemocenské poistenie zamestnávateľa", "Sadzba pre nemocenské " +
			"poistenie zamestnávateľa platná od časovej periódy.");
	public static final ParameterType INSURANCE_EMPLOYER_OLD = new ParameterType(ID_INSURANCE_EMPLOYER_OLD_RATE,
			"Starobné poistenie zamestnávateľa", "Sadzba pre starobné poistenie " +
			"zamestnávateľa platná od časovej periódy.");
	public static final ParameterType INSURANCE_EMPLOYER_INVALID = new ParameterType(ID_INSURANCE_EMPLOYER_INVALID_RATE,
			"Invalidné poistenie zamestnávateľa", "Sadzba pre invalidné poistenie " +
			"zamestnávateľa platná od časovej periódy.");
	public static final ParameterType INSURANCE_EMPLOYER_UNEMPLOYEMENT = new ParameterType(ID_INSURANCE_EMPLOYER_UNEMPLOYEMENT_RATE,
			"Poistenie v nezamestnanosti zamestnávateľa", "Sadzba pre poistenie v " +
			"nezamestnanosti zamestnávateľa platná od časovej periódy.");
	public static final ParameterType INSURANCE_EMPLOYER_GARANT = new ParameterType(ID_INSURANCE_EMPLOYER_GARANT_RATE,
			"Garančné poistenie zamestnávateľa", "Sadzba pre garančné poistenie " +
			"zamestnávateľa platná od časovej periódy.");
	public static final ParameterType INSURANCE_EMPLOYER_INJURY = new ParameterType(ID_INSURANCE_EMPLOYER_INJURY_RATE,
			"Úrazové poistenie zamestnávateľa", "Sadzba pre úrazové poistenie " +
			"zamestnávateľa platná od časovej periódy.");
	public static final ParameterType INSURANCE_EMPLOYER_RESERVE = new ParameterType(ID_INSURANCE_EMPLOYER_RESERVE_RATE,
			"Rezervný fond zamestnávateľa", "Sadzba pre rezervný fond " +
			"zamestnávateľa platná od časovej periódy.");

	/**
	 * These fields are assigned only in the constructor and have no setters, so an instance keeps
	 * its id, name and description for its whole life.
	 */
	private byte id;
	private String name;
	private String description;

	/**
	 * Because the constructor is public, callers can create kinds beyond the constants. Nothing
	 * rejects a null name, a null description or an id that another kind already uses.
	 */
	public ParameterType(byte id, String name, String description) {
		this.id = id;
		this.name = name;
		this.description = description;
	}

	/**
	 * The id is the value to compare or store when identifying a kind, because instances are
	 * otherwise compared by object identity.
	 */
	public byte getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
}
