/*
 * Robolectric tests of workspaces, driven through AppDriver for the screens and through Instance
 * and Share for the roles. A new user starts on the workspace list. Creating or activating a
 * workspace makes it current, and shops are seen only in the workspace where they were saved.
 * Sharing stores one Share record per user, whose type sets that user's role; the reader test
 * checks this on screen and sharesDecideTheRoleOfEachUser checks it directly.
 */
package sk.selsavo.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sk.selsavo.framework.basics.documents.Instance;
import sk.selsavo.framework.basics.documents.Share;

/** J6-J11: the workspace list, creating, activating, editing, sharing and changing workspaces. */
@RunWith(RobolectricTestRunner.class)
public class WorkspacesTest {

    /**
     * From Home it saves a shop of that name in the current workspace and ends on Ďalšie.
     */
    private static void addShop(AppDriver app, String name) throws InterruptedException {
        app.tap("Ďalšie").tap("Obchody").tap("Obchody").tap("Obchod").type("Názov obchodu :", name);
        app.tap("Nový obchod").tap("Save and close").back();
    }

    @Test
    public void listExplainsItselfThenOpensTheActivatedWorkspaceAtEveryStart() throws Exception {
        AppDriver app = new AppDriver().launch().register(AppDriver.newUser(), "pw");
        // Before any workspace exists, the list explains what a workspace is.
        assertTrue(app.screen().contains("Workspace is space of application, where you can realise."));

        app.createWorkspace("Family");
        assertTrue(app.screen().startsWith("Financer\n"));
        // A restart opens straight on the activated workspace's home.
        assertTrue(app.restart(false).screen().startsWith("Financer\n"));
    }

    @Test
    public void ownerEditsAndDeletesAWorkspaceAndKeepsOneOwnerShare() throws Exception {
        String user = AppDriver.newUser();
        AppDriver app = new AppDriver().launch().register(user, "pw");
        app.tap("Workspaces").tap("Workspace").type("Name", "Work").tap("New workspace").tap("Save and close");
        // Save and switch stores the new name and makes the workspace current.
        app.tap("Work").tap("Workspace").tap("Edit").type("Name", "Office").tap("Workspace").tap("Save and switch");
        String screen = app.screen();
        assertTrue(screen, screen.startsWith("Workspace\nOffice\n"));
        // Finding the same index from both ends means the user appears once among the shares, so
        // renaming added no second share.
        assertEquals(screen, screen.indexOf("* " + user), screen.lastIndexOf("* " + user));
        assertTrue(Instance.getCurrentInstance().isOwner(user));

        app.tap("Workspace").tap("Delete").tap("Yes");
        assertFalse(app.screen().contains("Office"));
    }

    @Test
    public void aReaderSeesTheSharedWorkspaceButChangesNothing() throws Exception {
        String reader = AppDriver.newUser();
        AppDriver app = new AppDriver().launch().register(AppDriver.newUser(), "pw").createWorkspace("Family");
        addShop(app, "Lidl");
        // The share form takes the reader's name, and the tap on reader picks that role before
        // saving.
        app.tap("Change workspace").tap("Family").tap("Workspace").tap("Share").type("User name", reader);
        app.tap("reader").tap("Share").tap("Save and close");
        assertTrue(app.screen().contains("Shares\n"));
        assertTrue(app.screen().contains("* " + reader + "\n"));

        // After restart(true), registering the reader shows the shared workspace in their list.
        app.restart(true).register(reader, "pw").tap("Family").tap("Workspace");
        // For a reader, the options hold only Back, both for the workspace and for its shop.
        assertTrue(app.screen().endsWith("Options\n* Back | close screen...\n"));
        app.back().tap("Activate").tap("Ďalšie").tap("Obchody").tap("Lidl").tap("Obchod");
        assertTrue(app.screen().endsWith("Options\n* Back | close screen...\n"));
    }

    @Test
    public void changingTheWorkspaceShowsTheOtherOnesDocuments() throws Exception {
        AppDriver app = new AppDriver().launch().register(AppDriver.newUser(), "pw").createWorkspace("First");
        addShop(app, "Aldi");
        app.tap("Change workspace").createWorkspace("Second");
        assertFalse(app.tap("Ďalšie").tap("Obchody").screen().contains("Aldi"));
        app.back().tap("Change workspace").tap("First").tap("Activate").tap("Ďalšie").tap("Obchody");
        assertTrue(app.screen().contains("* Aldi\n"));
    }

    @Test
    public void sharesDecideTheRoleOfEachUser() throws Exception {
        AppDriver app = new AppDriver().launch().register(AppDriver.newUser(), "pw").createWorkspace("Roles");
        Instance instance = Instance.getCurrentInstance();
        // The user both gets a reader share and then an owner share; the asserts below show the
        // owner role decides.
        share(instance, "both", Share.TYPE_READER);
        share(instance, "both", Share.TYPE_OWNER);
        share(instance, "reader", Share.TYPE_READER);
        share(instance, "blocked", Share.TYPE_NO_ACCESS);
        // The shares are saved directly, so loadShares() reads them back before the role checks.
        instance.loadShares();

        assertTrue(instance.isOwner("both"));
        assertFalse(instance.isReader("both"));
        assertTrue(instance.isReader("reader"));
        assertFalse(instance.isOwner("reader"));
        assertTrue(instance.isSharedForUserName("reader"));
        assertTrue(instance.hasNoAccess("blocked"));
        // A no-access share counts as not shared, the same as a user with no share at all.
        assertFalse(instance.isSharedForUserName("blocked"));
        assertFalse(instance.isSharedForUserName("stranger"));
    }

    private static void share(Instance instance, String user, int type) {
        // The user name is kept as the share's title, linked to the workspace id with the given
        // type and saved with save(true).
        Share share = new Share();
        share.instance.setValue(instance.id.getValue());
        share.title.setValue(user);
        share.type.setValue(type);
        share.save(true);
    }
}
