/*
 * Test helper: show() puts a fragment into a plain FragmentActivity and runs the looper,
 * register() adds a screen to the shadow package manager so routes can resolve to it, and
 * row()/text() read RecyclerView rows.
 */
package com.drasavio.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

/**
 * A plain activity that hosts the pages under test (they have no screen of their own), and the
 * screens a test stands at a route.
 */
public class DHCC_PageHost {

    public final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    public <F extends Fragment> F show(F fragment) {
        // commitNow and then an idle run the pending work, so the fragment's view exists and its
        // first posted tasks have run before the test reads it.
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Lets the router find the screen (a test class with its own @Router path). */
    public void register(Class<?> screen) {
        ActivityInfo info = new ActivityInfo();
        info.name = screen.getName();
        info.packageName = activity.getPackageName();
        // Without this ActivityInfo, the router's intent for the test screen would not resolve in
        // the shadow package manager.
        shadowOf(activity.getPackageManager()).addOrUpdateActivity(info);
    }

    public static View row(RecyclerView list, int position) {
        // Scrolling and then idling gets the row laid out; a row that is off screen has no view
        // holder to return.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
