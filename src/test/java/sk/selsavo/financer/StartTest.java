/*
 * One Robolectric test of the first launch: it checks the welcome text, that Continue starts the
 * system account chooser, and that an unknown account leads to the user screen offering Login and
 * Registration.
 */
package sk.selsavo.financer;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J0: launch, welcome, account chooser, and on to the login and registration links. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void welcomeLeadsThroughTheAccountChooserToLoginAndRegistration() throws Exception {
        AppDriver app = new AppDriver().launch();
        assertTrue(app.screen().contains("Vitajte v aplikácii Financer"));

        assertTrue(app.tap("Continue").screen().contains("-- started: android.accounts.ChooseTypeAndAccountActivity"));

        // account() answers the chooser with this address, which no registered user has.
        String screen = app.account("someone@example.com").screen();
        assertTrue(screen, screen.startsWith("User not found\nsomeone@example.com\n"));
        assertTrue(screen, screen.contains("* Login | existing user..."));
        assertTrue(screen, screen.contains("* Registration | new user..."));
    }
}
