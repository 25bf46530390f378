package sk.selsavo.framework.ui.dialogs;

import sk.selsavo.framework.basics.Expression;
import sk.selsavo.framework.helpers.Logger;
import sk.selsavo.framework.ui.Component;
import sk.selsavo.framework.ui.Dialog;
import sk.selsavo.framework.ui.Screen;

/**
 * Dialóg, ktorý slúži na zobrazenie akcií. Jeho smerodajný obsah si preberá z atribútu 
 * actions v rámci aktuálneho screenu.
 */
public class DialogActions extends Dialog{

	@Override
	protected void defineContent() {
		Expression expression = new Expression();
		expression.setEnglish("Options");
		expression.setSlovak("Možnosti");
		this.setTitle(expression.getValue());
		super.defineContent();
		// Actions are read from whichever screen is current when the content is built.
		final Screen screen = Screen.getCurrentScreen();
		Logger.log(""+screen.getClass());
		// A null or empty action list leaves a dialog with only its title.
		if (screen.getActions()!=null&&screen.getActions().size()>0){
			for(Component action : screen.getActions()){
				this.content.addChildren(action);
			}
		}
	}

}
