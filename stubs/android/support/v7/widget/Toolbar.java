// Stand-in for the support library's Toolbar (appcompat-v7 is served by no registry here):
// the app only declares a field of this type.
package android.support.v7.widget;

public class Toolbar {
}
