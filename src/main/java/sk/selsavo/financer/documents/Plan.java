/*
 * Projects an account's balance forward year by year, using a fixed yearly income and interest
 * rate. recalculate can take the start year and balance from the account's first history entry in
 * descending order; it then compounds up to yearFinish and rounds. beforeSave copies the parent
 * Account's title and color and writes the year range and final balance into title, description
 * and value. AccountHistory.updateAccount calls recalculate and then save.
 */
package sk.selsavo.financer.documents;

import java.util.Calendar;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.properties.PropertyDouble;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.helpers.Formatter;
import sk.selsavo.framework.helpers.Helper;

public class Plan extends Document
{
    public PropertyText accountName;
    public PropertyInt yearStart;
    public PropertyInt yearFinish;
    public PropertyDouble balanceStart;
    public PropertyDouble balanceFinish;
    public PropertyDouble income;
    public PropertyDouble interest;
    public PropertyText color;
    
    public Plan()
    {
        this.accountName = new PropertyText(this, "accountName", "");
        this.yearStart = new PropertyInt(this, "yearStart", 0);
        this.yearFinish = new PropertyInt(this, "yearFinish", 0);
        this.balanceStart = new PropertyDouble(this, "balanceStart", 0.00);
        this.balanceFinish = new PropertyDouble(this, "balanceFinish", 0.00);
        this.income = new PropertyDouble(this, "income", 0.00);
        this.interest = new PropertyDouble(this, "interest", 0.00);
        this.color = new PropertyText(this, "color", "");
        this.setFolder(ApplicationFinancer.FOLDER_PLANS);
    }    

    @Override
    public void beforeSave()
    {
        Account acc;
        
        acc = (Account) Document.load(parent.getValue(), Account.class, true);
        // Cleared first, so a missing parent account leaves an empty name instead of a stale one;
        // color keeps its old value in that case.
        this.accountName.setValue("");    
        
        if (acc != null)
        {
            this.accountName.setValue(acc.title.getValue());
            this.color.setValue(acc.color.getValue());
        }

        this.title.setValue(this.accountName.getValueAsText());
        this.description.setValue(this.yearStart.getValue() + " - " + this.yearFinish.getValue());
        this.value.setValue(Formatter.getValueAsMoney(balanceFinish.getValue()));
        // The super call runs only after title, description and value are filled in here.
        super.beforeSave();
    }

    public void recalculate(boolean loadHistory)
    {
        if(loadHistory)
        {
            // Reset so that an account with no history starts from zero; yearStart keeps its old
            // value in that case.
            this.balanceStart.setValue(0.00);
            ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setParentId(parent.getValue());
            ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
            ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
            ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.loadDocuments(Constants.NO_ID);
            // only the first history entry is used as the starting point
            for (Document doc : ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getDocuments())
            {
                AccountHistory accHist;

                accHist = (AccountHistory) doc;
                this.yearStart.setValue(accHist.year.getValue());
                this.balanceStart.setValue(accHist.balance.getValue());
                break;
            }
        }

        this.balanceFinish.setValue(this.balanceStart.getValue());

        // A zero yearStart, the default, falls back to the current year.
        if(this.yearStart.getValue() == 0)
        {
            Calendar calendar;

            calendar = Calendar.getInstance();
            this.yearStart.setValue(calendar.get(Calendar.YEAR));
        }

        // Each year after yearStart adds income and then applies interest. With start 1000, income
        // 100, interest 5 and years 2024 to 2026, the balance becomes (1000+100)*1.05 = 1155, then
        // (1155+100)*1.05 = 1317.75. If yearFinish is not above yearStart, the loop doesn't run
        // and the finish equals the start.
        for(int i=(this.yearStart.getValue() + 1); i <= this.yearFinish.getValue(); i++)
        {
            this.balanceFinish.setValue((this.balanceFinish.getValue() + this.income.getValue()) * ((this.interest.getValue()/100) + 1));
        }

        this.balanceFinish.setValue(Helper.round(balanceFinish.getValue()));
    }    
}
