// Stand-in for AndroidPicker's OptionPicker (cn.qqtheme.framework, on no registry): a single-choice list
// in a dialog, repeating its entries when cyclic; a tap on an entry picks it.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class OptionPicker {
    private final Activity activity;
    private final List<String> items;
    private int textSize = 16, selectedIndex, colorFocus = Color.BLACK, colorNormal = Color.GRAY;
    private boolean cycleDisable;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, List<String> items) {
        this.activity = activity;
        this.items = items;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setTextColor(int textColorFocus, int textColorNormal) {
        colorFocus = textColorFocus;
        colorNormal = textColorNormal;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        // Unlike the library's wheel, which wraps around, cycling here is a list of 1000 copies,
        // and the selection starts in the middle copy so scrolling either way finds entries. For 3
        // items and selectedIndex 1 that start is 500 × 3 + 1 = 1501.
        final int n = items.size(), copies = cycleDisable ? 1 : 1000;
        ListView list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public int getCount() {
                return n * copies;
            }

            @Override
            public String getItem(int position) {
                return items.get(position % n);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextSize(textSize);
                view.setTextColor(position % n == selectedIndex ? colorFocus : colorNormal);
                return view;
            }
        });
        list.setSelection(copies / 2 * n + selectedIndex);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                selectedIndex = position % n;
                if (listener != null) {
                    listener.onOptionPicked(selectedIndex, items.get(selectedIndex));
                }
            }
        });
        dialog.setContentView(list);
        dialog.show();
    }

    public abstract static class OnOptionPickListener {
        public abstract void onOptionPicked(int index, String item);
    }
}
