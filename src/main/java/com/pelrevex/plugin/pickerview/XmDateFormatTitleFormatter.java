/*
 * Builds the calendar header title from a CalendarDay and styles the end of that text with a color
 * and a larger size.
 */
package com.pelrevex.plugin.pickerview;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import org.threeten.bp.format.DateTimeFormatter;

/**
 * Format a {@linkplain CalendarDay} in the MaterialCalendarView header
 */
public class XmDateFormatTitleFormatter implements TitleFormatter {

    /**
     * Pattern used to print the shown month; the default prints the year and month, each followed
     * by its Chinese label in parentheses.
     */
    private final DateTimeFormatter dateFormat;

    public XmDateFormatTitleFormatter() {
        this(DateTimeFormatter.ofPattern("yyyy (年) MM (月)"));
    }

    public XmDateFormatTitleFormatter(DateTimeFormatter dateFormat) {
        this.dateFormat = dateFormat;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        SpannableString string = new SpannableString(dateFormat.format(day.getDate()));
        // The last three characters, which are the month label (月) under the default pattern, get
        // a fixed color and 1.2 times the text size; a custom pattern needs at least three
        // characters of output for these offsets.
        string.setSpan(new ForegroundColorSpan(Color.parseColor("#ffaa00")), string.length() - 3, string.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        string.setSpan(new RelativeSizeSpan(1.2f), string.length() - 3, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }
}
