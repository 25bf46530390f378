/*
 * Robolectric tests that drive the app through AppDriver by tapping labelled entries and then
 * match the rendered screen text. In that text, dialogs follow a "-- dialog --" line, started
 * intents follow a "-- started:" line, and a closed app shows "-- finished". Every test calls
 * home() first, which registers a new user, creates one workspace and stores the driver in app for
 * has() and editedRight() to use. The tests cover the info dialogs, the links that leave the app,
 * the options, delete and leave dialogs, the document picker and how Back walks the history.
 */
package sk.selsavo.financer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import sk.selsavo.framework.basics.Period;

/** J38-J45: About, support, privacy policy, the links of "Ďalšie" and the shared dialogs. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Driver of the current test; it is null until home() runs, so the helpers below fail if
     * called before it.
     */
    private AppDriver app;

    private void home() throws Exception {
        app = new AppDriver().launch().register(AppDriver.newUser(), "pw").createWorkspace("WS");
    }

    /**
     * Each line must occur somewhere in the screen text, in any order. The assertion message
     * carries the whole screen, and the screen is returned for further checks.
     */
    private String has(String... lines) {
        String screen = app.screen();
        for (String line : lines) {
            assertTrue(line + " in\n" + screen, screen.contains(line));
        }
        return screen;
    }

    /** From Home: the vacation right list with a new, still unsaved right of 30 days. */
    private void editedRight() throws Exception {
        // Typing 30 over the default leaves the new form modified and unsaved, which is what makes
        // Back ask before leaving in j43.
        app.tap("Ďalšie").tap("Nároky na dovolenku").tap("Nároky na dovolenku").tap("nárok na dovolenku").type("Počet dní nároku :", "30");
    }

    @Test
    public void j38AboutNamesTheAppAndItsVersion() throws Exception {
        home();
        app.tap("Ďalšie").tap("About application");
        has("-- dialog --\nAbout application Financer FI.2.98 #6228\n", "Vitajte v aplikácii Financer");
    }

    @Test
    public void j39SupportOpensTheStorePageOrTheInstalledApp() throws Exception {
        home();
        app.tap("Ďalšie").tap("Support");
        // With nothing installed to handle it, Support opens the store page through a VIEW intent.
        has("-- started: android.intent.action.VIEW market://details?id=com.example.donater");
        ComponentName donater = new ComponentName("com.example.donater", "com.example.donater.Main");
        // Registering an activity of that package with a MAIN / LAUNCHER filter makes the package
        // manager report the app as present, so the second tap starts it with a MAIN intent and no
        // data instead.
        ShadowPackageManager packages = shadowOf(app.activity.getPackageManager());
        packages.addActivityIfNotPresent(donater);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(donater, launcher);
        app.tap("Support");
        has("-- started: android.intent.action.MAIN null");
    }

    @Test
    public void j40PrivacyPolicyOpensThePage() throws Exception {
        home();
        app.tap("Privacy policy");
        has("-- started: android.intent.action.VIEW https://www.app-maker.example/policy.html");
    }

    @Test
    public void moreReachesChangePasswordReplicationAndChangeWorkspace() throws Exception {
        home();
        app.tap("Ďalšie").tap("Change password");
        has("Password change");
        // Back from the password form raises the leave dialog, and Yes is needed before the next
        // entry of Ďalšie can be tapped.
        app.back().tap("Yes").tap("Replication");
        has("Replication");
        app.back().tap("Change workspace");
        has("Workspaces\nselecting realisation space\n* WS\n");
    }

    @Test
    public void j41TitleOpensTheOptionsWithBackFirst() throws Exception {
        home();
        // The second tap hits the screen title, which opens the options dialog with Back listed
        // first.
        app.tap("Ďalšie").tap("Ďalšie");
        has("-- dialog --\nOptions\n* Back | close screen...\n");
        app.tap("Back");
        has("* Ďalšie | mzdové dekréty");
    }

    @Test
    public void j42DeleteAsksAndOnlyYesRemoves() throws Exception {
        home();
        editedRight();
        // The saved right is listed under the current year, so tapping the year opens it again.
        app.tap("Nový nárok na dovolenku").tap("Save and close").tap("" + Calendar.getInstance().get(Calendar.YEAR));
        app.tap("Nárok na dovolenku").tap("Delete");
        has("-- dialog --\nRemoving document\nDo you really want to remove document?\n* Yes | remove document...\n* No | preserve document...");
        // No only closes the dialog and keeps the document, so it can be deleted a second time
        // below.
        app.tap("No");
        assertFalse(app.screen().contains("-- dialog --"));
        app.tap("Nárok na dovolenku").tap("Delete").tap("Yes");
        // Only the Yes answer empties the list.
        has("Nároky na dovolenku\n", "For current selection there are no documents...");
    }

    @Test
    public void j43LeavingAnEditedFormAsksYesYesAndSaveOrNo() throws Exception {
        home();
        editedRight();
        app.back();
        has("-- dialog --\nLeaving form\nDo you really want to leave the form?\n* Yes | leave the form without saving...\n"
                + "* Yes and save | leave the form with saving...\n* No | stay on the form...");
        // No keeps the form open; a second Back answered with Yes drops the unsaved right, so the
        // list stays empty.
        app.tap("No").back().tap("Yes");
        has("For current selection there are no documents...");
        // Yes and save stores the typed 30 days while leaving.
        app.tap("Nároky na dovolenku").tap("nárok na dovolenku").type("Počet dní nároku :", "30").back().tap("Yes and save");
        has("nárok na dovolenku | 30");
        // a form in read mode is left without asking
        app.tap("" + Calendar.getInstance().get(Calendar.YEAR)).back();
        assertFalse(app.screen().contains("-- dialog --"));
    }

    @Test
    public void j44PickerOffersNoDocumentAndTheWorkspacesDocuments() throws Exception {
        home();
        Period month = new Period();
        // A budget item is created first so the picker below has a document of the workspace to
        // offer.
        app.tap("Rozpočet " + month.getText()).tap("Rozpočet " + month.getYear() + " / " + month.getMonth()).tap("Položka rozpočtu");
        app.type("Meno položky rozpočtu :", "Jedlo").tap("Nová položka rozpočtu").tap("Save and close").back();
        app.tap("Výdavky " + month.getText()).tap("Výdavky").tap("Výdavok").tap("Select");
        // The picker lists No document first, then the workspace's documents by title.
        has("-- dialog --\nSelecting document\n* No document | without selection...\n* Jedlo\n");
        app.tap("Jedlo");
        has("Kategória výdavku\n* Jedlo\n");
        // Choosing No document clears the field back to its Select prompt.
        app.tap("Jedlo").tap("No document");
        has("Kategória výdavku\n* Select | selecting document...\n");
    }

    @Test
    public void j45BackWalksTheHistoryToTheEndOfTheApp() throws Exception {
        home();
        // Back returns first to Ďalšie, then to Home, and from Home it closes the activity.
        app.tap("Ďalšie").tap("Nároky na dovolenku").back();
        has("* Change workspace");
        app.back();
        has("* Dovolenky");
        app.back();
        has("-- finished");
    }
}
