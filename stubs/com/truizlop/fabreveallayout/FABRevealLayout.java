// Stand-in for FABRevealLayout (com.truizlop:fabreveallayout is served by no registry here):
// the app only declares fields of this type.
package com.truizlop.fabreveallayout;

public class FABRevealLayout {
}
