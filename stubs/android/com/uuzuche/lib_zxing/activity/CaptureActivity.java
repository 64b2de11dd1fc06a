// Stand-in for the zxing scanner's CaptureActivity (com.uuzuche.lib_zxing, a camera device): it shows
// no camera; the scan's answer (extras result_type, result_string) reaches the caller as the activity result.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
