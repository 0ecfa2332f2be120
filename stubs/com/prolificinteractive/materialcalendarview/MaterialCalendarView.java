// Stand-in for material-calendarview 2.x (not served): the current date's month under a title made
// by the title formatter, its days in a 7-column grid from Sunday, the selected day marked; a tap
// on a day selects it. It shows one month and never pages to another.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.TextStyle;

import java.util.Locale;

public class MaterialCalendarView extends LinearLayout {
    private TitleFormatter titleFormatter;
    private CalendarDay currentDate;
    private CalendarDay selectedDate;
    private LinearLayout row;
    private int cells;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Paging is always off in this stand-in, the only way its caller uses it. */
    public void setPagingEnabled(boolean pagingEnabled) {
    }

    public void setTitleFormatter(TitleFormatter titleFormatter) {
        this.titleFormatter = titleFormatter;
        render();
    }

    public void setSelectedDate(LocalDate date) {
        selectedDate = CalendarDay.from(date);
        render();
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public void setCurrentDate(LocalDate date) {
        currentDate = CalendarDay.from(date);
        render();
    }

    private void render() {
        removeAllViews();
        if (currentDate == null) {
            return;
        }
        TextView title = new TextView(getContext());
        title.setText(titleFormatter.format(currentDate));
        title.setGravity(Gravity.CENTER);
        addView(title);
        cells = 0;
        for (int i = 0; i < 7; i++) {
            addCell(DayOfWeek.SUNDAY.plus(i).getDisplayName(TextStyle.NARROW, Locale.getDefault()), null);
        }
        LocalDate first = currentDate.getDate().withDayOfMonth(1);
        for (int i = first.getDayOfWeek().getValue() % 7; i > 0; i--) {
            addCell("", null);
        }
        for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
            addCell(String.valueOf(day.getDayOfMonth()), day);
        }
    }

    private void addCell(String text, LocalDate day) {
        if (cells++ % 7 == 0) {
            row = new LinearLayout(getContext());
            row.setWeightSum(7);
            addView(row);
        }
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        if (day != null) {
            cell.setOnClickListener(v -> setSelectedDate(day));
            if (selectedDate != null && day.equals(selectedDate.getDate())) {
                cell.setBackgroundColor(Color.rgb(0x3f, 0x51, 0xb5));
                cell.setTextColor(Color.WHITE);
            }
        }
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }
}
