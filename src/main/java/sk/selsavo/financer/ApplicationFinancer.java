package sk.selsavo.financer;

import sk.selsavo.financer.documents.Account;
import sk.selsavo.financer.documents.AccountHistory;
import sk.selsavo.financer.documents.Expense;
import sk.selsavo.financer.documents.Income;
import sk.selsavo.financer.documents.Plan;
import sk.selsavo.financer.documents.Shop;
import sk.selsavo.financer.documents.Transaction;
import sk.selsavo.financer.documents.TransactionHistory;
import sk.selsavo.financer.documents.Vacation;
import sk.selsavo.financer.documents.VacationRight;
import sk.selsavo.financer.documents.Wage;
import sk.selsavo.financer.documents.WageDecree;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.basics.Folder;

/**
 * Financer application: declares the folders for each document type and gives each one an English
 * and Slovak description before base startup.
 */
public class ApplicationFinancer extends ApplicationUniverozum{
	/**
	 * Each folder pairs a fixed name with the document class stored in it; both are set when the
	 * class loads, and only the descriptions come later in onCreate.
	 */
	public static final Folder FOLDER_ACCOUNTS = new Folder("accounts",Account.class);
	public static final Folder FOLDER_ACCOUNTS_HISTORY = new Folder("accounts_history",AccountHistory.class);
	public static final Folder FOLDER_PLANS = new Folder("plans",Plan.class);
	public static final Folder FOLDER_TRANSACTIONS = new Folder("transactions",Transaction.class);
	public static final Folder FOLDER_TRANSACTIONS_HISTORY = new Folder("transactions_history",TransactionHistory.class);
	public static final Folder FOLDER_SHOPS = new Folder("shops",Shop.class);
	public static final Folder FOLDER_INCOMES = new Folder("incomes",Income.class);
	public static final Folder FOLDER_EXPENSES = new Folder("expenses",Expense.class);
	public static final Folder FOLDER_VACATION_RIGHTS = new Folder("vacation_rights",VacationRight.class);
	public static final Folder FOLDER_VACATIONS = new Folder("vacations",Vacation.class);
	public static final Folder FOLDER_WAGE_DECREES = new Folder("wage_decrees",WageDecree.class);
	public static final Folder FOLDER_WAGES = new Folder("wages",Wage.class);
	
	@Override
	public void onCreate() {
		Expression e50 = new Expression();
		e50.setEnglish("Accounts");
		e50.setSlovak("Kontá");
		FOLDER_ACCOUNTS.setDescription(e50);
		
		Expression e49 = new Expression();
		e49.setEnglish("Accounts states");
		e49.setSlovak("Stavy kont");
		FOLDER_ACCOUNTS_HISTORY.setDescription(e49);
		
		Expression e52 = new Expression();
		e52.setEnglish("Plans");
		e52.setSlovak("Plány");
		FOLDER_PLANS.setDescription(e52);
		
		Expression e66 = new Expression();
		e66.setEnglish("Incomes");
		e66.setSlovak("Príjmy");
		FOLDER_INCOMES.setDescription(e66);
		
		// The transactions folders are labelled as budget items, so screens show "Budget items"
		// rather than "Transactions".
		Expression e76 = new Expression();
		e76.setEnglish("Budget items");
		e76.setSlovak("Položky rozpočtu");
		FOLDER_TRANSACTIONS.setDescription(e76);
		
		Expression e77 = new Expression();
		e77.setEnglish("Budget items states");
		e77.setSlovak("Stavy položiek rozpočtu");
		FOLDER_TRANSACTIONS_HISTORY.setDescription(e77);
		
		Expression e132 = new Expression();
		e132.setEnglish("Shops");
		e132.setSlovak("Obchody");
		FOLDER_SHOPS.setDescription(e132);
		
		Expression e147 = new Expression();
		e147.setEnglish("Expenses");
		e147.setSlovak("Výdavky");
		FOLDER_EXPENSES.setDescription(e147);
		
		Expression e179 = new Expression();
		e179.setEnglish("Vacations rights");
		e179.setSlovak("Nároky na dovolenku");
		FOLDER_VACATION_RIGHTS.setDescription(e179);
		
		Expression e180 = new Expression();
		e180.setEnglish("Vacations");
		e180.setSlovak("Dovolenky");
		FOLDER_VACATIONS.setDescription(e180);
		
		Expression e187 = new Expression();
		e187.setEnglish("Wages decress");
		e187.setSlovak("Mzdové dekréty");
		FOLDER_WAGE_DECREES.setDescription(e187);
		
		Expression e191 = new Expression();
		e191.setEnglish("Wages");
		e191.setSlovak("Mzdy");
		FOLDER_WAGES.setDescription(e191);

		// Called last, so the base startup already finds every folder description set.
		super.onCreate();
	};
}
