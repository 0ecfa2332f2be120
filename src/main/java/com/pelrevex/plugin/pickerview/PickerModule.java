/*
 * Exposes showDialog to uni-app JavaScript. It copies the supported keys from the JSON params into
 * an arguments bundle and opens DateTimePickerDialog with them. The JS callback is parked in the
 * static callback field, where the dialog reads it to send its single result and then clears it.
 */
package com.pelrevex.plugin.pickerview;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.pelrevex.plugin.pickerview.model.Result;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class PickerModule extends UniModule {
    /**
     * Holds at most one pending callback; a second showDialog call replaces the stored one.
     */
    public static UniJSCallback callback = null;

    @UniJSMethod()
    public void showDialog(JSONObject params, UniJSCallback cb) {
        // With no callback there is nowhere to report, so the call returns without showing
        // anything.
        if (cb == null) return;
        if (params == null || params.isEmpty()) {
            cb.invoke(new Result<>(false, "JSON参数不能为空"));
            return;
        }
        // Only keys present in params are copied, so absent ones fall back to the dialog's
        // defaults; getIntValue and getBooleanValue convert the JSON values.
        Bundle bundle = new Bundle();
        if (params.containsKey("type")) {
            bundle.putInt(DateTimePickerDialog.ARG_TYPE, params.getIntValue("type"));
        }
        if (params.containsKey("year")) {
            bundle.putInt(DateTimePickerDialog.ARG_YEAR, params.getIntValue("year"));
        }
        if (params.containsKey("month")) {
            bundle.putInt(DateTimePickerDialog.ARG_MONTH, params.getIntValue("month"));
        }
        if (params.containsKey("day")) {
            bundle.putInt(DateTimePickerDialog.ARG_DAY, params.getIntValue("day"));
        }
        if (params.containsKey("am")) {
            bundle.putBoolean(DateTimePickerDialog.ARG_AM, params.getBooleanValue("am"));
        }
        if (params.containsKey("hours")) {
            bundle.putInt(DateTimePickerDialog.ARG_HOURS, params.getIntValue("hours"));
        }
        if (params.containsKey("minutes")) {
            bundle.putInt(DateTimePickerDialog.ARG_MINUTES, params.getIntValue("minutes"));
        }
        // The callback is stored before showing so the dialog can find it when it submits or
        // dismisses.
        callback = cb;
        DateTimePickerDialog dialog = new DateTimePickerDialog();
        dialog.setArguments(bundle);
        // DateTimePickerDialog extends the platform DialogFragment, so it is shown through the
        // activity's platform fragment manager rather than the support one; the cast needs the
        // instance context to be a FragmentActivity.
        dialog.show(((FragmentActivity) mUniSDKInstance.getContext()).getFragmentManager(), "DateTimePickerDialog");
    }
}
