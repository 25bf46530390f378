/*
 * Declares the app's data folders and gives each one a readable name. Each folder pairs a storage
 * key with the document class kept in it. The folders are public static constants, so every part
 * of the program shares the same instances. At startup, onCreate attaches an English and Slovak
 * Expression to each folder as its description. It calls the base onCreate only after all twelve
 * descriptions are set.
 */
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

public class ApplicationFinancer extends ApplicationUniverozum{
	/**
	 * Each constant is built once, when the class loads, from its key string and the class of its
	 * documents. Its description stays unset until onCreate runs. Code that reads a description
	 * earlier gets whatever a new Folder starts with.
	 */
	public static final Folder FOLDER_ACCOUNTS = new Folder("accounts",Account.class);
	public static final Folder FOLDER_ACCOUNTS_HISTORY = new Folder("accounts_history",AccountHistory.class);
	public static final Folder FOLDER_PLANS = new Folder("plans",Plan.class);
	/**
	 * This folder's key and class say "transactions", but onCreate labels it "Budget items" for
	 * the user. The history folder below is labelled "Budget items states" in the same way.
	 */
	public static final Folder FOLDER_TRANSACTIONS = new Folder("transactions",Transaction.class);
	public static final Folder FOLDER_TRANSACTIONS_HISTORY = new Folder("transactions_history",TransactionHistory.class);
	public static final Folder FOLDER_SHOPS = new Folder("shops",Shop.class);
	public static final Folder FOLDER_INCOMES = new Folder("incomes",Income.class);
	public static final Folder FOLDER_EXPENSES = new Folder("expenses",Expense.class);
	/**
	 * The vacation rights folder and the vacations folder each have their own document class,
	 * VacationRight and Vacation, so each is stored under its own key.
	 */
	public static final Folder FOLDER_VACATION_RIGHTS = new Folder("vacation_rights",VacationRight.class);
	public static final Folder FOLDER_VACATIONS = new Folder("vacations",Vacation.class);
	public static final Folder FOLDER_WAGE_DECREES = new Folder("wage_decrees",WageDecree.class);
	public static final Folder FOLDER_WAGES = new Folder("wages",Wage.class);
	
	@Override
	public void onCreate() {
		// Each description is a new Expression holding the English and Slovak text. Only the
		// Slovak text matches the wording on the activity's welcome screen.
		Expression expressionAccounts = new Expression();
		expressionAccounts.setEnglish("Accounts");
		expressionAccounts.setSlovak("Kontá");
		FOLDER_ACCOUNTS.setDescription(expressionAccounts);
		
		Expression expressionAccountsHistory = new Expression();
		expressionAccountsHistory.setEnglish("Accounts states");
		expressionAccountsHistory.setSlovak("Stavy kont");
		FOLDER_ACCOUNTS_HISTORY.setDescription(expressionAccountsHistory);
		
		Expression expressionPlans = new Expression();
		expressionPlans.setEnglish("Plans");
		expressionPlans.setSlovak("Plány");
		FOLDER_PLANS.setDescription(expressionPlans);
		
		Expression expressionIncomes = new Expression();
		expressionIncomes.setEnglish("Incomes");
		expressionIncomes.setSlovak("Príjmy");
		FOLDER_INCOMES.setDescription(expressionIncomes);
		
		Expression expressionTransactions = new Expression();
		expressionTransactions.setEnglish("Budget items");
		expressionTransactions.setSlovak("Položky rozpočtu");
		FOLDER_TRANSACTIONS.setDescription(expressionTransactions);
		
		Expression expressionTransactionsHistory = new Expression();
		expressionTransactionsHistory.setEnglish("Budget items states");
		expressionTransactionsHistory.setSlovak("Stavy položiek rozpočtu");
		FOLDER_TRANSACTIONS_HISTORY.setDescription(expressionTransactionsHistory);
		
		Expression expressionShops = new Expression();
		expressionShops.setEnglish("Shops");
		expressionShops.setSlovak("Obchody");
		FOLDER_SHOPS.setDescription(expressionShops);
		
		Expression expressionExpenses = new Expression();
		expressionExpenses.setEnglish("Expenses");
		expressionExpenses.setSlovak("Výdavky");
		FOLDER_EXPENSES.setDescription(expressionExpenses);
		
		Expression expressionVacationRights = new Expression();
		expressionVacationRights.setEnglish("Vacations rights");
		expressionVacationRights.setSlovak("Nároky na dovolenku");
		FOLDER_VACATION_RIGHTS.setDescription(expressionVacationRights);
		
		Expression expressionVacations = new Expression();
		expressionVacations.setEnglish("Vacations");
		expressionVacations.setSlovak("Dovolenky");
		FOLDER_VACATIONS.setDescription(expressionVacations);
		
		Expression expressionWageDecrees = new Expression();
		expressionWageDecrees.setEnglish("Wages decress");
		expressionWageDecrees.setSlovak("Mzdové dekréty");
		FOLDER_WAGE_DECREES.setDescription(expressionWageDecrees);
		
		Expression expressionWages = new Expression();
		expressionWages.setEnglish("Wages");
		expressionWages.setSlovak("Mzdy");
		FOLDER_WAGES.setDescription(expressionWages);

		// The base onCreate is called last, so the framework's startup sees every folder with its
		// description already attached. Moving this call above the description code would run that
		// startup before any folder had a label.
		super.onCreate();
	};
}
