/*
 * Builds the incomes screen for one calendar year, starting at the current year. It sets the
 * header, creates a ViewIncomes for that year and puts two titles above its content. Two
 * bottom-toolbar buttons move the year back or forward and show the screen again.
 */
package sk.selsavo.financer.screens.screenviews;

import android.view.View;

import java.util.Calendar;

import sk.selsavo.financer.R;
import sk.selsavo.financer.views.ViewIncomes;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.ScreenView;
import sk.selsavo.framework.ui.components.LinkButton;
import sk.selsavo.framework.ui.components.Title;

public class ScreenViewIncomes extends ScreenView {
	private int year = Calendar.getInstance().get(Calendar.YEAR);
	@Override
	protected void defineContent() {
		setTitle("Príjmy");
		setSubTitle("plusy za rok "+year+"...");
		setPictureId(R.drawable.icon_add);		
		
		Title title = new Title();
		title.setVisible(false);
		title.setText("Prehľad príjmov");
		Title title2 = new Title();
		title2.setText("Zoznam príjmov");
		
		view = new ViewIncomes(year);
		super.defineContent();
		
		// Both titles are inserted at index 0, so the later insert comes first: the hidden title,
		// then the visible one, then the rows.
		content.getChildren().add(0, title2);
		content.getChildren().add(0, title);
		
		addNewDocumentAction("Príjem", "vytvoriť nový príjem");
		LinkButton link = new LinkButton();
		link.setImageId(R.drawable.icon_vacation);
		link.setTitle("Predchádzajúci");
		link.setDescription("dozadu");
		link.setAction(new Action() {
			@Override
			public void onExecute(View v) {
				// The year is changed before show() so the screen is shown for the new year.
				year--;
				show();
				super.onExecute(v);
			}
		});
		addActionToBottomToolbar(link);
		LinkButton link2 = new LinkButton();
		link2.setImageId(R.drawable.icon_vacation);		
		link2.setTitle("Ďalší");
		link2.setDescription("dopredu");
		link2.setAction(new Action() {
			@Override
			public void onExecute(View v) {
				year++;
				show();
				super.onExecute(v);
			}
		});
		addActionToBottomToolbar(link2);
		
	}
}
