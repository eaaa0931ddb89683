package com.solrivo.ontv.app;

import com.a1.market.application.CrashApplication;

/**
 * An Application subclass that adds nothing to CrashApplication and App, whose start-up both run.
 */
public class MyApplication extends CrashApplication {
}
