/*
 * Stores a bank account with IBAN, balance, color, note and a disponibility flag, kept in the
 * accounts folder. Before each save the balance is written as money text into the value property.
 * After deletion, every history entry whose parent is this account is loaded through the shared
 * account-history folder query and deleted one by one.
 */
package sk.selsavo.financer.documents;

import java.util.ArrayList;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.properties.PropertyBoolean;
import sk.selsavo.framework.basics.properties.PropertyDouble;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.helpers.Formatter;

public class Account extends Document
{
	public PropertyText iban;
	public PropertyDouble balance;
	public PropertyText color;
        public PropertyText note;
        public PropertyBoolean disponibility;
	
	public Account()
	{
		this.iban = new PropertyText(this, "iban", "");
		this.balance = new PropertyDouble(this, "balance", 0.00);
		this.color = new PropertyText(this, "color", "");
                this.note = new PropertyText(this, "note", "");
                this.disponibility = new PropertyBoolean(this, "disponibility", true);
		this.setFolder(ApplicationFinancer.FOLDER_ACCOUNTS);
	}

        @Override
        public void beforeSave()
        {
            super.beforeSave();
            // value mirrors balance, so it is refreshed on every save rather than whenever balance
            // changes.
            value.setValue(Formatter.getValueAsMoney(balance.getValue()));
        }
	
        @Override
        public void afterDelete() 
        {
            super.afterDelete();
            deleteAccountHistory();
        }
        
        private void deleteAccountHistory()
        {
            ArrayList<Document> docs;
			
            // The history folder query is shared state: parent, sort direction and instance are
            // overwritten here, and any query another caller set up earlier is replaced.
            ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setParentId(id.getValue());
            ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
            ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
            ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.loadDocuments(Constants.NO_ID);
            docs = ApplicationFinancer.FOLDER_ACCOUNTS_HISTORY.getDocuments();
			
            // The double cast through the raw list treats every loaded document as AccountHistory,
            // so the history folder must hold only that type.
            for (AccountHistory doc : (ArrayList<AccountHistory>) (ArrayList) docs)
            {
		doc.delete(false);
            }
        }
}
