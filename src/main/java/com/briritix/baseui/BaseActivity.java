package com.briritix.baseui;

import android.app.Activity;

/**
 * The plain Activity that the app's screens extend; each subclass sets its own content and calls
 * the analytics itself.
 */
public class BaseActivity extends Activity {
}
