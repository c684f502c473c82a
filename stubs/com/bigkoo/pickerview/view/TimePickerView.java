// Stand-in for Android-PickerView's TimePickerView: a bottom panel over the decor view with one
// WheelView per shown field (year, month, day, hour, minute, second), kept within the date range.
// The wheels go into the view with id "timepicker" of the custom layout, or at its end.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final FrameLayout root;
    private final WheelView[] wheels = new WheelView[6];
    private final List<List<Integer>> values = new ArrayList<>();
    private final Calendar start;
    private final Calendar end;
    private Calendar current;

    public TimePickerView(TimePickerBuilder options) {
        this.options = options;
        start = options.startDate != null ? options.startDate : year(1900, 0);
        end = options.endDate != null ? options.endDate : year(2100, 11);
        root = new FrameLayout(options.context);
        root.setBackgroundColor(0x60000000);
        root.setClickable(true);
        root.setOnClickListener(v -> dismiss());
        // Without layoutRes this stub adds a bare LinearLayout with no confirm or cancel button,
        // whereas the library inflates its own layout with both; here a custom layout has to call
        // returnData itself.
        View content = options.layoutRes != 0
                ? LayoutInflater.from(options.context).inflate(options.layoutRes, root, false)
                : new LinearLayout(options.context);
        content.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(content, lp);
        int id = options.context.getResources().getIdentifier("timepicker", "id", options.context.getPackageName());
        View slot = id != 0 ? content.findViewById(id) : null;
        ViewGroup container = slot instanceof ViewGroup ? (ViewGroup) slot : (ViewGroup) content;
        if (container instanceof LinearLayout && container != slot) {
            LinearLayout row = new LinearLayout(options.context);
            container.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container = row;
        }
        Calendar date = options.date != null ? options.date : Calendar.getInstance();
        for (int i = 0; i < 6; i++) {
            values.add(new ArrayList<>());
            if (!options.type[i]) {
                continue;
            }
            WheelView wheel = new WheelView(options.context);
            wheel.setCyclic(false);
            wheel.setTextSize(options.textSizeContent);
            wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
            wheel.setTextXOffset(options.textXOffsets[i]);
            wheel.setLabel(options.labels[i]);
            wheel.isCenterLabel(options.centerLabel);
            wheel.setDividerColor(options.dividerColor);
            wheel.setOnItemSelectedListener(index -> update(null));
            container.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            wheels[i] = wheel;
        }
        update(date);
        if (options.customListener != null) {
            options.customListener.customLayout(content);
        }
    }

    public void show() {
        if (root.getParent() != null) {
            return;
        }
        ViewGroup decor = options.decorView != null ? options.decorView
                : ((Activity) options.context).findViewById(android.R.id.content);
        decor.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Removes the panel at once; the library plays its exit animation first.
     */
    public void dismiss() {
        if (root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
    }

    /** Hands the picked date to the OnTimeSelectListener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            // The View argument is always null here; the library passes the view that was clicked.
            options.timeSelectListener.onTimeSelect(current.getTime(), null);
        }
    }

    /**
     * Fills each wheel with the values its field can take after the fields before it, and turns it
     * to the wanted value (the wheels' own values when wanted is null), the nearest one in range.
     */
    private void update(Calendar wanted) {
        Calendar date = Calendar.getInstance();
        date.clear();
        for (int i = 0; i < 6; i++) {
            List<Integer> list = values.get(i);
            int want = wanted != null ? wanted.get(FIELDS[i])
                    : wheels[i] != null && !list.isEmpty() ? list.get(wheels[i].getCurrentItem()) : Integer.MIN_VALUE;
            fill(i, date);
            int index = list.indexOf(want);
            if (index < 0) {
                index = want < list.get(0) ? 0 : list.size() - 1;
            }
            if (wheels[i] != null) {
                List<Integer> shown = new ArrayList<>();
                for (int value : list) {
                    shown.add(FIELDS[i] == Calendar.MONTH ? value + 1 : value);
                }
                wheels[i].setAdapter(new ArrayWheelAdapter<>(shown));
                wheels[i].setCurrentItem(index);
            }
            date.set(FIELDS[i], list.get(index));
        }
        current = date;
    }

    /** The values field i can take, given the fields before it in date. */
    private void fill(int i, Calendar date) {
        int min = date.getActualMinimum(FIELDS[i]);
        int max = date.getActualMaximum(FIELDS[i]);
        if (samePrefix(date, start, i)) {
            min = Math.max(min, start.get(FIELDS[i]));
        }
        if (samePrefix(date, end, i)) {
            max = Math.min(max, end.get(FIELDS[i]));
        }
        List<Integer> list = values.get(i);
        list.clear();
        for (int v = min; v <= max; v++) {
            list.add(v);
        }
    }

    private static boolean samePrefix(Calendar a, Calendar b, int fields) {
        for (int f = 0; f < fields; f++) {
            if (a.get(FIELDS[f]) != b.get(FIELDS[f])) {
                return false;
            }
        }
        return true;
    }

    private static Calendar year(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1, 0, 0, 0);
        return calendar;
    }
}
