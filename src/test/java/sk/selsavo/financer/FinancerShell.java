package sk.selsavo.financer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app under Robolectric and takes a command a line from
 * standard input (screen, tap TEXT, type LABEL = VALUE, back, account NAME, shot FILE, restart),
 * printing the screen after each. Not a test: surefire does not pick it up by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinancerShell {

    @Test
    public void run() throws Exception {
        AppDriver.useServer(new File(System.getProperty("server.data", "target/sync-server.data")));
        AppDriver app = new AppDriver().launch();
        System.out.println(app.screen());
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            line = line.trim();
            String argument = line.contains(" ") ? line.substring(line.indexOf(' ') + 1).trim() : "";
            System.out.println("> " + line);
            try {
                if (line.startsWith("tap ")) {
                    app.tap(argument);
                } else if (line.startsWith("type ") && argument.contains("=")) {
                    app.type(argument.substring(0, argument.indexOf('=')).trim(), argument.substring(argument.indexOf('=') + 1).trim());
                } else if (line.equals("back")) {
                    app.back();
                } else if (line.startsWith("account ")) {
                    app.account(argument);
                } else if (line.startsWith("shot ")) {
                    app.shot(new File(argument));
                } else if (line.equals("restart")) {
                    app.restart(false);
                } else if (!line.equals("screen")) {
                    System.out.println("commands: screen, tap TEXT, type LABEL = VALUE, back, account NAME, shot FILE, restart");
                    continue;
                }
                app.settle();
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            System.out.println(app.screen());
            if (app.activity.isFinishing()) {
                break;
            }
        }
        // The end of the input closes the app, as a user leaving it.
        app.close();
    }
}
