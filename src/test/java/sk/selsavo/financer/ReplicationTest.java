/*
 * Robolectric tests of replication driven through AppDriver. They cover the settings screen and
 * its stored values, documents sent from one sign-in and received by the next for the same user,
 * conflicts between a local and a server copy, and rejected credentials. signIn() logs an existing
 * user in through the welcome and account screens, and shop() reads a shop back from the shops
 * folder. Some tests start replication directly with processReplication() and then call settle()
 * so its results reach the data and the screen before the asserts.
 */
package sk.selsavo.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.selsavo.financer.documents.Shop;
import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.basics.Document;
import sk.selsavo.framework.basics.Folder;
import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.helpers.settings.SettingApplication;
import sk.selsavo.framework.helpers.settings.SettingReplication;
import sk.selsavo.framework.helpers.settings.SettingReplicationGlobal;

/** J4 replication settings and J5 replication through the sync server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReplicationTest {

    /**
     * The title has an ampersand, an apostrophe, double quotes, a plus, a percent sign,
     * markup-like text and a newline, so the test can check that it survives sending and receiving
     * unchanged.
     */
    private static final String AWKWARD = "Tom & Jerry's \"+\" 50% <b>\nsecond line";

    /**
     * Logs an existing user in from a fresh launch: Continue, account chooser, Login, password,
     * Login. The caller then picks and activates a workspace.
     */
    private static AppDriver signIn(String user) throws Exception {
        AppDriver app = new AppDriver().launch();
        return app.tap("Continue").account(user).tap("Login").type("Password", "pw").tap("Login");
    }

    private static Shop shop(String title) {
        Folder shops = ApplicationFinancer.FOLDER_SHOPS.getFolder();
        // The folder's documents are loaded before they are read. The first title starting with
        // the prefix is returned, and get() throws when none matches.
        shops.loadDocuments(-1);
        return (Shop) shops.getDocuments().stream()
                .filter(document -> document.title.getValue().startsWith(title)).findFirst().get();
    }

    @Test
    public void settingsAreSavedAndTakeEffect() throws Exception {
        AppDriver app = new AppDriver().launch().register(AppDriver.newUser(), "pw").createWorkspace("Home");
        app.tap("Ďalšie").tap("Replication").tap("Initialise replication").tap("Save");
        // the saved flag starts a replication at once, which clears it again
        assertFalse(new SettingReplicationGlobal().initialiseReplication.getValue());
        assertTrue(app.screen().startsWith("Ďalšie\n"));

        // Choosing only periodic replication every 5 minutes stores a frequency of 300 seconds, 5
        // times 60, and an instant flag of 0.
        app.tap("Replication").tap("Every 5 minutes").tap("replicate only periodically...").tap("Save");
        SettingReplicationGlobal saved = new SettingReplicationGlobal();
        assertEquals(300, saved.replicationFrequency.getValue());
        assertEquals(0, saved.replicationInstant.getValue());
        // After a restart the saved choice is shown as selected, marked green.
        String screen = app.restart(false).tap("Ďalšie").tap("Replication").screen();
        assertTrue(screen, screen.contains("* Every 5 minutes | replicate data periodically... {green}"));
    }

    @Test
    public void documentsReachAnotherDeviceOfTheUserBothWays() throws Exception {
        String user = AppDriver.newUser();
        AppDriver app = new AppDriver().launch().register(user, "pw").createWorkspace("Shared");
        app.tap("Ďalšie").tap("Obchody").tap("Obchody").tap("Obchod").type("Názov obchodu :", AWKWARD);
        app.tap("Nový obchod").tap("Save and close");

        // After restart(true) the same user signs in again and activates the workspace; the shop's
        // title must then equal AWKWARD character for character.
        app.restart(true);
        app = signIn(user).tap("Shared").tap("Activate").tap("Ďalšie").tap("Obchody");
        assertEquals(AWKWARD, shop("Tom").title.getValue());
        // The renamed shop is saved on this sign-in, and the next sign-in must list it under its
        // new name.
        app.tap("Tom & Jerry").tap("Obchod").tap("Edit").type("Názov obchodu :", "Tesco").tap("Obchod").tap("Save and close");

        app.restart(true);
        String screen = signIn(user).tap("Shared").tap("Activate").tap("Ďalšie").tap("Obchody").screen();
        assertTrue(screen, screen.contains("* Tesco\n"));
    }

    @Test
    public void olderLocalCopyGivesWayAndTheCursorFollowsTheServer() throws Exception {
        AppDriver app = new AppDriver().launch().register(AppDriver.newUser(), "pw").createWorkspace("Home");
        app.tap("Ďalšie").tap("Obchody").tap("Obchody").tap("Obchod").type("Názov obchodu :", "Tesco");
        app.tap("Nový obchod").tap("Save and close");
        String instance = Instance.getCurrentInstanceId();
        // A cursor above 0 shows the shops folder has already been replicated once after the first
        // save.
        long cursor = new SettingReplication(instance).getReplicationSettingForFolder(instance, ApplicationFinancer.FOLDER_SHOPS);
        assertTrue(cursor > 0);

        // an older, unsent copy, as a device that missed the last change would hold
        Shop stale = shop("Tesco");
        stale.title.setValue("Stale");
        // Setting modified 1000 earlier makes this local change older than the copy already
        // replicated.
        stale.modified.setValue(stale.modified.getValue() - 1000);
        stale.save(false);
        SettingReplicationGlobal global = new SettingReplicationGlobal();
        // Raising the initialise flag and calling processReplication runs a full replication at
        // once, and settle lets it finish.
        global.initialiseReplication.setValue(true);
        global.save();
        app.activity.processReplication();
        app.settle();

        // The newer server title wins over the older local change, and the folder cursor ends
        // where it was.
        assertEquals("Tesco", Document.load(stale.id.getValue(), Shop.class, true).title.getValue());
        assertEquals(cursor, new SettingReplication(instance).getReplicationSettingForFolder(instance, ApplicationFinancer.FOLDER_SHOPS));
    }

    @Test
    public void refusedCredentialsLeadBackToTheUserScreen() throws Exception {
        AppDriver app = new AppDriver().launch().register(AppDriver.newUser(), "pw").createWorkspace("Home");
        SettingApplication settings = ApplicationUniverozum.getSettingApplication();
        // Replacing the stored password makes the next replication fail to log in, which sends the
        // app back to the user screen.
        settings.password.setValue("no longer valid");
        settings.save();
        app.activity.processReplication();
        app.settle();
        assertTrue(app.screen().startsWith("User not found\n"));
    }
}
