/*
 * Checks the accounts and plans part of the finance app, both through AppDriver and by saving
 * documents directly. The helpers build data the way the forms do: store stamps the current
 * workspace and saves, state saves an AccountHistory and updates its account, plan recalculates
 * before saving, and load reads a document back fresh. seed creates two accounts with states and
 * one plan each, and the screen tests compare against their totals. The last tests use the helpers
 * without the UI to pin down the newest-state rule, yearly plan compounding and money formatting.
 */
package sk.selsavo.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.selsavo.financer.documents.Account;
import sk.selsavo.financer.documents.AccountHistory;
import sk.selsavo.financer.documents.Expense;
import sk.selsavo.financer.documents.Income;
import sk.selsavo.financer.documents.Plan;
import sk.selsavo.financer.documents.TransactionHistory;
import sk.selsavo.financer.documents.Vacation;
import sk.selsavo.financer.documents.Wage;
import sk.selsavo.financer.screens.ScreenAccountsReport;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.documents.Instance;

/** J12-J19: Home totals, accounts, account states, plans and their reports; then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountsPlansTest {

    /**
     * Dates are built from the current year and month, so the expected rows move with the
     * calendar; M is 1-based.
     */
    private static final int Y = Calendar.getInstance().get(Calendar.YEAR);
    private static final int M = Calendar.getInstance().get(Calendar.MONTH) + 1;

    private static AppDriver signedIn() throws Exception {
        return new AppDriver().launch().register(AppDriver.newUser(), "pw").createWorkspace("WS");
    }

    private static <T extends Document> T store(T document) {
        // With no current workspace, the instance field is left untouched.
        if (Instance.getCurrentInstanceId() != null) {
            document.instance.setValue(Instance.getCurrentInstanceId());
        }
        document.save(false); // not flagged for replication, which would only slow the tests
        return document;
    }

    /** An account and its states (year, month, balance, ...), each saved as the state form does. */
    private static Account account(String title, boolean disponible, double... states) {
        Account account = new Account();
        account.title.setValue(title);
        account.disponibility.setValue(disponible);
        store(account);
        // States come in triples: (Y-2, 3, 1000) saves a state for month 3 of Y-2 with balance
        // 1000. A count that is not a multiple of three runs past the array.
        for (int i = 0; i < states.length; i += 3) {
            state(account, (int) states[i], (int) states[i + 1], states[i + 2]);
        }
        // The account is returned reloaded, so its balance reflects what the states' updateAccount
        // calls stored.
        return load(account);
    }

    private static AccountHistory state(Account account, int year, int month, double balance) {
        AccountHistory state = new AccountHistory();
        state.parent.setValue(account.id.getValue());
        state.year.setValue(year);
        state.month.setValue(month);
        state.balance.setValue(balance);
        // updateAccount runs after the save, so the newly stored state is among those it sees.
        store(state).updateAccount();
        return state;
    }

    private static Plan plan(Account account, int yearFinish, double income, double interest) {
        Plan plan = new Plan();
        plan.parent.setValue(account.id.getValue());
        plan.yearFinish.setValue(yearFinish);
        plan.income.setValue(income);
        plan.interest.setValue(interest);
        // The plan is recalculated before saving, so the stored plan holds its projection. Each
        // year from the start to yearFinish adds the income and then the interest: 2000 at Y to
        // Y+4 with 1200 at 3 % gives 3296, 4630.88, 6005.81 and 7421.98.
        plan.recalculate(true);
        return store(plan);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Document> T load(T document) {
        // Reads a fresh copy by id and class, so values written by other documents' updates are
        // seen.
        return (T) Document.load(document.id.getValue(), document.getClass(), true);
    }

    /** The data of the jobs: Bežný 2000 (disponible, 3 states), Sporenie 800 (2 states); plans ending 7421.98 and 2721.93. */
    private static void seed() {
        // The third state is given last but is not the newest; Y/11 with 2000 must still win.
        Account current = account("Bežný", true, Y - 2, 3, 1000, Y, 11, 2000, Y - 1, 6, 1500);
        Account saving = account("Sporenie", false, Y - 3, 12, 500, Y - 1, 1, 800);
        plan(current, Y + 4, 1200, 3);
        // Sporenie starts at 800 in Y-1, so its plan compounds three years: 1428, 2068.56 and
        // 2721.93. Together with Bežný's 7421.98, the plans total 10143.91.
        plan(saving, Y + 2, 600, 2);
    }

    @Test
    public void homeShowsTheLiveTotalOfEachPart() throws Exception {
        AppDriver app = signedIn();
        // Before seeding, Home shows both links with no totals.
        assertTrue(app.screen(), app.screen().contains("* Kontá | stav financií v kontách...\n* Plány | plánovanie budúcnosti kont...\n"));
        seed();
        Income income = new Income();
        income.date.setValue("1." + M + "." + Y);
        income.balance.setValue(1000);
        Expense expense = new Expense();
        expense.date.setValue("2." + M + "." + Y);
        expense.balance.setValue(250);
        TransactionHistory budget = new TransactionHistory();
        budget.parent.setValue("item");
        budget.balance.setValue(300);
        Vacation vacation = new Vacation();
        vacation.year.setValue(Y);
        vacation.days.setValue(5);
        Wage wage = new Wage();
        wage.cleanIncome.setValue(900);
        for (Document document : new Document[] { income, expense, budget, vacation, wage }) {
            store(document);
        }
        // p is the month label; with M = 3 it reads Y / 03 |. Home is read after visiting Kontá
        // and going back, a fresh showing made after the documents were stored.
        String p = Y + " / " + (M < 10 ? "0" : "") + M + " | ", home = app.tap("Kontá").back().screen();
        // Financie 750.00 is the 1000 income less the 250 expense, and Kontá 2800.00 is 2000 +
        // 800.
        for (String link : new String[] { "Kontá | stav financií v kontách... | 2800.00 €", "Plány | plánovanie budúcnosti kont... | 10143.91 €",
                "Príjmy " + p + "evidencia príjmov... | 1000.00 €", "Rozpočet " + p + "mesačné výdavky... | 300.00 €",
                "Výdavky " + p + "evidencia nákladov... | 250.00 €", "Financie " + p + "evidencia príjmov a výdavkov... | 750.00 €",
                "Dovolenky " + Y + " | evidencia dovoleniek... | 5.0", "Mzdy " + Y + " | evidencia výplatných pások... | 900.00 €" }) {
            assertTrue(home, home.contains("* " + link + "\n"));
        }
    }

    @Test
    public void accountsListColoursRowsAndTotalsAndLeadsToTheYearlyReport() throws Exception {
        AppDriver app = signedIn();
        seed();
        String list = app.tap("Kontá").screen();
        // Disponible accounts show green and the others red.
        assertTrue(list, list.contains("* Bežný | 2000.00 € {green}\n* Sporenie | 800.00 € {red}\n"));
        // Shares are taken of the 2800 total: 2000 / 2800 = 71.43 %.
        assertTrue(list, list.contains("kont | 2800.00 € {blue}\n* Spolu disponibilné | 2000.00 € {green}\n* Spolu nedisponibilné | 800.00 € {red}\n"
                + "Bežný : 2000.00 € (71.43 %)\nSporenie : 800.00 € (28.57 %)\n"));

        String report = app.tap("Spolu").screen(); // J16: each account's last state carried forward
        assertTrue(report, report.contains("Aktuálny stav kont\n* 2800.00 €\nPriemerný ročný prírastok kont\n* 933.33 €\n"));
        // Each year sums every account's last state up to that year: Y-3 is 500, Y-2 is 1000 + 500
        // = 1500, Y-1 is 1500 + 800 = 2300, and Y is 2800. The average of 933.33 is 2800 over the
        // three yearly steps.
        assertTrue(report, report.contains("* " + Y + " | nárast o 21.74% | 2800.00 €\n* " + (Y - 1) + " | nárast o 53.33% | 2300.00 €\n* "
                + (Y - 2) + " | nárast o 200.0% | 1500.00 €\n* " + (Y - 3) + " | história stavu kont | 500.00 €\n"));
    }

    @Test
    public void accountFormCreatesWithTheWheelShowsBalanceAndDeletesWithItsStates() throws Exception {
        AppDriver app = signedIn();
        Account current = account("Bežný", true, Y - 2, 3, 1000, Y, 11, 2000, Y - 1, 6, 1500);
        app.tap("Kontá").tap("Kontá").tap("Konto").type("Meno konta :", "Nové");
        View wheel = find(app.activity.getWindow().getDecorView(), "ColorPickerView");
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
            // A touch at the wheel's left edge, half way down, selects the colour the form then
            // shows, #00FFFF.
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, wheel.getHeight() / 2f, 0));
        }
        String form = app.tap("Nové konto").tap("Save and switch").screen();
        assertTrue(form, form.contains("Meno konta : [Nové]\n") && form.contains("Farba konta : [#00FFFF]\n"));

        form = app.back().tap("Bežný").screen();
        // The yearly increase of 500 is (2000 − 1000) over the two years from Y-2 to Y.
        assertTrue(form, form.contains("Stav konta : [2000.0]\nRočný prírastok : [500.0]\n"));
        String list = app.tap("Konto").tap("Delete").tap("Yes").screen();
        assertTrue(list, list.contains("* Nové | 0.00 € {green}\n") && !list.contains("Bežný"));
        Folder states = ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolder();
        states.getFolderQuery().setParentId(current.id.getValue());
        // Deleting the account must also have deleted its states, so the folder filtered by the
        // account's id ends up empty.
        states.loadDocuments(-1);
        assertEquals(0, states.getDocuments().size());
    }

    /**
     * Searches depth-first and returns the first view whose class name ends with suffix, or null;
     * the loop stops as soon as a match is found.
     */
    private static View find(View view, String suffix) {
        View found = view.getClass().getName().endsWith(suffix) ? view : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), suffix);
        }
        return found;
    }

    @Test
    public void savingANewestStateSetsTheBalanceAndRecalculatesThePlan() throws Exception {
        AppDriver app = signedIn();
        seed();
        app.tap("Kontá").tap("Bežný").tap("Konto").tap("Stav konta");
        app.type("Rok stavu konta :", "" + Y).type("Mesiac stavu konta :", "12").type("Stav konta :", "2500");
        String form = app.tap("Nový stav konta").tap("Save and close").screen();
        // The new Y/12 state of 2500 becomes the balance, 25 % above the Y/11 state of 2000.
        assertTrue(form, form.contains("Stav konta : [2500.0]\n") && form.contains("* " + Y + " / 12 | nárast o 25.0% | 2500.00 €\n"));
        String plans = app.back().back().tap("Plány").screen();
        // The plan now compounds from 2500: 3811, 5161.33, 6552.17 and 7984.73.
        assertTrue(plans, plans.contains("* Bežný | " + Y + " - " + (Y + 4) + " | 7984.73 €\n"));
    }

    @Test
    public void planFormProjectsFromThePickedAccountsNewestState() throws Exception {
        AppDriver app = signedIn();
        account("Bežný", true, Y - 2, 3, 1000, Y, 11, 2000);
        app.tap("Plány").tap("Plány kont").tap("Plán").tap("Select").tap("Bežný");
        app.type("Koncový rok :", "" + (Y + 4)).type("Ročný príspevok :", "1200").type("Ročný úrok :", "3");
        // Picking the account fills in the start from its newest state, Y/11 with 2000.
        assertTrue(app.screen(), app.screen().contains("Začiatočný rok : [" + Y + "]\nZačiatočný stav konta : [2000.0]\n"));
        String form = app.type("Ročný úrok :", "abc").screen();
        // An interest that does not parse leaves the projection at its last value.
        assertTrue(form, form.contains("Ročný úrok : [abc]\nKoncový stav konta : [7421.98]\n"));
        form = app.type("Ročný úrok :", "3").tap("Nový plán konta").tap("Save and switch").screen();
        assertTrue(form, form.contains("* " + (Y + 2) + " | plánovaný stav konta | 4630.88 €\n"));
        String list = app.back().screen();
        assertTrue(list, list.contains("* Bežný | " + Y + " - " + (Y + 4) + " | 7421.98 €\n") && list.contains("kont | 7421.98 € {green}\n"));
    }

    @Test
    public void plansReportProjectsAllPlansTogether() throws Exception {
        AppDriver app = signedIn();
        seed();
        String report = app.tap("Plány").tap("Spolu").screen();
        // The initial 800 is the Y-1 total, when only Sporenie has started. The average of 1868.78
        // is (10143.91 − 800) over the five steps to Y+4.
        assertTrue(report, report.contains("Počiatočný stav kont\n* 800.00 €\nPriemerný ročný prírastok\n* 1868.78 €\nKonečný stav kont\n* 10143.91 €\n"));
        // Before its start year, Bežný counts as 0.00; in Y it shows its 2000 start, and Sporenie
        // shows its first compounded year, 1428.
        assertTrue(report, report.contains("* " + (Y - 1) + " | Bežný: 0.00 € Sporenie: 800.00 €  | 800.00 €\n* " + Y
                + " | Bežný: 2000.00 € Sporenie: 1428.00 €  | 3428.00 €\n"));
    }

    @Test
    public void monthlyReportShowsAccountsAndPlansOfTheCurrentWorkspaceOnly() throws Exception {
        AppDriver app = signedIn();
        seed();
        String totals = "* Počet kont | 2\n* Stav kont | 2800.00 €\nBudúcnosť\n* Počet plánov | 2\n* Stav plánov | 10143.91 €\n";
        String report = app.tap("Prehľad").screen();
        assertTrue(report, report.contains(totals));
        Calendar previous = Calendar.getInstance();
        previous.add(Calendar.MONTH, -1);
        // Calendar.add rolls January back to December of the previous year, so the expected title
        // holds in any month.
        int month = previous.get(Calendar.MONTH) + 1;
        report = app.tap("Report").tap("Predchádzajúci mesiac").screen();
        assertTrue(report, report.startsWith("Report " + previous.get(Calendar.YEAR) + " / " + (month < 10 ? "0" : "") + month) && report.contains(totals));

        app.back().tap("Ďalšie").tap("Change workspace").tap("Workspaces").tap("Workspace").type("Name", "WS2").tap("Activate");
        report = app.tap("Prehľad").screen();
        // A fresh workspace shows the same labels with no values, so the report counts only the
        // current workspace.
        assertTrue(report, report.contains("* Počet kont\n* Stav kont\nBudúcnosť\n* Počet plánov\n* Stav plánov\n"));
    }

    @Test
    public void newestStateWinsWhateverTheOrderAndAfterDeletes() throws Exception {
        new AppDriver().launch();
        Account account = account("A", true, Y, 2, 300, Y, 11, 500, Y - 1, 12, 400);
        assertEquals(500, account.balance.getValue(), 0);
        Plan plan = plan(account, Y + 2, 100, 0);
        AccountHistory newest = state(account, Y + 1, 1, 700);
        assertEquals(700, load(account).balance.getValue(), 0);
        // With the Y+1 state of 700 as the start, one step of 100 at 0 % gives 800.
        assertEquals(800, load(plan).balanceFinish.getValue(), 0);
        newest.delete(true);
        assertEquals(500, load(account).balance.getValue(), 0);
        assertEquals(Y, load(plan).yearStart.getValue());
        // After the delete, the Y/11 state of 500 is newest again, the start returns to Y, and two
        // steps give 700.
        assertEquals(700, load(plan).balanceFinish.getValue(), 0);
    }

    @Test
    public void planProjectionCompoundsYearlyAndKeepsTheStartOtherwise() throws Exception {
        new AppDriver().launch();
        Account account = account("A", true, Y - 1, 5, 1000);
        // From 1000 at Y-1 to Y+1 at 5 %: (1000 + 100) × 1.05 = 1155, then (1155 + 100) × 1.05 =
        // 1317.75.
        assertEquals(1317.75, plan(account, Y + 1, 100, 5).balanceFinish.getValue(), 0);
        // An end year equal to the start year adds nothing, which leaves 1000.
        assertEquals(1000, plan(account, Y - 1, 100, 5).balanceFinish.getValue(), 0);
        Plan empty = plan(account("B", true), Y + 2, 50, 0);
        assertEquals(Y, empty.yearStart.getValue());
        // An account with no states starts at Y from 0, so two years of 50 give 100.
        assertEquals(100, empty.balanceFinish.getValue(), 0);
    }

    @Test
    public void accountsReportTakesTheYearsLastStateAndShowsAFall() throws Exception {
        AppDriver app = new AppDriver().launch();
        Account a = account("A", true, Y - 1, 2, 900, Y - 1, 10, 1000, Y, 3, 600);
        account("B", true, Y, 1, 200);
        new ScreenAccountsReport().showAndRemember();
        app.settle();
        String report = app.screen();
        assertTrue(report, report.contains("Aktuálny stav kont\n* 800.00 €\nPriemerný ročný prírastok kont\n* 800.00 €\n"));
        // A's Y-1 value is its October state of 1000, not February's 900. Y is A's 600 plus B's
        // 200, 20 % lower. The average of 800 is that total over the single step.
        assertTrue(report, report.contains("* " + Y + " | pokles o 20.0% | 800.00 €\n* " + (Y - 1) + " | história stavu kont | 1000.00 €\n"));
        // The account itself still holds only its own newest state, 600.
        assertEquals(600, load(a).balance.getValue(), 0);
    }

    @Test
    public void storedValueHoldsTheBalanceAsMoney() throws Exception {
        new AppDriver().launch();
        Account account = account("A", true, Y, 1, -1234.5);
        assertEquals("-1234.50 €", account.value.getValue());
        // Two decimals round half up, so 0.125 shows as 0.13, even for a state older than the
        // account's newest.
        assertEquals("0.13 €", load(state(account, Y - 1, 2, 0.125)).value.getValue());
        // The plan's value is its end balance: −1234.50 plus one year of 1000 at 0 %.
        assertEquals("-234.50 €", load(plan(account, Y + 1, 1000, 0)).value.getValue());
    }
}
