// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): picks a date and time within a range.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    /** Calendar fields of the year, month, day, hour, minute and second columns. */
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private final Calendar chosen;
    private final Calendar start;
    private final Calendar end;
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? options.startDate : yearStart(1900);
        // Without start and end dates the library's years run from 1900 to 2100; here the end is 1
        // January 2101, so the year wheel reaches 2101, where only that one instant can be picked.
        end = options.endDate != null ? options.endDate : yearStart(2101);
        chosen = Calendar.getInstance();
        if (options.date != null) {
            chosen.setTimeInMillis(options.date.getTimeInMillis());
        }
        clamp();
        for (int i = 0; i < FIELDS.length; i++) {
            if (i < options.type.length && options.type[i]) {
                final int field = FIELDS[i];
                wheels[i] = addWheel(options.cyclic);
                wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        set(field, newVal);
                    }
                });
            }
        }
        refresh();
    }

    private static Calendar yearStart(int year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, Calendar.JANUARY, 1);
        return c;
    }

    private void set(int field, int wheelValue) {
        int value = field == Calendar.MONTH ? wheelValue - 1 : wheelValue;
        if (field == Calendar.YEAR || field == Calendar.MONTH) {
            // keep the day inside the new month, e.g. 31 March -> 30 April
            int day = chosen.get(Calendar.DAY_OF_MONTH);
            chosen.set(Calendar.DAY_OF_MONTH, 1);
            chosen.set(field, value);
            chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            chosen.set(field, value);
        }
        clamp();
        refresh();
    }

    private void clamp() {
        if (chosen.before(start)) {
            chosen.setTimeInMillis(start.getTimeInMillis());
        } else if (chosen.after(end)) {
            chosen.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void refresh() {
        for (int i = 0; i < FIELDS.length; i++) {
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int field = FIELDS[i];
            int shift = field == Calendar.MONTH ? 1 : 0;
            int min = field == Calendar.YEAR ? start.get(Calendar.YEAR) : chosen.getActualMinimum(field) + shift;
            int max = field == Calendar.YEAR ? end.get(Calendar.YEAR) : chosen.getActualMaximum(field) + shift;
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
            wheel.setValue(chosen.get(field) + shift);
        }
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (options.timeSelectListener != null) {
            // The library parses the wheels' text into a Date to whole seconds, while this stub
            // hands back the chosen time with its milliseconds kept.
            options.timeSelectListener.onTimeSelect(chosen.getTime(), submitButton);
        }
    }
}
