/*
 * Drives PickerModule.showDialog under Robolectric as the uni-app host would. Each test builds a
 * FragmentActivity, gives the module a UniSDKInstance over it, and passes fastjson-parsed params
 * with a callback that appends every Result to results. It then drains the main looper and takes
 * the latest dialog. Tests tap buttons by id and check visibility, whether the dialog stays open,
 * and that exactly one Result arrives. The last two check window sizes against screen qualifiers
 * and the spans on the month title.
 */
package com.pelrevex.plugin.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelrevex.plugin.pickerview.model.Result;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class PickerModuleTest {
    private final List<Result<?>> results = new ArrayList<>();
    /**
     * These are params without their opening brace: "{type:0," + PRESET gives the request, and "{"
     * + PRESET gives the answer expected back, which has no type key. The date is a leap day, so
     * day 29 of month 2 coming back shows the preset was kept.
     */
    private static final String PRESET = "year:2024,month:2,day:29,am:false,hours:12,minutes:5}";
    private FragmentActivity activity;

    /**
     * Starts a fresh activity on every call and keeps it for the configuration test; returns null
     * when the call opened no dialog.
     */
    private Dialog show(String params) {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PickerModule module = new PickerModule();
        module.mUniSDKInstance = new UniSDKInstance(activity);
        module.showDialog(JSON.parseObject(params), result -> results.add((Result<?>) result));
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Requires exactly one Result. Data is compared as a parsed JSONObject, so key order and
     * quoting in the expected text do not matter; null expects no data.
     */
    private void assertAnswer(boolean success, String message, String data) {
        assertEquals(1, results.size());
        assertEquals(success, results.get(0).success);
        assertEquals(message, results.get(0).message);
        assertEquals(data == null ? null : JSON.parseObject(data), results.get(0).data);
    }

    @Test
    public void submitAnswersEveryPresetParam() {
        Dialog dialog = show("{type:0," + PRESET);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.calendarView).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.time).getVisibility());
        tap(dialog, R.id.btnSubmit);
        assertFalse(dialog.isShowing());
        // Once only: the dismissal that follows the submit answers nothing.
        assertAnswer(true, "选择了时间", "{" + PRESET);
    }

    @Test
    public void timeOnlyAnswersNoDateAndMissingHoursAreTwelve() {
        // The request has no hours key, so the answer fills in 12; with type 2 the answer carries
        // no year, month or day.
        Dialog dialog = show("{type:2,am:true,minutes:30}");
        assertEquals(View.GONE, dialog.findViewById(R.id.calendarView).getVisibility());
        tap(dialog, R.id.btnSubmit);
        assertAnswer(true, "选择了时间", "{am:true,hours:12,minutes:30}");
    }

    @Test
    public void dateOnlyAnswersTodayForMissingDate() {
        Dialog dialog = show("{type:1}");
        assertEquals(View.GONE, dialog.findViewById(R.id.time).getVisibility());
        tap(dialog, R.id.btnSubmit);
        LocalDate today = LocalDate.now();
        assertAnswer(true, "选择了时间", "{year:" + today.getYear() + ",month:" + today.getMonthValue()
                + ",day:" + today.getDayOfMonth() + "}");
    }

    /**
     * Instruments threetenbp so that its reads of the system clock go through Robolectric's clock,
     * which the test sets below.
     */
    @Test
    @Config(instrumentedPackages = "org.threeten.bp")
    public void missingDayIsCappedAtTheGivenMonthsEnd() {
        // Today becomes 31 January 2025. The request gives month 2 but no day, and 31 is past
        // February's end, so the answer must be 28.
        SystemClock.setCurrentTimeMillis(1738324800000L); // 2025-01-31 12:00 UTC
        tap(show("{type:1,month:2}"), R.id.btnSubmit);
        assertAnswer(true, "选择了时间", "{year:2025,month:2,day:28}");
    }

    @Test
    public void emptyOrNullParamsAnswerAnErrorAndOpenNothing() {
        // Both {} and a null params object answer the same error and open no dialog.
        assertNull(show("{}"));
        assertAnswer(false, "JSON参数不能为空", null);
        results.clear();
        assertNull(show(null));
        assertAnswer(false, "JSON参数不能为空", null);
        // With no instance set and a null callback, the call must return without opening a dialog
        // or throwing.
        new PickerModule().showDialog(JSON.parseObject("{type:0}"), null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Builds the answer expected for this moment on a 12-hour clock. Calendar.HOUR gives 0 at noon
     * and midnight, which becomes 12: 00:07 gives am:true,hours:12,minutes:7, and 13:05 gives
     * am:false,hours:1,minutes:5.
     */
    private static JSONObject now() {
        LocalDate today = LocalDate.now();
        Calendar now = Calendar.getInstance();
        return JSON.parseObject("{year:" + today.getYear() + ",month:" + today.getMonthValue()
                + ",day:" + today.getDayOfMonth() + ",am:" + (now.get(Calendar.AM_PM) == Calendar.AM)
                + ",hours:" + (now.get(Calendar.HOUR) == 0 ? 12 : now.get(Calendar.HOUR))
                + ",minutes:" + now.get(Calendar.MINUTE) + "}");
    }

    @Test
    public void cancelResetsToNowAndKeepsTheDialogOpen() {
        Dialog dialog = show("{type:0," + PRESET);
        JSONObject before = now();
        tap(dialog, R.id.btnCancel);
        // Cancel neither closes the dialog nor answers. Only the later submit answers, and it
        // carries the reset values instead of PRESET.
        assertTrue(dialog.isShowing());
        assertTrue(results.isEmpty());
        tap(dialog, R.id.btnSubmit);
        // The clock may pass a minute between the tap and the check.
        Object answered = results.get(0).data;
        assertTrue(answered.toString(), answered.equals(before) || answered.equals(now()));
    }

    @Test
    public void dismissalAnswersOnce() {
        Dialog dialog = show("{type:0}");
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertAnswer(false, "对话框消失", null);
    }

    @Test
    public void windowIsSizedFromTheRealScreenOnStartAndOnConfigurationChange() {
        Dialog dialog = show("{type:0}");
        // Each qualifier sets the screen size and orientation; every expected width and height
        // pair keeps a ratio near 5:4.
        String[] qualifiers = {"w320dp-h470dp-port", "w470dp-h320dp-land", "w1200dp-h1920dp-port", "w1920dp-h1200dp-land"};
        int[][] sizes = {{304, 243}, {360, 288}, {1026, 820}, {1215, 972}};
        for (int i = 0; i < qualifiers.length; i++) {
            RuntimeEnvironment.setQualifiers(qualifiers[i]);
            activity.onConfigurationChanged(activity.getResources().getConfiguration());
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            assertEquals(qualifiers[i], sizes[i][0], attributes.width);
            assertEquals(qualifiers[i], sizes[i][1], attributes.height);
        }
    }

    @Test
    public void titleMarksItsLastThreeCharacters() {
        // The default gives "2024 (年) 02 (月)" and marks "(月)", while the US pattern gives "Feb
        // 2024" and marks "024". So the mark counts characters, not fields.
        CalendarDay day = CalendarDay.from(LocalDate.of(2024, 2, 10));
        assertMarked("2024 (年) 02 (月)", new XmDateFormatTitleFormatter().format(day));
        assertMarked("Feb 2024", new XmDateFormatTitleFormatter(DateTimeFormatter.ofPattern("MMM yyyy", Locale.US)).format(day));
    }

    private static void assertMarked(String expected, CharSequence title) {
        Spanned spanned = (Spanned) title;
        assertEquals(expected, title.toString());
        ForegroundColorSpan colour = spanned.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        RelativeSizeSpan size = spanned.getSpans(0, title.length(), RelativeSizeSpan.class)[0];
        assertEquals(0xffffaa00, colour.getForegroundColor());
        assertEquals(1.2f, size.getSizeChange(), 0);
        for (Object span : new Object[] {colour, size}) {
            assertEquals(title.length() - 3, spanned.getSpanStart(span));
            assertEquals(title.length(), spanned.getSpanEnd(span));
        }
    }
}
