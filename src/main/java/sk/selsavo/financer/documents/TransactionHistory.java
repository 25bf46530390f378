/*
 * Records a transaction's balance for one year and month, defaulting to the current date. Saving
 * builds a zero-padded "year / month" title, a fixed description and the balance as money text.
 * Deleting an entry recomputes the parent Transaction's amount from the remaining entries, using
 * the shared transaction-history folder query.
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
import sk.selsavo.framework.helpers.Formatter;

public class TransactionHistory extends Document
{
	public PropertyInt year;
	public PropertyInt month;
	public PropertyDouble balance;
	
	public TransactionHistory()
	{
		Calendar calendar = Calendar.getInstance();
		
		this.year = new PropertyInt(this, "year", calendar.get(Calendar.YEAR));
		// Zero-based Calendar.MONTH plus one, so December is 12.
		this.month = new PropertyInt(this, "month", calendar.get(Calendar.MONTH) + 1);
		this.balance = new PropertyDouble(this, "balance", 0.00);
		this.setFolder(ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY);
	}

        @Override
	public void beforeSave()
	{
		super.beforeSave();
		// Year 2024, month 7 gives "2024 / 07"; month 11 stays "2024 / 11".
		this.title.setValue(this.year.getValue() + " / " + (this.month.getValue() < 10 ? "0" + this.month.getValue() : this.month.getValue()));
		this.description.setValue("stav transakcie");
		this.value.setValue(Formatter.getValueAsMoney(this.balance.getValue()));
	}
        
        @Override
	public void afterDelete() 
        {
            super.afterDelete();
	    updateTransaction();
	}
        
        /**
         * Sets the parent transaction's amount to the first entry's balance in descending order,
         * or 0.00 when none remain, then saves it.
         */
        public void updateTransaction()
	{
            Transaction trns;
			
            // These setters change state shared by every user of this folder, so parent, sort and
            // instance must be set before loadDocuments, and a later query elsewhere overwrites
            // them.
            ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY.getFolderQuery().setParentId(this.parent.getValue());				
            ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
            ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
            ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY.loadDocuments(Constants.NO_ID); 
            
            trns = (Transaction) Document.load(this.parent.getValue(), Transaction.class, true);

            if (trns != null)
            {           	
            	// When no entries remain, the amount is reset to 0.00.
            	if (ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY.getDocuments().size() > 0)
				{
	            	TransactionHistory doc;
	        
	                doc = (TransactionHistory) ApplicationFinancer.FOLDER_TRANSACTIONS_HISTORY.getDocuments().get(0);
	                
	                trns.amount.setValue(doc.balance.getValue());
                }
                else
                {
                	trns.amount.setValue(0.00);
                } 
                
                // A missing transaction skips the save; unlike updateAccount, no plans or other
                // documents are touched.
                trns.save(true);
            }
	}
}
