/*
 * Lists vacations newest first and inserts running totals as rows display: a red link for
 * remaining days, a blue link per year and a green link per month. The first displayed row loads
 * all vacation rights of the current instance and sums their days as the starting remainder. Each
 * row then adds its days to the year and month totals and subtracts them from the remainder.
 * Groups open whenever the year or month differs from the previous row, so they rely on the
 * descending order keeping equal periods adjacent.
 */
package sk.selsavo.financer.views;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import sk.selsavo.financer.ApplicationFinancer;
import sk.selsavo.financer.documents.Vacation;
import sk.selsavo.financer.documents.VacationRight;
import sk.selsavo.financer.screens.screenforms.ScreenFormVacation;
import sk.selsavo.framework.basics.Constants;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.FolderQuery;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.helpers.Helper;
import sk.selsavo.framework.ui.components.Link;
import sk.selsavo.framework.ui.components.LinkBlue;
import sk.selsavo.framework.ui.components.LinkGreen;
import sk.selsavo.framework.ui.components.LinkRed;
import sk.selsavo.framework.ui.components.View;

public class ViewVacations extends View {
    
    /**
     * Running totals of the current year and month groups. Each is reset to zero when its group
     * link is created.
     */
    double sumYear = 0;
    double sumMonth = 0;
    private LinkBlue linkYear = null;
    private LinkGreen linkMonth = null;
    /**
     * -1000 is never a year or month value, so the first row always opens new groups.
     */
    private int lastVacationYear = -1000;
    private int lastVacationMonth = -1000;
    /**
     * Also acts as a flag: null means the vacation rights have not been loaded and summed yet.
     */
    private LinkRed linkRight = null;
    double right = 0;
    
    public ViewVacations() {
        setFolder(ApplicationFinancer.FOLDER_VACATIONS.getFolder());
        getFolder().getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
        setFormClass(ScreenFormVacation.class);
    }
    
    @Override
    protected boolean onRowDisplay(Link link, Document document) {
        // Runs once per view instance, on the first displayed row. With no rows, the remainder
        // link is never shown.
        if (linkRight == null) {
            ApplicationFinancer.FOLDER_VACATION_RIGHTS.getFolderQuery().setInstanceId(Instance.getCurrentInstanceId());
            ApplicationFinancer.FOLDER_VACATION_RIGHTS.getFolderQuery().setSortingDirection(FolderQuery.SORTING_DIRECTION_DESC);
            ApplicationFinancer.FOLDER_VACATION_RIGHTS.loadDocuments(Constants.NO_ID);
            for (VacationRight vacationRight : (ArrayList<VacationRight>) (ArrayList) ApplicationFinancer.FOLDER_VACATION_RIGHTS.getDocuments()) {
                right += vacationRight.days.getValue();
            }
            
            linkRight = new LinkRed();
            linkRight.setTitle("Zostatok");
            linkRight.setValue("" + right);
            addChildrenAndView(linkRight);
        }
        
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        
        try {
            // If dateFrom does not parse as dd.MM.yyyy, the exception skips every group and total
            // update for this row, but the row title below is still set.
            Date date = sdf.parse(((Vacation) document).dateFrom.getValue());
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTime(date);
            
            if (lastVacationYear != ((Vacation) document).year.getValue()) {
                lastVacationYear = ((Vacation) document).year.getValue();
                sumYear = 0;
                // A new year opens its own month group, even for the same month number.
                lastVacationMonth = -1000;
                linkYear = new LinkBlue();
                linkYear.setTitle(String.valueOf(lastVacationYear));
                addChildrenAndView(linkYear);
            }
            
            if (lastVacationMonth != ((Vacation) document).month.getValue()) {
                lastVacationMonth = ((Vacation) document).month.getValue();
                sumMonth = 0;
                linkMonth = new LinkGreen();
                linkMonth.setTitle(Helper.getMonthDescription(lastVacationMonth));
                addChildrenAndView(linkMonth);
            }
            
            sumYear += ((Vacation) document).days.getValue();
            sumMonth += ((Vacation) document).days.getValue();
            // Example: rights of 20 and 5 days start the remainder at 25, and a 3-day vacation row
            // leaves 22.
            right -= ((Vacation) document).days.getValue();
            
            linkYear.setValue(sumYear + "");
            linkMonth.setValue(sumMonth + "");
            linkRight.setValue(right + "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        link.setTitle(((Vacation) document).dateFrom.getValue() + " - " + ((Vacation) document).dateTo.getValue());
        return true;
    }
}
