/*
 * Drives the Financer app through AppDriver as a user would and checks the text of the screens for
 * incomes, budget items, expenses, the yearly diary, reports and shops. Most tests start a fresh
 * user with a workspace, store documents directly through save() into the current instance, then
 * tap into a screen and compare its lines, whose percentages and sums the expected strings encode.
 * Two tests call the static ViewBudget and ViewExpenses budget lookups without the UI, and one
 * reads graph points from the current screen by reflection. Every date is built from the current
 * year and month, so the expected texts follow the clock.
 */
package sk.selsavo.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import sk.selsavo.financer.documents.Expense;
import sk.selsavo.financer.documents.Income;
import sk.selsavo.financer.documents.Shop;
import sk.selsavo.financer.documents.Transaction;
import sk.selsavo.financer.documents.TransactionHistory;
import sk.selsavo.financer.screens.screenforms.ScreenFormTransaction;
import sk.selsavo.financer.views.ViewBudget;
import sk.selsavo.financer.views.ViewExpenses;
import sk.selsavo.framework.R;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Period;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.Screen;
import sk.selsavo.framework.ui.components.Graph;

/** J20-J28 (incomes, budget, expenses, diary, reports) and J34 (shops), and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class BudgetExpensesTest {

    private static final Calendar NOW = Calendar.getInstance();
    /**
     * M is one-based, because Calendar.MONTH counts from 0.
     */
    private static final int Y = NOW.get(Calendar.YEAR), M = NOW.get(Calendar.MONTH) + 1;
    /**
     * Home link titles show the month without a leading zero, e.g. "2024 / 3", unlike budget state
     * labels, which are formatted with %02d.
     */
    private static final String MONTH = Y + " / " + M;

    private AppDriver app;

    private AppDriver start() throws Exception {
        // Each test gets a new account from newUser() and a workspace "Home"; start() ends on the
        // Home screen that createWorkspace leaves.
        app = new AppDriver().launch().register(AppDriver.newUser(), "pw").createWorkspace("Home");
        return app;
    }

    private void assertShows(String... texts) {
        // screen() also empties the driver's list of started activities, so each call reports only
        // what started since the previous one.
        String screen = app.screen();
        for (String text : texts) {
            assertTrue(text + " in\n" + screen, screen.contains(text));
        }
    }

    private static <T extends Document> T save(T document) {
        // Documents are tied to the workspace activated in start(); a test must call start()
        // before saving anything.
        document.instance.setValue(Instance.getCurrentInstanceId());
        document.save(true);
        return document;
    }

    /** A budget item with its states, given as year, month, balance. */
    private static Transaction item(String name, int... states) {
        Transaction item = new Transaction();
        item.title.setValue(name);
        save(item);
        // States come as triples of year, month and balance, so their count must be a multiple of
        // three or states[i + 2] runs past the end.
        for (int i = 0; i < states.length; i += 3) {
            TransactionHistory state = new TransactionHistory();
            state.parent.setValue(item.id.getValue());
            state.year.setValue(states[i]);
            state.month.setValue(states[i + 1]);
            state.balance.setValue(states[i + 2]);
            // updateTransaction() runs after each state is saved, so the item's amount already
            // reflects every state given so far.
            save(state).updateTransaction();
        }
        return item;
    }

    private static void expense(Transaction item, String date, double amount) {
        Expense expense = new Expense();
        expense.parent.setValue(item.id.getValue());
        expense.date.setValue(date);
        expense.balance.setValue(amount);
        save(expense);
    }

    private static void income(String date, double amount) {
        Income income = new Income();
        income.description.setValue("wage");
        income.date.setValue(date);
        income.balance.setValue(amount);
        save(income);
    }

    /** Food: 300 from last November, 400 from March; Car: 100 from January. */
    private static void budgetData() {
        Transaction food = item("Food", Y - 1, 11, 300, Y, 3, 400);
        Transaction car = item("Car", Y, 1, 100);
        expense(food, "5.1." + (Y - 1), 70);
        expense(food, "12.11." + (Y - 1), 50);
        expense(food, "3.1." + Y, 120);
        expense(car, "4.1." + Y, 60);
        expense(food, "10.3." + Y, 90);
    }

    @Test
    public void shopsAreCreatedEditedAndDeleted() throws Exception {
        // Shops are reached from the "Ďalšie" menu; the list title is tapped again to open its
        // menu, where a new shop is created.
        start().tap("Ďalšie").tap("Obchody");
        for (String name : new String[] { "Tesco", "Lidl" }) {
            app.tap("Obchody").tap("Obchod").type("Názov obchodu :", name).type("Popis obchodu :", "shop " + name);
            app.tap("Nový obchod").tap("Save and close");
        }
        app.tap("Tesco").tap("Obchod").tap("Edit").type("Názov obchodu :", "Tesco Extra").tap("Obchod").tap("Save and close");
        app.tap("Lidl").tap("Obchod").tap("Delete").tap("Yes");
        // Only the name was edited, so the description keeps the old "shop Tesco".
        assertShows("* Tesco Extra | shop Tesco\n");
        // A second screen() call is fine here, since the check needs no started activities.
        assertTrue(!app.screen().contains("Lidl"));
    }

    @Test
    public void incomeFormTakesTheDateFromThePickerAndCopies() throws Exception {
        start().tap("Príjmy " + MONTH).tap("Príjmy").tap("Príjem").type("Popis príjmu :", "wage").type("Suma príjmu :", "800");
        ArrayList<View> labels = new ArrayList<>();
        app.activity.getWindow().getDecorView().findViewsWithText(labels, "Dátum príjmu :", View.FIND_VIEWS_WITH_TEXT);
        ((View) labels.get(0).getParent()).findViewById(R.id.value).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based: 2 is March, so the field shows 5.3. of the previous
        // year.
        picker.updateDate(Y - 1, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle();
        assertShows("Dátum príjmu : [5.3." + (Y - 1) + "]");

        app.tap("Nový príjem").tap("Kópia dokumentu");
        assertShows("Popis príjmu : [wage]", "Suma príjmu : [800.0]");
        app.type("Dátum príjmu :", "15.3." + (Y - 1)).type("Suma príjmu :", "200").tap("Nový príjem").tap("Save and close");
        app.tap("Príjem").tap("Save and close").tap("Predchádzajúci");
        // The previous year holds 800 + 200 = 1000, and the average over twelve months is 1000 /
        // 12 = 83.33.
        assertShows("* " + (Y - 1) + " | Priemer: 83.33 € | 1000.00 € {blue}\n* March | 1000.00 € {green}\n",
                "* wage | 15.3." + (Y - 1) + " | 200.00 €\n* wage | 5.3." + (Y - 1) + " | 800.00 €\n");
    }

    @Test
    public void incomesListSumsYearsAndMonths() throws Exception {
        start();
        income("10.1." + Y, 1500);
        income("5.3." + Y, 800);
        income("20.12." + (Y - 1), 1200);
        app.tap("Príjmy " + MONTH);
        // Year Y sums 1500 + 800 = 2300, averaged 2300 / 12 = 191.67; the December income stays in
        // the previous year.
        assertShows("* " + Y + " | Priemer: 191.67 € | 2300.00 € {blue}\n* March | 800.00 € {green}\n", "* January | 1500.00 € {green}\n");
        app.tap("Predchádzajúci");
        assertShows("* " + (Y - 1) + " | Priemer: 100.00 € | 1200.00 € {blue}\n");
        app.tap("Ďalší").tap("Ďalší");
        // Two steps forward from the previous year lands on the year after the current one, which
        // has no incomes.
        assertShows("plusy za rok " + (Y + 1), "For current selection there are no documents...");
    }

    @Test
    public void budgetItemShowsTheNewestAmountStatesAndMonthRows() throws Exception {
        start();
        Transaction food = item("Food", Y - 1, 12, 300, Y, 2, 400);
        expense(food, "20.11." + (Y - 1), 50);
        expense(food, "3.1." + Y, 120);
        expense(food, "10.3." + Y, 90);
        app.tap("Rozpočet " + MONTH).tap("Food").tap("January");
        // The year row sums the state in force each month: January 300 (from last December),
        // February and March 400, i.e. 1100, against 120 + 90 = 210 spent, 19.09%; last year
        // counts only December's 300, so the November expense gives 50 / 300 = 16.67%.
        assertShows("Suma položky rozpočtu : [400.0]",
                "* " + Y + " | 19.09% | 210.0 / 1100.0 {blue}\n* March | 22.5% | 90.0 / 400.0 {green}\n"
                        + "* February | 0.0% | 0 / 400.0 {green}\n* January | 40.0% | 120.0 / 300.0 {green}\n"
                        + "* Food | 3.1." + Y + " | 120.00 €\n* " + (Y - 1) + " | 16.67% | 50.0 / 300.0 {blue}\n");
    }

    @Test
    public void stateSetsTheItemAmountToTheNewestState() throws Exception {
        start().tap("Rozpočet " + MONTH).tap("Rozpočet " + MONTH).tap("Položka rozpočtu");
        app.type("Meno položky rozpočtu :", "Car").type("Farba položky rozpočtu :", "#0000FF");
        app.tap("Nová položka rozpočtu").tap("Save and switch");
        // The June state is entered first; the item amount must follow the newest date, not the
        // last entry, so 6 * 25 = 150 wins over 25.
        for (int month : new int[] { 6, 1 }) {
            app.tap("Položka rozpočtu").tap("Stav položky rozpočtu").type("Rok stavu transakcie :", "" + Y);
            app.type("Mesiac stavu transakcie :", "" + month).type("Stav transakcie :", "" + month * 25);
            app.tap("Nový stav transakcie").tap("Save and close");
        }
        assertShows("Suma položky rozpočtu : [150.0]");
        // Deleting the June state leaves only January's, so the amount falls back to 25.
        app.tap("zobraziť / skryť stavy položky rozpočtu").tap(Y + " / 06").tap("Stav transakcie").tap("Delete").tap("Yes");
        assertShows("Suma položky rozpočtu : [25.0]");
    }

    @Test
    public void budgetOfAMonthComparesSpendWithTheStateInForce() throws Exception {
        start();
        // Cloning NOW keeps the year roll-over right when the current month is January.
        Calendar last = (Calendar) NOW.clone();
        last.add(Calendar.MONTH, -1);
        Transaction food = item("Food", last.get(Calendar.YEAR), last.get(Calendar.MONTH) + 1, 300, Y, M, 400);
        Transaction car = item("Car", Y, M, 100);
        expense(food, "1." + M + "." + Y, 120);
        expense(car, "1." + M + "." + Y, 160);
        app.tap("Rozpočet " + MONTH);
        // Spend 120 + 160 = 280 against 400 + 100 = 500, a difference of 220; Car takes 160 / 280
        // = 57.14% of the spend, and exceeds its own 100, hence red.
        assertShows("* Car | 160.00 € / 100.00 € {red}\n* Food | 120.00 € / 400.00 € {green}\n",
                "* Spolu | Rozdiel : 220.00 € | 280.00 € / 500.00 € {green}\n", "Car : 160.00 € (57.14 %)");
        app.tap("Predchádzajúci");
        // Car has no state last month, so only Food's 300 counts there.
        assertShows("Rozpočet " + last.get(Calendar.YEAR) + " / " + (last.get(Calendar.MONTH) + 1) + "\n",
                "* Car | 0.00 €\n* Food | 300.00 €\n", "* Spolu | 300.00 € {green}\n");
        app.tap("Ďalší");
        assertShows("Rozpočet " + MONTH + "\n", "* Spolu | Rozdiel : 220.00 €");
        app.back().tap("Výdavky " + MONTH);
        // The month's percentage is 280 / 500 = 56%.
        assertShows("* " + Helper.getMonthDescription(M) + " | 56.0 % | 280.00 € {green}\n");
        // once this month's state of Food is deleted, last month's is in force again
        app.back().tap("Rozpočet " + MONTH).tap("Food").tap("zobraziť / skryť stavy položky rozpočtu");
        app.tap(Y + " / " + String.format("%02d", M)).tap("Stav transakcie").tap("Delete").tap("Yes");
        app.back();
        assertShows("* Car | 160.00 € / 100.00 € {red}\n* Food | 120.00 € / 300.00 € {green}\n");
        app.back().tap("Výdavky " + MONTH);
        // With Food back at 300, the same 280 is set against 400, i.e. 70%.
        assertShows("* " + Helper.getMonthDescription(M) + " | 70.0 % | 280.00 € {green}\n");
    }

    @Test
    public void expenseFormStoresCategoryAndShopAndCopies() throws Exception {
        start();
        item("Food", Y, 1, 400);
        Shop shop = new Shop();
        shop.title.setValue("Tesco");
        save(shop);
        app.tap("Výdavky " + MONTH).tap("Výdavky").tap("Výdavok").tap("Select").tap("Food").tap("Select").tap("Tesco");
        app.type("Popis výdavku :", "lunch").type("Dátum výdavku :", "3.1." + Y).type("Suma výdavku :", "12.5");
        app.tap("Nový výdavok").tap("Kópia dokumentu");
        assertShows("* Food\nObchod\n* Tesco\n", "Popis výdavku : [lunch]", "Suma výdavku : [12.5]");
        app.type("Dátum výdavku :", "4.1." + Y).tap("Nový výdavok").tap("Save and close").tap("Výdavok").tap("Save and close");
        assertShows("* Food - lunch (Tesco) | 4.1." + Y
                + " | 12.50 €\n* Food - lunch (Tesco) | 3.1." + Y + " | 12.50 €\n");
    }

    @Test
    public void expensesOfAYearCompareEachMonthWithItsBudgetAndOpenTheYearReport() throws Exception {
        start();
        budgetData();
        app.tap("Výdavky " + MONTH);
        // Year Y spends 180 in January (budget 300 + 100) and 90 in March (400 + 100): 45%, 18%,
        // and 270 / 900 = 30% over the two months; Car takes 60 / 270 = 22.22%.
        assertShows("Car : 60.00 € (22.22 %)\n",
                "* " + Y + " | 30.0 % | 270.00 € {blue}\n* March | 18.0 % | 90.00 € {green}\n",
                "* January | 45.0 % | 180.00 € {green}\n");
        app.tap("" + Y);
        // The year report sets each item's current amount times twelve against its spend: Food 210
        // / 4800 = 4.38%, Car 60 / 1200 = 5%, together 270 / 6000 = 4.5%.
        assertShows("Výdavky za " + Y + "\n", "* " + Y + " | 4.5% | 270.0 / 6000.0 {blue}\n",
                "* Food | 4.38% | 210.0 / 4800.0\n", "* Car | 5.0% | 60.0 / 1200.0\n");
        app.back().tap("Predchádzajúci");
        // Last year only November has a budget (Food 300), so 50 / 300 = 16.67%, and the 70 spent
        // in January adds spend but no budget: 120 / 300 = 40%.
        assertShows("* " + (Y - 1) + " | 40.0 % | 120.00 € {blue}\n* November | 16.67 % | 50.00 € {green}\n");
        // An item without expenses in the year is still measured against 12 months.
        app.tap("" + (Y - 1));
        assertShows("Výdavky za " + (Y - 1) + "\n", "* Car | 0.0% | 0.0 / 1200.0\n");
    }

    @Test
    public void diaryNetsIncomesAndExpensesByMonth() throws Exception {
        start();
        budgetData();
        income("10.1." + Y, 1500);
        income("5.3." + Y, 800);
        // a row whose date no longer parses belongs to no month and is left out
        Expense undated = new Expense();
        undated.date.setValue("1.1." + Y);
        undated.balance.setValue(500);
        // The row is first stored with a valid date, then saved again with an empty one.
        save(undated).date.setValue("");
        save(undated);
        app.tap("Financie " + MONTH);
        // Net per month: January 1500 - 180 = 1320, March 800 - 90 = 710, together 2030; the
        // undated 500 would otherwise lower both.
        assertShows("Príjmy a výdavky za rok " + Y + "\n", "* Spolu | 2030.00 € {red}\n* March | 710.00 € {green}\n",
                "* January | 1320.00 € {green}\n* wage | 10.1." + Y + " | 1500.00 €\n* Car | 4.1." + Y + " | 60.00 €\n");
        app.tap("Previous");
        // Last year has only expenses: January -70, November -50, total -120.
        assertShows("* Spolu | -120.00 € {red}\n* November | -50.00 € {green}\n", "* January | -70.00 € {green}\n");
        app.back().tap("Výdavky " + MONTH).tap("" + Y);
        assertShows("Výdavky za " + Y + "\n", "* Food | 4.38% | 210.0 / 4800.0\n");
    }

    @Test
    public void homeTotalsFollowTheMonth() throws Exception {
        start();
        String today = NOW.get(Calendar.DAY_OF_MONTH) + "." + M + "." + Y;
        // The state for next January (999) lies after the current month, so Home shows the state
        // in force now, 250; the net is 1000 - 300 = 700.
        expense(item("Food", Y, M, 250, Y + 1, 1, 999), today, 300);
        income(today, 1000);
        app.tap("Ďalšie").back();
        assertShows("* Príjmy " + MONTH + " | evidencia príjmov... | 1000.00 €\n",
                "* Rozpočet " + MONTH + " | mesačné výdavky... | 250.00 €\n",
                "* Výdavky " + MONTH + " | evidencia nákladov... | 300.00 €\n",
                "* Financie " + MONTH + " | evidencia príjmov a výdavkov... | 700.00 €\n");
    }

    @Test
    public void budgetInForceIsTheNewestStateUpToTheMonth() {
        LinkedHashMap<String, Double> states = new LinkedHashMap<>();
        states.put("2023 / 11", 200.0);
        states.put("2024 / 02", 250.0);
        // The maps are static and shared by both views; the key "rule" is used by no saved item,
        // and "none" is never put, so its lookups give 0.
        ViewBudget.transactionHistories.put("rule", states);
        ViewExpenses.transactionHistories.put("rule", states);
        // Months are packed as year * 100 + month and unpacked with / and %, e.g. 202401 gives
        // 2024 and 1, where the newest state up to it is "2023 / 11", i.e. 200; 202310 precedes
        // every state and gives 0.
        int[] months = { 202310, 202311, 202401, 202402, 202412 };
        double[] budgets = { 0, 200, 200, 250, 250 };
        for (int i = 0; i < months.length; i++) {
            assertEquals(budgets[i], ViewBudget.getBudget(months[i] / 100, months[i] % 100, "rule"), 0);
            assertEquals(budgets[i], ViewExpenses.getBudget(months[i] / 100, months[i] % 100, "rule"), 0);
        }
        assertEquals(0, ViewBudget.getBudget(2024, 5, "none") + ViewExpenses.getBudget(2024, 5, "none"), 0);
    }

    @Test
    public void monthReportCountsOnlyItsOwnYear() throws Exception {
        start();
        budgetData();
        app.tap("Výdavky " + MONTH).tap("January");
        // The month report sets current item amounts, 400 + 100 = 500, against that month's spend
        // in the shown year only: 180 / 500 = 36%, Food 120 / 400 = 30%.
        assertShows("Výdavky za " + Y + " / 1\n", "* " + Y + " / January | 36.0% | 180.0 / 500.0 {green}\n",
                "* Food | 30.0% | 120.0 / 400.0\n");
        app.back().tap("Predchádzajúci").tap("January");
        // The previous year's January holds only Food's 70: 70 / 500 = 14%, and Car shows 0
        // against 100.
        assertShows("* " + (Y - 1) + " / January | 14.0% | 70.0 / 500.0 {green}\n", "* Car | 0.0% | 0.0 / 100.0\n");
    }

    @Test
    public void budgetItemGraphsTakeOneBasedMonths() throws Exception {
        start();
        Transaction food = item("Food", Y - 1, 12, 300);
        expense(food, "20.11." + (Y - 1), 50);
        expense(food, "3.1." + Y, 120);
        app.tap("Rozpočet " + MONTH).tap("Food");
        // chart1 holds the spend per month, newest first; December has none, so it shows 0.
        assertEquals(Arrays.asList(Y + " / 01 120.0", (Y - 1) + " / 12 0.0", (Y - 1) + " / 11 50.0"), points("chart1"));
        // chart2 holds the budget in force per month: the single state from last December gives
        // 300 from then on and 0 for November.
        assertEquals(Arrays.asList(Y + " / 01 300.0", (Y - 1) + " / 12 300.0", (Y - 1) + " / 11 0.0"), points("chart2"));
    }

    /**
     * The chart field is read from whatever screen is current, so the caller must already have
     * opened the budget item's form.
     */
    private static List<String> points(String chart) throws Exception {
        Field[] fields = { ScreenFormTransaction.class.getDeclaredField(chart), Graph.GraphHistory.class.getDeclaredField("period"),
                Graph.GraphHistory.class.getDeclaredField("balance") };
        for (Field field : fields) {
            field.setAccessible(true);
        }
        List<String> points = new ArrayList<>();
        // Each history point's period and balance fields are read by reflection and joined into
        // text such as the year, month and amount.
        for (Graph.GraphHistory point : ((Graph.GraphChart) fields[0].get(Screen.getCurrentScreen())).getHistory()) {
            points.add(((Period) fields[1].get(point)).getText() + " " + fields[2].get(point));
        }
        return points;
    }
}
