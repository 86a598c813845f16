// Stand-in for Android-PickerView 4.x (com.bigkoo.pickerview): picks one entry in each of up to three linked lists.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

/**
 * Unlike the library, which draws its own wheel views, this stub uses Android NumberPickers,
 * labels each entry with String.valueOf even where the library would use an IPickerViewData item's
 * picker text, and has no setNPicker for lists that are not linked.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        setPicker(options1Items, options2Items, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
        if (wheel1 == null) {
            wheel1 = addWheel(options.cyclic1);
            wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillSecond(0, 0);
                }
            });
        }
        if (options2Items != null && wheel2 == null) {
            wheel2 = addWheel(options.cyclic2);
            wheel2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    fillThird(0);
                }
            });
        }
        if (options3Items != null && wheel3 == null) {
            wheel3 = addWheel(options.cyclic3);
        }
        fill(wheel1, options1Items, options.option1);
        fillSecond(options.option2, options.option3);
    }

    private void fillSecond(int selected2, int selected3) {
        if (wheel2 != null) {
            fill(wheel2, at(options2Items, wheel1.getValue()), selected2);
            fillThird(selected3);
        }
    }

    private void fillThird(int selected) {
        if (wheel3 != null) {
            fill(wheel3, at(at(options3Items, wheel1.getValue()), wheel2.getValue()), selected);
        }
    }

    private static <E> E at(List<E> list, int index) {
        return list != null && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    private static void fill(NumberPicker wheel, List<?> items, int selected) {
        int count = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(count, 1)];
        labels[0] = "";
        for (int i = 0; i < count; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
    }

    @Override
    protected void onSubmit(View submitButton) {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1 == null ? 0 : wheel1.getValue(),
                    wheel2 == null ? 0 : wheel2.getValue(), wheel3 == null ? 0 : wheel3.getValue(), submitButton);
        }
    }
}
