package com.solrivo.ontv.app;

import android.app.Application;

/**
 * An Application subclass that adds nothing to the framework defaults.
 */
public class MyApplication extends Application {
}
