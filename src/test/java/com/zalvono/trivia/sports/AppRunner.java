/*
 * Drives the app outside a test suite. main runs the single run test through JUnitCore and exits 0
 * or 1. run picks the -Dactivity class or the launcher activity, shows it, then does perform, pass
 * and report for the start and for each step. pass advances real time and the main looper and
 * calls followApp after every round. followApp turns intents started by the top activity into
 * pushed activities, permission prompts, pending results or browser pages, and pops finished
 * activities. State set by one step is read by a later one (allow, ok, return, link), and each of
 * those throws when its state is missing.
 */
package com.zalvono.trivia.sports;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.belmevik.library.AppHost;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the app as the Android host would, under Robolectric (not a test; run-app.sh starts it).
 * -Dactivity=CLASS starts that activity instead of the MAIN/LAUNCHER one; -Dsteps="..." are done in
 * order: tap:ID (ID#N: the N-th view with that id; without such an id, the view with that text, _ for
 * spaces), type:ID=TEXT, wait:SECONDS, back, allow, deny, dialog-tap:ID, ok and cancel (answer a result
 * request that left the app), home and return (background and foreground), link:TEXT (in the browser).
 * Started activities are shown in the order they were started (FLAG_ACTIVITY_CLEAR_TASK closes those
 * below), ActivityManager's running task follows the top activity, and an http(s) page that leaves the
 * app is fetched and printed as a browser would, or reported as not reached. After the start and each
 * step it prints the toasts shown during it and the screen, and writes target/screens/NN-Activity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    /**
     * Prints each failure's stack trace and exits with status 1 when the run failed, so a calling
     * script can detect failure.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppRunner.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Controllers from bottom to top; the last entry is the activity that top() returns.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final File screens = new File("target/screens");
    /**
     * shot numbers the screenshots, and toasts counts the toasts already printed so each report
     * prints only new ones.
     */
    private int shot, toasts;
    private boolean permissionAsked;
    /**
     * A result request that left the app, held until ok or cancel. requester is the activity that
     * will receive the result.
     */
    private IntentForResult request;
    private ActivityController<? extends Activity> requester;
    /**
     * url is null whenever no page is open in the browser; page holds the body of the last page
     * fetched.
     */
    private boolean background;
    private String url, page;

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Creates the androidx lifecycle initializer provider before any activity, as happens when
        // the process starts.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // a device without Play services: the advertising-id bind is refused
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        String name = System.getProperty("activity", "");
        // Without -Dactivity, the first activity that answers MAIN/LAUNCHER in the app's package
        // is used, and get(0) throws when there is none.
        if (name.isEmpty()) {
            name = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name;
        }
        screens.mkdirs();
        // Old screenshots are deleted so that numbering from 00 matches this run.
        for (File old : screens.listFiles()) {
            old.delete();
        }
        show(Class.forName(name).asSubclass(Activity.class), intent.setClassName(app, name));
        // Ten rounds of 100 ms real time with the clock held still let network replies arrive
        // before the first report.
        pass(10, 0);
        report("start");
        // An empty -Dsteps splits into a single empty step, which is skipped. Once the stack is
        // empty, the remaining steps are ignored.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (!step.isEmpty() && !stack.isEmpty()) {
                perform(step);
                pass(10, 0);
                report(step);
            }
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void perform(String step) throws Exception {
        // verb is the text before the first colon, and arg is the rest without that colon. For
        // example, type:email=a_b gives verb type and arg email=a_b, while a step with no colon
        // gets an empty arg.
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.substring(verb.length()).replaceFirst("^:", "");
        // The dialog is looked up before acting, so back and dialog-tap work on what was showing
        // when the step began.
        Dialog dialog = showingDialog();
        switch (verb) {
            case "tap":
                click(find(top().getWindow().getDecorView(), arg));
                break;
            case "dialog-tap":
                click(find(Objects.requireNonNull(dialog, "no dialog is showing").getWindow().getDecorView(), arg));
                break;
            // The text after the first '=' is typed exactly; underscores are not turned into
            // spaces here.
            case "type":
                ((TextView) find(top().getWindow().getDecorView(), arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            // menu:N clicks the options menu item with resource id N.
            case "menu":
                shadowOf(top()).clickMenuItem(Integer.parseInt(arg));
                break;
            case "wait":
                // Each second becomes ten rounds, with the clock moved 100 ms per round. wait:1.5
                // gives 15 rounds, which is 1.5 s of both real and looper time.
                pass(Math.round(Double.parseDouble(arg) * 10), 100);
                break;
            case "back":
                // A showing dialog takes the back press before the activity does.
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "allow":
            case "deny":
                if (!permissionAsked) {
                    throw new IllegalStateException("no permission request is pending");
                }
                permissionAsked = false;
                AppHost.answerPermissions(top(), verb.equals("allow"));
                break;
            case "ok":
            case "cancel":
                Objects.requireNonNull(request, "no result request is pending");
                boolean ok = verb.equals("ok");
                // ok hands the request's own intent back as data, and cancel returns no data. The
                // requester was paused when the request left the app, so it is resumed here.
                shadowOf(requester.get()).receiveResult(request.intent, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, ok ? request.intent : null);
                requester.resume();
                request = null;
                break;
            case "home":
                home();
                break;
            case "return":
                if (!background) {
                    throw new IllegalStateException("the app is not in the background");
                }
                // Coming back closes the browser page and restarts and resumes the top activity
                // that home() had stopped.
                background = false;
                url = null;
                stack.get(stack.size() - 1).restart().resume();
                break;
            case "link":
                // Link names use _ for spaces, while the keys returned by links() hold real
                // spaces.
                browse(Objects.requireNonNull(links().get(arg.replace('_', ' ')), "no link " + arg));
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    /** Rounds of 100 ms real time (for network replies), each moving the clock by clockMs. */
    private void pass(long rounds, long clockMs) throws Exception {
        for (long i = 0; i < rounds; i++) {
            Thread.sleep(100);
            // idleFor runs every task that becomes due within clockMs; with 0 it runs only the
            // tasks due now.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clockMs));
            followApp();
        }
    }

    /**
     * The host's part: run started services, show started activities (Robolectric hands back the last
     * started first), drop finished ones, keep the running task's top activity.
     */
    private void followApp() throws Exception {
        // Intents from the current top are all collected before any is started, because starting
        // one changes top(). The outer loop repeats for intents that the new activities start
        // during their own setup.
        AppHost.runStartedServices();
        while (!stack.isEmpty()) {
            List<IntentForResult> started = new ArrayList<>();
            // Each intent taken for-result is also taken from the plain started list by the update
            // clause, and add(0, ...) reverses the order Robolectric hands them back in.
            for (IntentForResult next; (next = shadowOf(top()).getNextStartedActivityForResult()) != null; shadowOf(top()).getNextStartedActivity()) {
                started.add(0, next);
            }
            if (started.isEmpty()) {
                break;
            }
            for (IntentForResult next : started) {
                start(next);
            }
        }
        // Finished activities are destroyed from the top down. Each activity exposed in turn is
        // restarted and resumed, and is popped in the next pass if it is finishing too.
        while (!stack.isEmpty() && top().isFinishing()) {
            stack.remove(stack.size() - 1).pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).restart().resume();
            }
        }
        // ActivityManager is given one running task whose top is the stack's top, or no tasks once
        // the stack is empty.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = stack.isEmpty() ? null : top().getComponentName();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(stack.isEmpty() ? List.of() : List.of(task));
    }

    private void start(IntentForResult started) throws Exception {
        Intent next = started.intent;
        // Implicit intents have no component, so their type is null and they fall through to the
        // later branches.
        Class<?> type = next.getComponent() == null ? null : Class.forName(next.getComponent().getClassName());
        // A permission prompt arrives as a started intent with this action. It sets
        // permissionAsked and waits for allow or deny.
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            permissionAsked = true;
            System.out.println("(asks for " + Arrays.toString(next.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")) + ": allow or deny)");
        } else if (type != null && Activity.class.isAssignableFrom(type)) {
            show(type.asSubclass(Activity.class), next);
        } else if (started.requestCode >= 0) {
            request = started;
            requester = stack.get(stack.size() - 1);
            requester.pause();
            System.out.println("(leaves the app for a result, request " + started.requestCode + ": " + next + "; ok or cancel)");
        } else if (Intent.ACTION_VIEW.equals(next.getAction()) && String.valueOf(next.getScheme()).startsWith("http")) {
            home();
            browse(next.getDataString());
        } else {
            System.out.println("(leaves the app: " + next + ")");
        }
    }

    /** The top activity is paused and stopped, as when the user leaves the app. */
    private void home() {
        if (background) {
            throw new IllegalStateException("the app is in the background");
        }
        background = true;
        stack.get(stack.size() - 1).pause().stop();
    }

    /** Opens the page in the browser: it is fetched and report prints it, or it says the page could not be reached. */
    private void browse(String address) throws Exception {
        // url is set only after the whole body has been read. On failure url is cleared, so report
        // prints no page.
        try (InputStream in = new URL(address).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            url = address;
        } catch (IOException e) {
            url = null;
            System.out.println("browser: could not reach " + address + " (" + e + ")");
        }
    }

    /** The page's links: text to address. */
    private Map<String, String> links() throws Exception {
        Map<String, String> links = new LinkedHashMap<>();
        Matcher link = Pattern.compile("(?s)<a\\s[^>]*href=\"([^\"]*)\"[^>]*>(.*?)</a>").matcher(url == null ? "" : page);
        while (link.find()) {
            links.put(link.group(2).trim(), new URL(new URL(url), link.group(1)).toString());
        }
        return links;
    }

    private void show(Class<? extends Activity> type, Intent intent) {
        // The current top is paused and stopped before the new activity is pushed. With
        // FLAG_ACTIVITY_CLEAR_TASK every activity below is finished, and each finishing one is
        // destroyed and removed. The loop iterates over a copy so it can remove entries.
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
            for (ActivityController<? extends Activity> below : new ArrayList<>(stack)) {
                if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && !below.get().isFinishing()) {
                    below.get().finish();
                }
                if (below.get().isFinishing()) {
                    stack.remove(below.destroy());
                }
            }
        }
        System.out.println("(opens " + type.getName() + ")");
        stack.add(Robolectric.buildActivity(type, intent).setup());
        // Idling runs the work posted during setup before the next step or check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog, when it is showing on the top activity. */
    private Dialog showingDialog() {
        // A dialog counts only if it is showing. Its context is unwrapped through ContextWrapper
        // layers until an Activity is reached, and a dialog owned by a lower activity yields null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Context owner = dialog == null || !dialog.isShowing() ? null : dialog.getContext();
        while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        return owner == top() ? dialog : null;
    }

    private static void click(View view) {
        // A disabled view is not clicked, and its id name is printed instead.
        if (view.isEnabled()) {
            view.performClick();
        } else {
            System.out.println("(" + idName(view) + " is disabled)");
        }
    }

    /** ID or ID#N: the (N-th) shown view with that id name, or else with that text (_ for spaces). */
    private static View find(View root, String target) {
        // Id matches win over text matches. tap:Sign_in taps the TextView reading "Sign in" only
        // when no shown view has the id name Sign_in. N is 1-based in depth-first order, so ID#2
        // is the second match.
        String[] idAndIndex = target.split("#");
        List<View> found = new ArrayList<>(), byText = new ArrayList<>();
        for (View view : shown(root, new ArrayList<>())) {
            if (idName(view).equals(idAndIndex[0])) {
                found.add(view);
            } else if (view instanceof TextView && ((TextView) view).getText().toString().equals(idAndIndex[0].replace('_', ' '))) {
                byText.add(view);
            }
        }
        found = found.isEmpty() ? byText : found;
        int n = idAndIndex.length > 1 ? Integer.parseInt(idAndIndex[1]) : 1;
        if (found.size() < n) {
            throw new IllegalArgumentException("no shown view " + target);
        }
        return found.get(n - 1);
    }

    private static List<View> shown(View view, List<View> into) {
        // Depth-first pre-order traversal. A view that is not shown has its children skipped,
        // since isShown needs every ancestor visible.
        if (view.isShown()) {
            into.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    private static String idName(View view) {
        // An id with no resource entry makes getResourceEntryName throw a RuntimeException, and
        // such a view is treated as having no name.
        try {
            return view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void report(String step) throws Exception {
        System.out.println("== after " + step);
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // toasts keeps its place across reports, so each toast is printed once. The text is read
        // from the shadow's text field.
        for (; toasts < shown.size(); toasts++) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(shown.get(toasts)), "text"));
        }
        if (stack.isEmpty()) {
            System.out.println("the app has closed");
            return;
        }
        Activity top = top();
        if (background) {
            System.out.println("the app is in the background (" + top.getClass().getName() + ")");
            if (url != null) {
                System.out.println("browser: " + url);
                // Anchor elements are removed first, so link text is listed only as [link:...]
                // entries. The rest is split at tags, and each non-blank piece is printed.
                for (String text : page.replaceAll("(?s)<a\\s.*?</a>", "").split("<[^>]*>")) {
                    if (!text.isBlank()) {
                        System.out.println("  \"" + text.trim() + "\"");
                    }
                }
                links().keySet().forEach(link -> System.out.println("  [link:" + link.replace(' ', '_') + "]"));
            }
            return;
        }
        System.out.println("activity: " + top.getClass().getName());
        printTexts(top.getWindow().getDecorView());
        Dialog dialog = showingDialog();
        if (dialog != null) {
            System.out.println("dialog: " + dialog.getClass().getName());
            printTexts(dialog.getWindow().getDecorView());
        }
        View decor = top.getWindow().getDecorView();
        // The decor view is drawn into a bitmap of its laid-out size. With a dialog showing, the
        // screen is dimmed with translucent black and the dialog window is drawn centered: a
        // 300x200 dialog on a 720x1280 screen is placed at (210, 540).
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        // %02d numbers the files 00, 01 and so on so they sort in step order; shot increments
        // after it is used.
        File png = new File(screens, String.format("%02d-%s.png", shot++, top.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getPath());
    }

    /** Shown texts, and the ids of shown clickable views, so steps can name them. */
    private static void printTexts(View root) {
        // Non-empty TextViews print their text plus their id if they have one. Other views print
        // only when they are clickable and have an id name.
        for (View view : shown(root, new ArrayList<>())) {
            String id = idName(view).isEmpty() ? "" : " [" + idName(view) + "]";
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                System.out.println("  \"" + ((TextView) view).getText() + "\"" + id);
            } else if (view.isClickable() && !id.isEmpty()) {
                System.out.println("  (clickable)" + id);
            }
        }
    }
}
