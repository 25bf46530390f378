/*
 * Records an account's balance for one year and month, defaulting to the current date when
 * created. Saving builds a zero-padded "year / month" title, a fixed description and the balance
 * as money text. Deleting an entry recomputes the parent Account from the remaining entries. It
 * then recalculates and saves each Plan whose parent is that account, so the account balance and
 * the plan projections follow the history.
 */
package sk.selsavo.financer.documents;

import java.util.ArrayList;
import java.util.Calendar;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.properties.PropertyDouble;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.helpers.Formatter;

public class AccountHistory extends Document
{
	public PropertyInt year;
	public PropertyInt month;
	public PropertyDouble balance;
	
	public AccountHistory()
	{
		Calendar calendar = Calendar.getInstance();
		
		this.year = new PropertyInt(this, "year", calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, hence +1, so January is stored as 1.
		this.month = new PropertyInt(this, "month", calendar.get(Calendar.MONTH) + 1);
		this.balance = new PropertyDouble(this, "balance", 0.00);
		this.setFolder(ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY);
	}

        @Override
	public void beforeSave()
	{
		super.beforeSave();
		// Months below 10 get a leading zero: year 2023, month 4 gives "2023 / 04".
		this.title.setValue(this.year.getValue() + " / " + (this.month.getValue() < 10 ? "0" + this.month.getValue() : this.month.getValue()));
		this.description.setValue("stav konta");
		this.value.setValue(Formatter.getValueAsMoney(this.balance.getValue()));
	}
        
        @Override
	public void afterDelete() 
        {
		super.afterDelete();
		updateAccount();
	}
	
	/**
	 * Re-derives the parent account's balance from the first history entry in descending order,
	 * or 0.00 when none remain. It then saves the account and refreshes every plan belonging to
	 * it.
	 */
	public void updateAccount()
	{
            Account acc;
			
            ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setParentId(this.parent.getValue());
            ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
            ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
            ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.loadDocuments(Constants.NO_ID);
            // A null account skips every update below, including the plans.
            acc = (Account) Document.load(this.parent.getValue(), Account.class, true);

            if (acc != null)
            {
		if (ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getDocuments().size() > 0)
		{
                    AccountHistory doc;
                    
                    // With descending sort, index 0 is the first entry the query returns; its
                    // balance becomes the account balance.
                    doc = (AccountHistory) ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getDocuments().get(0);
                    acc.balance.setValue(doc.balance.getValue());
                }
                else
                {
                    acc.balance.setValue(0.00);
		} 
		
                acc.save(true);
                
                // The plans query gets only an instance filter, so all plans of the instance are
                // loaded and the loop filters them by parent.
                ApplicationFinancer.FOLDER_PLANS.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
                ApplicationFinancer.FOLDER_PLANS.loadDocuments(Constants.NO_ID);
                
                for (Plan doc : (ArrayList<Plan>) (ArrayList) ApplicationFinancer.FOLDER_PLANS.getDocuments())
                {
                    if (doc.parent.getValue().equals(acc.id.getValue()))
                    {
                    	// recalculate(true) sets the shared history query to the plan's parent,
                    	// which equals this account's id, and so reads the same history again.
                    	doc.recalculate(true);
                        doc.save(true);
                    }
                }
            }
        }
}
