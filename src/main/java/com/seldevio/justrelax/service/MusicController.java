/*
 * A platform MediaController with no added behaviour, built from a context.
 */
package com.seldevio.justrelax.service;

import android.content.Context;
import android.widget.MediaController;

public class MusicController extends MediaController {

    public MusicController(Context context) {
        super(context);
    }
}
