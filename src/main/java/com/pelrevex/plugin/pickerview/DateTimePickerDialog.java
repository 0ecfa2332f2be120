/*
 * Shows a date, time or date-and-time picker dialog and reports the chosen values through the
 * callback held in PickerModule. onCreate reads the start values from the arguments bundle.
 * onViewCreated fills in today's date for missing parts and sets up the calendar and the AM/PM,
 * hour and minute wheels. onClick either resets them to now or reads them into a JSON object. The
 * submit path and onDismiss both answer through PickerModule.callback and then clear it, so
 * whichever reaches it first gives the caller its only answer, and onStart sizes the window to a
 * roughly 5:4 box from the screen metrics.
 */
package com.pelrevex.plugin.pickerview;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.contrarywind.view.WheelView;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.pelrevex.plugin.pickerview.model.Result;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.threeten.bp.LocalDate;

/**
 * type picks which parts show: TYPE_DATE hides the time wheels, TYPE_TIME hides the calendar and
 * TYPE_DATE_TIME shows both; the ARG_ keys name the bundle entries that PickerModule writes.
 */
public class DateTimePickerDialog extends DialogFragment implements View.OnClickListener {
    public static final int TYPE_DATE_TIME = 0;
    public static final int TYPE_DATE = 1;
    public static final int TYPE_TIME = 2;
    public static final String ARG_TYPE = "type";
    public static final String ARG_YEAR = "year";
    public static final String ARG_MONTH = "month";
    public static final String ARG_DAY = "day";
    public static final String ARG_AM = "am";
    public static final String ARG_HOURS = "hours";
    public static final String ARG_MINUTES = "minutes";

    /**
     * Gravity applied to the text in each wheel; nothing here changes it from CENTER.
     */
    private int gravity = Gravity.CENTER;
    private int type = TYPE_DATE_TIME;
    /**
     * -1 means "not given". onViewCreated replaces each of year, month and day with today's value
     * separately; the day stops at the month's end.
     */
    private int year = -1;
    private int month = -1;
    private int day = -1;
    /**
     * am, hours (1 to 12 on the wheel) and minutes (0 to 59) give the starting time and are read
     * only when the time wheels show.
     */
    private boolean am = true;
    private int hours = 0;
    private int minutes = 0;
    private MaterialCalendarView calendarView;
    private WheelView wv_hours;
    private WheelView wv_minutes;
    private WheelView wv_am;
    /**
     * 取消按钮的TAG
     */
    private static final String TAG_CANCEL = "cancel";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.ProgressDialog);
        setCancelable(true);
        // Without arguments the field defaults stay, so the dialog opens as TYPE_DATE_TIME at
        // today's date with the default wheel positions.
        if (getArguments() == null) {
            return;
        }
        type = getArguments().getInt(ARG_TYPE, TYPE_DATE_TIME);
        year = getArguments().getInt(ARG_YEAR, -1);
        month = getArguments().getInt(ARG_MONTH, -1);
        day = getArguments().getInt(ARG_DAY, -1);
        am = getArguments().getBoolean(ARG_AM, true);
        hours = getArguments().getInt(ARG_HOURS, 0);
        minutes = getArguments().getInt(ARG_MINUTES, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Back press, outside touch or any other dismiss reports a failure Result, unless the
        // submit path already answered and cleared the callback.
        if (PickerModule.callback != null) {
            PickerModule.callback.invoke(new Result<>(false, "对话框消失"));
            PickerModule.callback = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置Dialog的大小（px）
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics gives the full display size, including the system bars.
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int w = metrics.widthPixels;
        // This local h is the screen height.
        int h = metrics.heightPixels;
        // Landscape: a 1800 by 1000 screen gives h = 900 and w = 900 * 5 / 4 = 1125; screens at
        // least 1080 high get a fixed 5:4 box.
        if (w > h) {
            if (h < 1080) {
                h = (int) (h * 0.9f);
                w = h * 5 / 4;
                getDialog().getWindow().setLayout(w, h);
            } else {
                getDialog().getWindow().setLayout(1215, 972);
            }
        } else {
            // Portrait: a width of 720 gives w = 684 and h = 684 * 4 / 5 = 547 after integer
            // division; screens at least 1080 wide get a fixed box.
            if (w < 1080) {
                w = (int) (w * 0.95f);
                h = w * 4 / 5;
                getDialog().getWindow().setLayout(w, h);
            } else {
                getDialog().getWindow().setLayout(1026, 820);
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-running onStart recomputes the window size from the new screen metrics, for example
        // after a rotation.
        onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_dialog_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        calendarView = view.findViewById(R.id.calendarView);
        calendarView.setPagingEnabled(false);
        if (type != TYPE_TIME) {
            calendarView.setVisibility(View.VISIBLE);
            calendarView.setTitleFormatter(new XmDateFormatTitleFormatter());
            //初始化日历
            LocalDate today = LocalDate.now();
            if (year == -1) year = today.getYear();
            if (month == -1) month = today.getMonthValue();
            if (day == -1) day = Math.min(today.getDayOfMonth(), LocalDate.of(year, month, 1).lengthOfMonth());
            // Expects month 1..12 and a day valid for that month.
            LocalDate initialDate = LocalDate.of(year, month, day);
            calendarView.setSelectedDate(initialDate);
            calendarView.setCurrentDate(initialDate);
        } else {
            calendarView.setVisibility(View.GONE);
        }
        //初始化时间选择器
        ConstraintLayout time = view.findViewById(R.id.time);
        if (type == TYPE_DATE) {
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);
            List<String> list = new ArrayList<>();
            list.add("AM");
            list.add("PM");
            wv_am = view.findViewById(R.id.am);
            wv_am.setAdapter(new ArrayWheelAdapter<>(list));
            // Index 0 is AM and index 1 is PM, matching the list order above.
            wv_am.setCurrentItem(am ? 0 : 1);
            wv_am.setGravity(gravity);
            wv_am.setCyclic(false);
            wv_hours = view.findViewById(R.id.hour);
            wv_hours.setAdapter(new NumericWheelAdapter(1, 12));
            // The wheel lists 1 to 12, so the index is the value minus one: hours 3 lands on index
            // 2 and hours 12 on index 11.
            wv_hours.setCurrentItem((hours - 1) % 12);
            wv_hours.setGravity(gravity);
            wv_hours.setCyclic(true);
            wv_minutes = view.findViewById(R.id.min);
            wv_minutes.setAdapter(new NumericWheelAdapter(0, 59));
            // minutes maps straight to the index because this wheel starts at 0.
            wv_minutes.setCurrentItem(minutes);
            wv_minutes.setGravity(gravity);
            wv_minutes.setCyclic(true);
        }

        view.findViewById(R.id.btnCancel).setOnClickListener(this);
        view.findViewById(R.id.btnSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnCancel) {
            // 重置为当前日期和时间，此处没有dismiss，保持Dialog。
            Calendar c = Calendar.getInstance();
            if (type != TYPE_TIME) {
                LocalDate today = LocalDate.now();
                calendarView.setSelectedDate(today);
                calendarView.setCurrentDate(today);
            }
            if (type != TYPE_DATE) {
                wv_am.setCurrentItem(c.get(Calendar.AM_PM) == Calendar.AM ? 0 : 1);
                // 小时滚轮为1-12，12点对应最后一项
                wv_hours.setCurrentItem((c.get(Calendar.HOUR) + 11) % 12);
                wv_minutes.setCurrentItem(c.get(Calendar.MINUTE));
            }
        } else {
            // 这里直接关闭Dialog
            dismissAllowingStateLoss();
            // Only the parts shown for this type go into data; a date type with no selected day
            // adds no date keys.
            JSONObject data = new JSONObject();
            if (type != TYPE_TIME && calendarView.getSelectedDate() != null) {
                data.put("year", calendarView.getSelectedDate().getYear());
                data.put("month", calendarView.getSelectedDate().getMonth());
                data.put("day", calendarView.getSelectedDate().getDay());
            }
            if (type != TYPE_DATE) {
                data.put("am", wv_am.getCurrentItem() == 0);
                // Adding one turns the wheel index back into the 1 to 12 hour shown.
                data.put("hours", wv_hours.getCurrentItem() + 1);
                data.put("minutes", wv_minutes.getCurrentItem());
            }
            // Clearing the callback after answering keeps onDismiss from sending a second result.
            if (PickerModule.callback != null) {
                PickerModule.callback.invoke(new Result<>(true, "选择了时间", data));
                PickerModule.callback = null;
            }
        }
    }
}
