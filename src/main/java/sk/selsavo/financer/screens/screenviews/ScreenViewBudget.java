/*
 * Month-by-month budget screen that starts at the current month and shows a ViewBudget for the
 * chosen year and month. Two bottom-toolbar buttons step the period back or forward and call
 * show() again, and each run of defineContent builds a new view from the updated fields.
 */
package sk.selsavo.financer.screens.screenviews;

import android.view.View;

import java.util.Calendar;

import sk.selsavo.financer.R;
import sk.selsavo.financer.views.ViewBudget;
import sk.selsavo.framework.ui.Action;
import sk.selsavo.framework.ui.ScreenView;
import sk.selsavo.framework.ui.components.LinkButton;

public class ScreenViewBudget extends ScreenView {
	private int year;
	/**
	 * The month is kept 1-based (1 to 12), converted from Calendar's 0-based value.
	 */
	private int month;

	public ScreenViewBudget() {
		Calendar calendar = Calendar.getInstance();
		this.year = calendar.get(Calendar.YEAR);
		this.month = calendar.get(Calendar.MONTH) + 1;
	}

	@Override
	protected void defineContent() {
		setTitle("Rozpočet " + this.year + " / " + this.month);
		setSubTitle("mesačné výdavky");
		setPictureId(R.drawable.icon_transaction);
		view = new ViewBudget(this.year, this.month);
		super.defineContent();

		addNewDocumentAction("Položka rozpočtu", "vytvoriť novú položku rozpočtu...");

		LinkButton linkMoveBack = new LinkButton();
		linkMoveBack.setImageId(R.drawable.icon_vacation);
		linkMoveBack.setTitle("Predchádzajúci");
		linkMoveBack.setDescription("dozadu");
		linkMoveBack.setAction(new Action() {
			@Override
			public void onExecute(View viewEvent) {
				month--;
				// Stepping back from January wraps to December of the previous year, e.g. 2024 / 1
				// becomes 2023 / 12.
				if (month == 0) {
					month = 12;
					year--;
				}
				show();
				super.onExecute(viewEvent);
			}
		});
		addActionToBottomToolbar(linkMoveBack);

		LinkButton linkMoveForward = new LinkButton();
		linkMoveForward.setImageId(R.drawable.icon_vacation);
		linkMoveForward.setTitle("Ďalší");
		linkMoveForward.setDescription("dopredu");
		linkMoveForward.setAction(new Action() {
			@Override
			public void onExecute(View viewEvent) {
				month++;
				// Stepping forward past December wraps to January of the next year.
				if (month == 13) {
					month = 1;
					year++;
				}
				show();
				super.onExecute(viewEvent);
			}
		});
		addActionToBottomToolbar(linkMoveForward);
	}

}
