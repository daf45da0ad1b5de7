/*
 * Lets the user pick a year and a month with two NumberPickers: years from 2018 up to the model's
 * maximum, and months 1 to 12 shown as two-digit labels. The starting values come from the
 * DateSetParamModel in the arguments. Each change rewrites the preview text. OK sends a display
 * string and a compact string to addTimeChangeListener; cancel only dismisses. The selection
 * divider of both pickers is recoloured through reflection.
 */
package com.belnofen.handbag.dialog;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;
import com.belnofen.handbag.model.DateSetParamModel;
import com.belnofen.handbag.utils.CommonUtil;

import java.lang.reflect.Field;

/**
 * Acts as the Formatter for both pickers.
 */
public class DateChoiceDialog extends BaseDialogFragment implements NumberPicker.Formatter {
    private NumberPicker timeYearNp;
    private NumberPicker timeMonthNp;
    private TextView showDateTv;
    private TextView okBnt;
    private TextView cancelBtn;
    /**
     * Must be non-null by initView, which reads its max year, year and month.
     */
    private DateSetParamModel dateSetParam = null;
    /**
     * Called on OK without a null check, so it has to be set through addTimeChangeListener before
     * OK is tapped.
     */
    private addTimeChangeListener listener;
    /**
     * Index 0 to 11 labels the values 1 to 12; setDisplayedValues needs exactly max minus min plus
     * one, here 12, entries.
     */
    private String[] month = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};

    @SuppressLint("StaticFieldLeak")
    private static DateChoiceDialog dialog = null;

    public static DateChoiceDialog getInstance(DateSetParamModel model) {
        DateChoiceDialog dialog = new DateChoiceDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_DATA", model);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void init() {
        dateSetParam = getArguments().getParcelable("BUNDLE_DATA");
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_date_choice;
    }

    @Override
    public void initView() {
        timeYearNp = findViewById(R.id.time_year_np);
        timeMonthNp = findViewById(R.id.time_mont_np);
        showDateTv = findViewById(R.id.show_date_tv);
        okBnt = findViewById(R.id.ok_bnt);
        cancelBtn = findViewById(R.id.cancel_btn);

        // Blocks focus on the pickers' inner edit field, so tapping a number does not raise the
        // keyboard.
        timeYearNp.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//EditText不被弹起
        timeMonthNp.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);//EditText不被弹起
        timeYearNp.setFormatter(this);//处理时间显示
        timeYearNp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Pads months below 10 with a zero; for example, year 2020 with month 3 gives
                // "2020年03月".
                showDateTv.setText(newVal + "年" + (timeMonthNp.getValue() < 10 ? "0" + timeMonthNp.getValue() : timeMonthNp.getValue()) + "月");
            }
        });//设置变化监听
        timeYearNp.setMinValue(2018);//设置数字选择器最小值和最大值
        // The range is set before setValue, so the starting year is checked against these bounds.
        timeYearNp.setMaxValue(dateSetParam.getMaxYear());
        timeYearNp.setValue(dateSetParam.getYear());


        timeMonthNp.setFormatter(this);//处理时间显示

        timeMonthNp.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                showDateTv.setText(timeYearNp.getValue() + "年" + (newVal < 10 ? "0" + newVal : newVal) + "月");

            }
        });//设置变化监听
        timeMonthNp.setMinValue(1);//设置数字选择器最小值和最大值
        timeMonthNp.setMaxValue(12);
        // Set after the 1 to 12 range, so the 12 labels match the number of values.
        timeMonthNp.setDisplayedValues(month);
        timeMonthNp.setValue(dateSetParam.getMonth());

        okBnt.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        setNumberPickerDividerColor(timeYearNp);
        setNumberPickerDividerColor(timeMonthNp);

        // Until either picker moves, the preview shows the current month from the system clock.
        showDateTv.setText(CommonUtil.getTimeTransformDate(System.currentTimeMillis(), "yyyy年MM月"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.ok_bnt:
                // Sends two strings built from the same values; for example, 2020 and 3 give
                // "2020年03月" and "202003".
                listener.time(timeYearNp.getValue() + "年" + (timeMonthNp.getValue() < 10 ? "0" + timeMonthNp.getValue() : timeMonthNp.getValue()) + "月", timeYearNp.getValue() + "" + (timeMonthNp.getValue() < 10 ? "0" + timeMonthNp.getValue() : timeMonthNp.getValue()));
                dismiss();
                break;
        }
    }


    /**
     * NumberPicker的下划线颜色
     *
     * @param numberPicker
     */
    private void setNumberPickerDividerColor(NumberPicker numberPicker) {
        // Scans NumberPicker's declared fields for mSelectionDivider and replaces it with a
        // colorAccent drawable. If no field has that name, the loop finds nothing and the picker
        // keeps its own divider.
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, new ColorDrawable(this.getResources().getColor(R.color.colorAccent)));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

        // A second scan sets mSelectionDividerHeight to 1; the loop stops at the first match.
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDividerHeight")) {
                pf.setAccessible(true);
                try {
                    pf.set(numberPicker, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }


    }

    public interface addTimeChangeListener {
        void time(String timestr, String time);
    }

    public void addTimeChangeListener(addTimeChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a value as its plain number, so year 2020 reads "2020".
     */
    @Override
    public String format(int value) {
        return String.valueOf(value);
    }
}
