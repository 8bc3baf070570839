/*
 * Builds and resumes the main activity, then runs pending main-looper work. Next it prints the app
 * name and each tab, with the selected one in brackets. Last it prints the text reached inside the
 * fragment container by a depth-first walk of its views.
 */
package com.seldevio.justrelax;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.seldevio.justrelax.model.AudioTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

// Starts Just Relax on Robolectric, its host here, as Android starts the launcher, and prints the main screen.
// It plays the device's part only: what the media is, and where the audio server is (this machine).
// Run: mvn -B test -Dtest=AppStart
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        // Set before any screen builds a track URL from it, so every track URL points at the local
        // machine.
        AudioTable.BASEURL_PROVERB_AUDIO = "http://127.0.0.1/TheGathering/public/proverb/audio/";
        // Every data source reports a 60000 ms track with no preparation delay, so players prepare
        // at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));

        NavigationDrawerActivity activity = Robolectric.buildActivity(NavigationDrawerActivity.class).setup().get();
        // The tab's fragment transaction is queued on the main looper; without this the container
        // could still be empty.
        shadowOf(activity.getMainLooper()).idle();

        System.out.println("== " + activity.getString(R.string.app_name) + " ==");
        ViewGroup tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            // Example: the selected first tab prints as "[Relaxing Tracks]", the others as "
            // Natural Sounds ".
            System.out.println((tab.isSelected() ? "[" : " ") + ((TextView) tab).getText() + (tab.isSelected() ? "]" : " "));
        }
        System.out.println("--");
        print(activity.findViewById(R.id.container));
    }

    private static void print(View view) {
        // Checked before ViewGroup because an AdapterView is one. Each adapter item prints through
        // toString, including rows that are not laid out.
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                System.out.println("  " + adapter.getItem(i));
            }
        } else if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            // Other groups are walked in child order; views of any other kind print nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
