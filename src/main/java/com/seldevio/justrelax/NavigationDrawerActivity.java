/*
 * Main screen: a row of tab views above a container, where each tab click swaps in one of four
 * list fragments. The chosen index is kept in the static SettingsUtil.position. On create it is
 * reused only when the "Check" preference reads "one"; otherwise tab 0 opens. Analytics are
 * initialized before any tab is shown.
 */
package com.seldevio.justrelax;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

public class NavigationDrawerActivity extends AppCompatActivity {

    LinearLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        GoogleAnalyticHelper.initialize(getApplicationContext());

        tabs = (LinearLayout) findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // A final copy is needed because the anonymous listener captures it, while i keeps
            // changing.
            final int position = i;
            tabs.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(position);
                }
            });
        }

        // the players write "one" when they return here: open the tab they were started from
        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        showTab("one".equals(pref.getString("Check", null)) ? SettingsUtil.position : 0);
    }

    private void showTab(int position) {
        // Stored before the fragment is built so a later start of this activity can reopen the
        // same tab.
        SettingsUtil.position = position;
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new FragmentNaturalSounds();
                break;
            case 2:
                fragment = new FragmentPremiumTracks();
                break;
            case 3:
                fragment = new FragmentGuidedMeditation();
                break;
            // Covers 0 and any index outside 1 to 3, so those show the Relaxing Tracks list.
            default:
                fragment = new FragmentRelaxingTracks();
                break;
        }
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == position);
        }
        // Replace without a back stack removes and destroys the old fragment. The commit runs on a
        // later main-looper pass, which is why the tests idle after a click.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
