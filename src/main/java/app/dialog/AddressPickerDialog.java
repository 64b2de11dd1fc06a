/*
 * Reads the whole region file into memory, parses it into Province objects and shows three
 * NumberPicker columns in an AlertDialog. province() and city() read the pickers' current values,
 * so the city column always lists the selected province's cities and the county column the
 * selected city's counties. Change listeners refill the lower columns when a higher one moves. The
 * setters must be called before execute, which reads hideProvince, hideCounty and the callback.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;

import com.valtavex.seller.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.util.JsonParser;
import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Loads the regions from assets/city.json (provinces with "cities", cities with "counties", each
 * named by "areaName") and lets the user pick province, city and county.
 */
public class AddressPickerDialog {
    /**
     * On a load failure only onAddressInitFailed runs. Otherwise onAddressPicked runs when OK is
     * tapped, and Cancel calls neither.
     */
    public interface AddressPickerListener {
        void onAddressPicked(Province province, City city, County county);

        void onAddressInitFailed();
    }

    private final Activity activity;
    private boolean hideProvince, hideCounty;
    private AddressPickerListener callback;
    private List<Province> provinces;
    private NumberPicker provincePicker, cityPicker, countyPicker;

    public AddressPickerDialog(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /**
     * A hidden county column hands null as the county.
     */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(AddressPickerListener callback) {
        this.callback = callback;
    }

    /**
     * Shows the picker with the given province, city and county preselected (matched by name
     * part, e.g. "佛山" selects "佛山市").
     */
    public void execute(String... selected) {
        try {
            InputStream in = activity.getAssets().open("city.json");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at the end of the stream, which ends the copy. The bytes are decoded
            // as UTF-8 only after all of them are collected, so a character split across two
            // buffers stays whole.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            provinces = JsonParser.parseList(out.toString("utf-8"), Province.class);
        } catch (IOException e) {
            // An unreadable file is then handled like an empty one.
            provinces = null;
        }
        if (provinces == null || provinces.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        View view = View.inflate(activity, R.layout.dialog_picker_columns, null);
        provincePicker = view.findViewById(R.id.first_picker);
        cityPicker = view.findViewById(R.id.second_picker);
        countyPicker = view.findViewById(R.id.third_picker);
        // A hidden province column still holds a value, so the preselected province, or the first
        // one, still decides which cities appear.
        provincePicker.setVisibility(hideProvince ? View.GONE : View.VISIBLE);
        countyPicker.setVisibility(hideCounty ? View.GONE : View.VISIBLE);

        // Columns are filled top-down because city() reads cityPicker, so each column must be set
        // before the next column's list is chosen.
        fill(provincePicker, provinces, selected.length > 0 ? selected[0] : null);
        fill(cityPicker, province().getCities(), selected.length > 1 ? selected[1] : null);
        fill(countyPicker, city().getCounties(), selected.length > 2 ? selected[2] : null);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // A new province resets the city to index 0 before the counties are refilled from
                // it.
                fill(cityPicker, province().getCities(), null);
                fill(countyPicker, city().getCounties(), null);
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(countyPicker, city().getCounties(), null);
            }
        });

        new AlertDialog.Builder(activity)
                .setView(view)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A shown county is looked up by the picker's index in the current city's
                        // counties.
                        callback.onAddressPicked(province(), city(),
                                hideCounty ? null : city().getCounties().get(countyPicker.getValue()));
                    }
                })
                .show();
    }

    private Province province() {
        return provinces.get(provincePicker.getValue());
    }

    private City city() {
        return province().getCities().get(cityPicker.getValue());
    }

    /**
     * Sets the picker's range to 0..size-1 and shows the names. When several names contain
     * selected, the last match wins. No match, or a null selected, leaves the first entry chosen.
     */
    private static void fill(NumberPicker picker, List<? extends Area> areas, String selected) {
        String[] names = new String[areas.size()];
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
            if (selected != null && names[i].contains(selected)) {
                index = i;
            }
        }
        // Clearing the old names first keeps the picker from using the previous list, which may be
        // shorter, while the range changes.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(index);
    }
}
