package sk.selsavo.financer;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sk.selsavo.framework.ApplicationUniverozum;
import sk.selsavo.framework.R;
import sk.selsavo.framework.requester.ReplicatorNew;
import stubs.SyncServer;

/**
 * Does the host's part for the app under Robolectric: starts ActivityFinancer, reads the screen,
 * taps, types, presses Back and answers the account chooser, as a user would. Used by the tests
 * and by FinancerShell, the README's start command.
 */
public class AppDriver {

    private static SyncServer server;

    private ActivityController<ActivityFinancer> controller;
    public ActivityFinancer activity;
    private final List<String> started = new ArrayList<>();
    private long clock = System.currentTimeMillis();

    /**
     * Points the app at the sync server's stand-in: the one given by univerozum.server, or one
     * started here on a free port.
     */
    public static void useServer(File dataFile) throws Exception {
        if (System.getProperty("univerozum.server") == null) {
            server = SyncServer.start(0, dataFile);
            System.setProperty("univerozum.server", "http://127.0.0.1:" + server.getPort() + "/");
        }
    }

    /**
     * Starts the app as a fresh process would find it. Robolectric keeps the app's static fields
     * from one start to the next, so those that a process start clears are cleared here.
     */
    public AppDriver launch() throws Exception {
        useServer(new File(System.getProperty("java.io.tmpdir"), "financer-test-" + ProcessHandle.current().pid() + ".data"));
        clear(ApplicationUniverozum.class, "storager", "settingApplication");
        clear(sk.selsavo.framework.helpers.Storager.class, "database");
        clear(sk.selsavo.framework.basics.documents.Instance.class, "currentInstance");
        clear(sk.selsavo.framework.ui.Dialog.class, "dialog", "currentDialog");
        ReplicatorNew.setRunning(false);
        ShadowAlarmManager.setAutoSchedule(true);
        controller = Robolectric.buildActivity(ActivityFinancer.class).setup();
        activity = controller.get();
        settle();
        return this;
    }

    /** An account name no other test uses. */
    public static String newUser() {
        return "user" + System.nanoTime() + "@example.com";
    }

    /** From the welcome: picks the account and registers it with that password; ends on the workspace list. */
    public AppDriver register(String user, String password) throws InterruptedException {
        tap("Continue").account(user).tap("Registration").type("Nick name", "Nick");
        return type("Password", password).type("Password again", password).tap("Registrate");
    }

    /** From the workspace list: creates a workspace of that name and activates it; ends on Home. */
    public AppDriver createWorkspace(String name) throws InterruptedException {
        return tap("Workspaces").tap("Workspace").type("Name", name).tap("Activate");
    }

    /** Closes the app as a user leaving it. */
    public void close() throws InterruptedException {
        controller.pause().stop().destroy();
        settle();
    }

    /** Closes the app, and with freshData also wipes its database and settings, then starts it again. */
    public AppDriver restart(boolean freshData) throws Exception {
        close();
        if (freshData) {
            ApplicationUniverozum.getStorager().close();
            activity.deleteDatabase(sk.selsavo.framework.helpers.Storager.DATABASE_NAME);
            activity.getSharedPreferences("stored_data", Activity.MODE_PRIVATE).edit().clear().commit();
        }
        return launch();
    }

    private static void clear(Class<?> type, String... names) throws Exception {
        for (String name : names) {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * Runs the main looper until no replication, connector or loader thread of the app is left.
     * The app's clock follows the real one, so its alarms go off as they would on a device.
     */
    public void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - clock));
            clock = now;
            boolean busy = ReplicatorNew.isRunning();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                busy |= thread.isAlive() && thread.getClass().getName().startsWith("sk.selsavo.");
            }
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
        ShadowActivity shadow = shadowOf((Activity) activity);
        for (Intent intent; (intent = shadow.getNextStartedActivity()) != null; ) {
            started.add(intent.getAction() != null ? intent.getAction() + " " + intent.getData() : intent.getComponent().getClassName());
        }
    }

    private android.app.Dialog dialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private View root() {
        return dialog() != null ? dialog().getWindow().getDecorView() : activity.findViewById(android.R.id.content);
    }

    /** What the screen shows: a line a text, a link or a field; then the dialog, toast and started activities. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        lines(activity.findViewById(android.R.id.content), out);
        if (dialog() != null) {
            out.append("-- dialog --\n");
            lines(dialog().getWindow().getDecorView(), out);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.append("-- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (String intent : started) {
            out.append("-- started: ").append(intent).append('\n');
        }
        started.clear();
        if (activity.isFinishing()) {
            out.append("-- finished\n");
        }
        return out.toString();
    }

    private static void lines(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            out.append('[').append(shown((EditText) view)).append("]\n");
        } else if (view instanceof TextView) {
            if (((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            View picture = group.findViewById(R.id.picture);
            if (picture instanceof ImageView && picture.getParent() == group) {
                // a link: its title, description and value on one line
                StringBuilder link = new StringBuilder("* ");
                for (int id : new int[] { R.id.text, R.id.description, R.id.value }) {
                    TextView text = group.findViewById(id);
                    if (text.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
                        link.append(link.length() > 2 ? " | " : "").append(text.getText());
                    }
                }
                out.append(link.toString().replace('\n', ' ')).append(background(group)).append('\n');
                return;
            }
            View label = group.findViewById(R.id.label);
            View value = group.findViewById(R.id.value);
            if (label != null && label.getParent() == group && value instanceof EditText) {
                out.append(((TextView) label).getText()).append(" [").append(shown((EditText) value)).append("]\n");
                return;
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                lines(group.getChildAt(i), out);
            }
        }
    }

    /** A link's colour: " {green}" for the green bubble, " {#RRGGBB}" for a colour; "" for the plain bubble. */
    private static String background(View view) {
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            return String.format(" {#%06X}", ((ColorDrawable) background).getColor() & 0xFFFFFF);
        }
        int id = background == null ? 0 : shadowOf(background).getCreatedFromResId();
        String name = id > 0 ? view.getResources().getResourceEntryName(id) : "";
        return name.matches("bubble_(red|green|blue).*") ? " {" + name.split("_")[1] + "}" : "";
    }

    private static String shown(EditText edit) {
        boolean password = (edit.getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_PASSWORD;
        return password ? "*".repeat(edit.length()) : edit.getText().toString();
    }

    /**
     * Clicks what a finger on that text would: the nearest clickable view around it. The screen's
     * title counts only when nothing else shows that text; a text that only contains it counts
     * only when none shows it whole.
     */
    public AppDriver tap(String text) throws InterruptedException {
        View view = find(text, true);
        if (view == null) {
            view = find(text, false);
        }
        if (view == null) {
            throw new IllegalArgumentException("Nothing shows \"" + text + "\"");
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
        return this;
    }

    private View find(String text, boolean exact) {
        List<View> found = new ArrayList<>();
        collect(root(), text, exact, found);
        for (View view : found) {
            if (view.getId() != R.id.headline_text) {
                return view;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, String text, boolean exact, List<View> found) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && !(view instanceof EditText)) {
            String shown = ((TextView) view).getText().toString();
            if (exact ? shown.equals(text) : shown.contains(text)) {
                found.add(view);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text, exact, found);
            }
        }
    }

    /** Types into the field with that label. */
    public AppDriver type(String label, String value) throws InterruptedException {
        List<View> found = new ArrayList<>();
        collect(root(), label, true, found);
        for (View view : found) {
            View edit = ((View) view.getParent()).findViewById(R.id.value);
            if (view.getId() == R.id.label && edit instanceof EditText) {
                ((EditText) edit).setText(value);
                settle();
                return this;
            }
        }
        throw new IllegalArgumentException("No field \"" + label + "\"");
    }

    public AppDriver back() throws InterruptedException {
        if (dialog() != null) {
            dialog().onBackPressed();
        } else {
            activity.onBackPressed();
        }
        settle();
        return this;
    }

    /** Answers the pending account chooser with that account. */
    public AppDriver account(String name) throws InterruptedException {
        Intent data = new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, name);
        shadowOf((Activity) activity).receiveResult(shadowOf((Activity) activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
        started.clear();
        settle();
        return this;
    }

    /** Saves a picture of the window as PNG. */
    public void shot(File file) throws Exception {
        View view = dialog() != null ? dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
