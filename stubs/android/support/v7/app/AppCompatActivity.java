// Stand-in for the support library's AppCompatActivity (appcompat-v7 is served by no registry here):
// the platform Activity, which gives every member the app calls, and the support fragment manager.
package android.support.v7.app;

import android.app.Activity;
import android.app.FragmentManager;

public class AppCompatActivity extends Activity {

    // the support fragments stand in as platform fragments, so the platform's manager holds them
    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
