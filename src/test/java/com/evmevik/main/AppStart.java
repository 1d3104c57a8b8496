/*
 * Walks a first launch under Robolectric and prints the visible text of each screen it reaches. It
 * resets the server with is_read cleared, builds WelcomeActivity and lets a simulated second pass
 * so its started screen can be read. If that screen holds the intro view pager, it pages through
 * every intro page, taps the last page's start button and opens whatever that starts. It then
 * waits for the home's near-driver label to be filled from the server. print and collect turn each
 * view tree into indented lines.
 */
package com.evmevik.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmevik.main.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command: opens the launcher activity with the server stand-in running, follows
 * the screens a first-time user taps through to the home screen, and prints what each one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void tour() throws Exception {
        // locatedHome in AppTestSupport sets is_read true before the same welcome start, so
        // removing it here is what makes this launch differ from that later start.
        AppTestSupport.freshServer().remove("is_read");
        Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        print(screen);
        // One simulated second lets delayed main-looper work run, so getNextStartedActivity can
        // return the intent the welcome screen started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = open(next);
        android.support.v4.view.ViewPager pages = (android.support.v4.view.ViewPager) screen.findViewById(R.id.welcome_view_pager);
        // A null pager means the started screen has no intro pages, and it is taken as the home as
        // it stands.
        if (pages != null) {
            for (int i = 0; i < pages.getAdapter().getCount(); i++) {
                pages.setCurrentItem(i, false);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                System.out.println("-- intro page " + (i + 1));
                StringBuilder text = new StringBuilder();
                // The child index picks the last child, or the one before it once i > 0 and more
                // than one child exists; with 3 children and i = 1 that is 3 - 1 - 1 = 1.
                collect(pages.getChildAt(pages.getChildCount() - 1 - (pages.getChildCount() > 1 && i > 0 ? 1 : 0)), text);
                System.out.print(text);
            }
            screen.findViewById(R.id.page4_start_button).performClick();
            screen = open(shadowOf(screen).getNextStartedActivity());
        }
        final Activity home = screen;
        // waitUntil runs the looper for up to ten seconds until the label starts with 附近, which
        // happens only after the home's request has answered.
        AppTestSupport.waitUntil(() -> ((TextView) home.findViewById(R.id.tv_near_driver)).getText().toString().startsWith("附近"));
        print(home);
    }

    /**
     * The class is resolved from the intent's component name, so the screen is built as whatever
     * type the app chose, and it gets that intent's extras.
     */
    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        StringBuilder text = new StringBuilder();
        collect(activity.getWindow().getDecorView(), text);
        System.out.println(text);
    }

    /**
     * A view that is not VISIBLE is skipped with its whole subtree. Buttons and edit fields are
     * TextViews too, so their non-empty text is printed as well.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
