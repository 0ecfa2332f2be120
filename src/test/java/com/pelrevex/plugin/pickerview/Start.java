/*
 * Plays the host once from the command line. It opens the picker with the params in -Dparams and
 * prints every Result as JSON. It then works through the comma-separated names in -Dtap, pressing
 * back for "back" and clicking the view with that id otherwise, idling the main looper after each.
 */
package com.pelrevex.plugin.pickerview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;

import io.dcloud.feature.uniapp.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start (README.md): plays the host's part, calls showDialog with -Dparams, taps the views
 * named in -Dtap ("back" presses back) and prints each Result as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PickerModule module = new PickerModule();
        module.mUniSDKInstance = new UniSDKInstance(activity);
        module.showDialog(JSON.parseObject(System.getProperty("params", "{\"type\":0}")),
                result -> System.out.println(JSON.toJSONString(result)));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The default is one submit. The loop stops once no dialog is showing, so names listed
        // after a closing tap are skipped.
        for (String tap : System.getProperty("tap", "btnSubmit").split(",")) {
            if (dialog == null || !dialog.isShowing()) {
                break;
            }
            if (tap.equals("back")) {
                dialog.onBackPressed();
            } else {
                // getIdentifier looks the name up in the activity's package, so -Dtap takes R.id
                // names such as btnCancel.
                dialog.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
