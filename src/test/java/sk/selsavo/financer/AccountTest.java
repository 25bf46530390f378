/*
 * Drives the account screens end to end through AppDriver. It covers registration with mismatched,
 * matching and already taken credentials, login with empty, wrong and right passwords, and a
 * password change checked by logging in again.
 */
package sk.selsavo.financer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1 login, J2 registration and J3 password change, against the sync server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The whole screen text serves as the failure message, so a failed check shows what was on
     * screen.
     */
    private static void assertShows(AppDriver app, String text) {
        String screen = app.screen();
        assertTrue(screen, screen.contains(text));
    }

    @Test
    public void registrationChecksThePasswordsAndRefusesATakenName() throws Exception {
        String user = AppDriver.newUser();
        AppDriver app = new AppDriver().launch();
        app.tap("Continue").account(user).tap("Registration").type("Nick name", "Ann");
        app.type("Password", "one").type("Password again", "two").tap("Registrate");
        assertShows(app, "Password and password again must be same...");

        // back returns to the form with its entries kept, so only the second password needs
        // retyping.
        app.back().type("Password again", "one").tap("Registrate");
        assertTrue(app.screen().startsWith("Workspaces\n"));

        // After the restart the same user registers again with another password, and this must end
        // in an error dialog.
        app.restart(true).register(user, "three");
        assertShows(app, "-- dialog --\nError\n");
    }

    @Test
    public void loginNeedsTheRightPassword() throws Exception {
        String user = AppDriver.newUser();
        AppDriver app = new AppDriver().launch().register(user, "secret").restart(true);
        // The second tap submits the login form with no password typed.
        app.tap("Continue").account(user).tap("Login").tap("Login");
        assertShows(app, "Password must be entered...");

        app.back().type("Password", "wrong").tap("Login");
        assertShows(app, "-- dialog --\nError\n");

        app.back().type("Password", "secret").tap("Login");
        assertTrue(app.screen().startsWith("Workspaces\n"));
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        String user = AppDriver.newUser();
        AppDriver app = new AppDriver().launch().register(user, "old").createWorkspace("Home");
        app.tap("Ďalšie").tap("Change password").type("New password", "new").type("New password again", "new");
        app.tap("Zmeniť heslo");
        assertTrue(app.screen().startsWith("Financer\n"));

        // The old password must now fail and the new one succeed.
        app.restart(true).tap("Continue").account(user).tap("Login").type("Password", "old").tap("Login");
        assertShows(app, "-- dialog --\nError\n");
        app.back().type("Password", "new").tap("Login");
        assertShows(app, "Workspaces\n");
    }
}
