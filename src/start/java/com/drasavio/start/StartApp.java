/*
 * Runs the app inside Robolectric as a test. start picks the screen from system properties, builds
 * and resumes its activity, adds a fragment when one is named, then idles the main looper for the
 * settle time. After that it prints the visible non-empty texts and any next started activity, and
 * draws the decor view into a PNG; newFragment and printTexts are its helpers.
 */
package com.drasavio.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.didi.drouter.api.DRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * The start command: runs the app in Robolectric, its host here. The application (with the
 * backend stand-in) starts, then the launcher, or the screen that -Dstart.page names (a router
 * path such as /android/ElamaPage, or an activity class) with the -Dstart.extras given
 * (key=value;key=value), or the fragment class it names, made by its static newInstance from the
 * -Dstart.args values (a,b,...) and shown in a plain activity. After it settles, the texts on screen are printed and the window is
 * written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty start.page opens the launcher activity. A leading slash marks a router path;
        // anything else must be a loadable class name, or Class.forName throws.
        String page = System.getProperty("start.page", "");
        Intent intent;
        Fragment fragment = null;
        if (page.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else if (page.startsWith("/")) {
            DRouter.build(page).start(app);
            // Robolectric records the router's startActivity instead of launching it, so the
            // intent is read back from the application's shadow; it is null if the router started
            // nothing.
            intent = shadowOf(app).getNextStartedActivity();
        } else if (Fragment.class.isAssignableFrom(Class.forName(page))) {
            fragment = newFragment(Class.forName(page), System.getProperty("start.args", ""));
            // The fragment is hosted in a bare AppCompatActivity and added only after that
            // activity is set up.
            intent = new Intent(app, AppCompatActivity.class);
        } else {
            intent = new Intent(app, Class.forName(page));
        }
        if (intent == null) {
            throw new IllegalArgumentException("no screen for '" + page + "'");
        }
        // Each pair is split at its first '=': "a=1;b=x=y" gives a as "1" and b as "x=y". Pairs
        // with no '=' or an empty key are skipped, so an empty property adds nothing, and every
        // value goes in as a String.
        for (String pair : System.getProperty("start.extras", "").split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        // The activity class comes from the intent's component, so the intent must carry an
        // explicit component.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        if (fragment != null) {
            ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }

        // start.settle is wall-clock time, 3000 ms by default. Idling every 50 ms gives about 60
        // rounds of main-looper work, covering posted tasks and timers.
        long end = System.currentTimeMillis() + Long.getLong("start.settle", 3000);
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        System.out.println("== screen: " + (fragment != null ? page : cls.getName()) + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("== started next: " + next.getComponent());
        }
        // A view that was never laid out has size 0; a minimum of 1 by 1 keeps createBitmap from
        // rejecting it.
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== window: " + png.getAbsolutePath() + " (" + w + "x" + h + ")");
    }

    /** The fragment's static newInstance with as many parameters as values, each value as its parameter's type. */
    private static Fragment newFragment(Class<?> cls, String args) throws Exception {
        // A limit of -1 keeps trailing empty values, so "7,," gives three values: "7", "" and "".
        // An empty property gives none, which selects a newInstance with no parameters.
        String[] values = args.isEmpty() ? new String[0] : args.split(",", -1);
        for (Method method : cls.getMethods()) {
            // The first public static newInstance with the right parameter count is used, whatever
            // its parameter types are.
            if (method.getName().equals("newInstance") && Modifier.isStatic(method.getModifiers()) && method.getParameterCount() == values.length) {
                Class<?>[] types = method.getParameterTypes();
                Object[] params = new Object[values.length];
                for (int i = 0; i < values.length; i++) {
                    // Only int and boolean are converted: "true" in any letter case is true and
                    // anything else false, and a non-number for an int throws. Every other type
                    // gets the raw String, so invoke fails for a parameter that a String doesn't
                    // fit.
                    params[i] = types[i] == int.class ? Integer.valueOf(values[i]) : types[i] == boolean.class ? Boolean.valueOf(values[i]) : values[i];
                }
                return (Fragment) method.invoke(null, params);
            }
        }
        throw new IllegalArgumentException("no newInstance with " + values.length + " values in " + cls.getName());
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
