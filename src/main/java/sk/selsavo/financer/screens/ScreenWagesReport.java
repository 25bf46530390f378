/*
 * Shows one year's wages as a bar chart. defineContent loads that year's Wage documents into a
 * 13-slot array by month and records the largest monthly total. draw inflates a layout that
 * depends on the theme, then posts drawWages so it runs once the views have been measured.
 * drawWages sizes three bars per column in proportion to maxWage, fills slot 12 with the average
 * of the months that have data, and wires click handlers that highlight a column and print its
 * figures. previousWageLayout holds the selected column across clicks and redraws.
 */
package sk.selsavo.financer.screens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import sk.selsavo.financer.ActivityFinancer;
import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.R;
import sk.selsavo.financer.documents.Wage;
import sk.selsavo.framework.ActivityUniverozum;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.properties.PropertyInt;
import sk.selsavo.framework.ui.Screen;

public class ScreenWagesReport extends Screen {

	/**
	 * Used to filter the loaded documents, as the subtitle, and to build placeholder wages for
	 * months with no document.
	 */
	private int year;

	public ScreenWagesReport(int year) {
		super();
		this.year = year;
	}

	/**
	 * Number of months with a stored document; reset and recounted in each drawWages and used as
	 * the divisor for the average.
	 */
	private int count = 0;
	/**
	 * Slots 0 to 11 hold months 1 to 12, so month values are expected to be 1 to 12; slot 12 is
	 * replaced by a fresh average Wage on every drawWages.
	 */
	private Wage[] wages = new Wage[13];
	/**
	 * Largest stacked column total; it sets the scale so the tallest column fills the available
	 * height.
	 */
	private double maxWage = 0.0d;

	@Override
	protected void defineContent() {
		setTitle("Prehľad miezd za rok");
		setSubTitle(year + "");
		setPictureId(R.drawable.icon_money);
		super.defineContent();

		Folder folder = ApplicationFinancer.FOLDER_WAGES.getFolder();
		// Only documents whose year property equals this screen's year are loaded.
		folder.getFolderQuery().addPropertyFilter(new PropertyInt("year", year));
		folder.loadDocuments(Constants.NO_ID);
		// The double cast retypes the folder's list so its elements can be read as Wage.
		for (Wage wage : (ArrayList<Wage>) (ArrayList) folder.getDocuments()) {
			// Month 3 lands in slot 2; a second document for the same month replaces the first.
			wages[wage.month.getValue() - 1] = wage;
			// The column total is insurance plus tax plus clean income, e.g. 100 + 50 + 850 =
			// 1000.
			if (wage.insuranceEmployee.getValue() + wage.tax.getValue()
					+ wage.cleanIncome.getValue() > maxWage) {
				maxWage = wage.insuranceEmployee.getValue() + wage.tax.getValue()
						+ wage.cleanIncome.getValue();
			}
		}
	}

	@Override
	public void draw() {
		super.draw();
		// The inflated report becomes the last child of content, which drawWages depends on when
		// it takes getChildCount() - 1.
		final LinearLayout contentLayout = (LinearLayout) ActivityUniverozum.getActivity()
				.findViewById(R.id.content);
		((LayoutInflater) ApplicationUniverozum.getApplication().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.layout.activity_wages
						: R.layout.activity_wages_dark, contentLayout);
		// bars need the measured layout height, so draw after layout pass
		contentLayout.post(new Runnable() {
			@Override
			public void run() {
				drawWages();
			}
		});
	}

	private View previousWageLayout;

	private void drawWages() {
		LinearLayout contentLayout = (LinearLayout) ActivityUniverozum.getActivity().findViewById(
				R.id.content);
		// Reset so a repeated draw does not add to the previous count.
		count = 0;
		LinearLayout reportLayout = (LinearLayout) contentLayout.getChildAt(contentLayout
				.getChildCount() - 1);
		View textLayout = reportLayout.findViewById(R.id.report);
		// E.g. view height 1200 minus padding 16 and 16, text panel 300 and a 50-pixel margin
		// leaves 818.
		double availableHeight = content.getView().getHeight() - contentLayout.getPaddingBottom()
				- contentLayout.getPaddingTop() - textLayout.getHeight() - 50;
		// Pixels per unit of money: 818 / 1000 = 0.818, so a clean income of 850 gives a bar of
		// 695 pixels after truncation.
		double ratio = availableHeight / maxWage;
		// With no data the division gives infinity or NaN, so a zero ratio is used and every bar
		// is drawn flat.
		if (maxWage == 0.0d) {
			ratio = 0.0d;
		}
		// The first child holds the 13 columns, each with the tax, insurance and clean-income bars
		// in that order.
		LinearLayout layout = (LinearLayout) reportLayout.getChildAt(0);
		// slot 12 holds the average wage (year 0)
		wages[12] = new Wage();
		// Year 0 marks the average column, which both text updates label Priemerná mzda.
		wages[12].year.setValue(0);
		for (int i = 0; i <= 12; i++) {
			final LinearLayout child = (LinearLayout) layout.getChildAt(i);
			// On the first draw the January column becomes the preselected column.
			if (previousWageLayout == null) {
				previousWageLayout = child;
			}
			// The handler reads its Wage from the view's tag, which is set further down in this
			// iteration.
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (previousWageLayout != null) {
						previousWageLayout.setBackgroundResource(0);
					}
					Wage wage = (Wage) v.getTag();
					v.setBackgroundResource(ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.drawable.border
							: R.drawable.border_dark);
					if (wage.year.getValue() != 0) {
						((TextView) ActivityFinancer.getActivity().findViewById(R.id.month))
								.setText("Mzda : " + wage.year.getValue() + " / "
										+ wage.month.getValue());
					} else {
						((TextView) ActivityFinancer.getActivity().findViewById(R.id.month))
								.setText("Priemerná mzda");
					}
					((TextView) ActivityFinancer.getActivity().findViewById(R.id.grossWage))
							.setText("Hrubá mzda : " + wage.grossWage.getValue());
					((TextView) ActivityFinancer.getActivity().findViewById(R.id.insurances))
							.setText("Poistenie : " + wage.insuranceEmployee.getValue());
					((TextView) ActivityFinancer.getActivity().findViewById(R.id.tax))
							.setText("Daň : " + wage.tax.getValue());
					((TextView) ActivityFinancer.getActivity().findViewById(R.id.cleanIncome))
							.setText("Čistý príjem : " + wage.cleanIncome.getValue());
					// Stored so the next click can clear this border and the next redraw can
					// restore the selection.
					previousWageLayout = v;
				}
			});

			Wage wage;
			// A month with no document gets a placeholder Wage for this year and month, so its
			// label still reads year / month.
			if (wages[i] == null) {
				wage = new Wage(year, i + 1);
			} else {
				wage = wages[i];
				// Only real months are summed; at i == 12 wages[12] is non-null but must not add
				// to itself.
				if (i < 12) {
					count = count + 1;
					wages[12].cleanIncome.setValue(wages[12].cleanIncome.getValue()
							+ wage.cleanIncome.getValue());
					wages[12].grossWage.setValue(wages[12].grossWage.getValue()
							+ wage.grossWage.getValue());
					wages[12].tax.setValue(wages[12].tax.getValue() + wage.tax.getValue());
					wages[12].insuranceEmployee.setValue(wages[12].insuranceEmployee.getValue()
							+ wage.insuranceEmployee.getValue());
				}
			}
			// The sums are complete here, and each one becomes sum / count rounded to two
			// decimals, e.g. (850 + 870 + 910) / 3 = 876.67. With count 0, 0 / 0 gives NaN, and
			// Math.round turns that into 0.
			if (i == 12) {
				wages[12].cleanIncome.setValue(Math.round(wages[12].cleanIncome.getValue() * 100d
						/ count) / 100d);
				wages[12].grossWage.setValue(Math.round(wages[12].grossWage.getValue() * 100d
						/ count) / 100d);
				wages[12].tax
						.setValue(Math.round(wages[12].tax.getValue() * 100d / count) / 100d);
				wages[12].insuranceEmployee.setValue(Math.round(wages[12].insuranceEmployee
						.getValue() * 100d / count) / 100d);
			}
			child.setTag(wage);
			LinearLayout tax = (LinearLayout) child.getChildAt(0);
			ViewGroup.LayoutParams layoutParams = tax.getLayoutParams();
			// The int cast truncates, so values below one pixel collapse to zero height.
			layoutParams.height = (int) (wage.tax.getValue() * ratio);
			tax.setLayoutParams(layoutParams);
			LinearLayout insurance = (LinearLayout) child.getChildAt(1);
			layoutParams = insurance.getLayoutParams();
			layoutParams.height = (int) (wage.insuranceEmployee.getValue() * ratio);
			insurance.setLayoutParams(layoutParams);
			LinearLayout cleanIncome = (LinearLayout) child.getChildAt(2);
			layoutParams = cleanIncome.getLayoutParams();
			layoutParams.height = (int) (wage.cleanIncome.getValue() * ratio);
			cleanIncome.setLayoutParams(layoutParams);
		}
		// Restores the selection by position in the current layout; an average Wage whose month is
		// 0 gives pos -1, which maps to column 12.
		if (previousWageLayout != null) {
			Wage w = (Wage) previousWageLayout.getTag();
			int pos = w.month.getValue() - 1;
			previousWageLayout = layout.getChildAt(pos != -1 ? pos : 12);
			previousWageLayout.setBackgroundResource(ApplicationUniverozum.getCurrentTheme() == ApplicationUniverozum.THEME_LIGHT ? R.drawable.border
					: R.drawable.border_dark);
			if (w.year.getValue() != 0) {
				((TextView) ActivityFinancer.getActivity().findViewById(R.id.month))
						.setText("Mzda : " + w.year.getValue() + " / " + w.month.getValue());
			} else {
				((TextView) ActivityFinancer.getActivity().findViewById(R.id.month))
						.setText("Priemerná mzda");
			}
			((TextView) ActivityFinancer.getActivity().findViewById(R.id.grossWage))
					.setText("Hrubá mzda : " + w.grossWage.getValue());
			((TextView) ActivityFinancer.getActivity().findViewById(R.id.insurances))
					.setText("Poistenie : " + w.insuranceEmployee.getValue());
			((TextView) ActivityFinancer.getActivity().findViewById(R.id.tax))
					.setText("Daň : " + w.tax.getValue());
			((TextView) ActivityFinancer.getActivity().findViewById(R.id.cleanIncome))
					.setText("Čistý príjem : " + w.cleanIncome.getValue());
		}
	}
}
