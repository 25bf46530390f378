/*
 * A transaction with an amount and a color, kept in the transactions folder; each save writes the
 * amount as money text into value. Expense copies its title as category, and TransactionHistory
 * rewrites its amount.
 */
package sk.selsavo.financer.documents;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.properties.PropertyDouble;
import sk.selsavo.framework.basics.properties.PropertyText;
import sk.selsavo.framework.helpers.Formatter;

public class Transaction extends Document
{
	public PropertyDouble amount;
	public PropertyText color;
	
	public Transaction()
	{
		this.amount = new PropertyDouble(this, "amount", 0.00);
		this.color = new PropertyText(this, "color", "");
		this.setFolder(ApplicationFinancer.FOLDER_TRANSACTIONS);
	}

        @Override
	public void beforeSave()
	{
		super.beforeSave();
		this.value.setValue(Formatter.getValueAsMoney(this.amount.getValue()));
	}
}
