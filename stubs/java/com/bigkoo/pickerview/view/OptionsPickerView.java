package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

/**
 * Stands for Android-PickerView 4.x's OptionsPickerView (replacement, not the library), for one
 * list: its items on the first wheel (options1), the other two wheels hidden. returnData gives the
 * index the wheel shows.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView options1;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        String[] labels = options.labels;
        options1 = wheel(R.id.options1, labels.length > 0 ? labels[0] : null);
        wheel(R.id.options2, null).setVisibility(View.GONE);
        wheel(R.id.options3, null).setVisibility(View.GONE);
    }

    public void setPicker(List<T> items) {
        options1.setAdapter(new ArrayWheelAdapter<>(items));
        options1.setCurrentItem(options.option1);
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(options1.getCurrentItem(), 0, 0, null);
        }
    }
}
