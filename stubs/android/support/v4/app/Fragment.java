// Stand-in for the support library's Fragment (support-v4 is served by no registry here):
// the platform Fragment, hosted with the activity's getFragmentManager().
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
