/*
 * Declares an Application subclass with no members, so all behavior is inherited unchanged.
 */
package com.beltenex.wbmdsimullytics.application;

import android.app.Application;

public class SimulLyticsApplication extends Application {
}
