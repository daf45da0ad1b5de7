/*
 * Builds a filter bar with four tabs (multipleText, sale, price and a filter tab) and a coupon
 * switch, and turns taps on them into calls on a FilterClickListener. The first tab drops a
 * PopupWindow holding a ListView fed by the inner FilterAdapter. The filter tab drops a second
 * PopupWindow with start and end price fields, and both popups are anchored under mian_view. Sale
 * and price taps alternate between ascending and descending codes, kept in isTopXiaoLiang and
 * isTopPrice, gated by afterXiaoLiang and afterPrice, and published in saleIndex and priceIndex.
 * The host should call setFilterClickListener early, because the switch, the price popup buttons
 * and a non-price filter tab call the listener without a null check, and call setFilterList before
 * the list popup can show entries.
 */
package com.belnofen.handbag.activity.search.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.model.FilterData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.view.DrawableCenterTextView;

import java.util.List;

/**
 * 筛选view
 */
@SuppressWarnings("all")
public class SearchFilterView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Context from the constructor, used for inflating the popups, reading colors and showing
     * toasts.
     */
    private Context context = null;

    private DrawableCenterTextView multipleText = null;
    private TextView saleText = null;
    private TextView priceText = null;
    private ListView popupListView = null;
    private DrawableCenterTextView filterText = null;
    /**
     * Anchor view under which both popups are dropped by showAsDropDown.
     */
    private LinearLayout mian_view = null;
    private RelativeLayout switchView = null;

    private PopupWindow zhPopupWindow = null;
    private View zhPopView = null;
    private FilterAdapter filterAdapter = null;
    private List<FilterData> filterList = null;

    private PopupWindow sxPopupWindow = null;
    private View sxPopView = null;
    private EditText startPriceEv = null;
    private EditText endPriceEv = null;
    private TextView resetTv = null;
    private TextView confirmTv = null;
    /**
     * True once the filter tab has opened the price popup; filterPopClick flips it, the dismiss
     * handler clears it, and setFilter can set it from outside.
     */
    private boolean isOpenFilter = false;
    private Switch switchBnt = null;
    /**
     * Set by the list popup to true for position 0 and false for any other position. The coupon
     * icon shows only when this and the switch are both true; sale, price and filter taps hide the
     * icon without changing this field.
     */
    public boolean isShowZH = true;
    private ImageView onlyShowCouponIv = null;

    /**
     * When true the filter tab opens the price popup; when false it only reports FILTER_LABEL with
     * null content.
     */
    private boolean isPriceFilter = true;

    /**
     * multipleOpen tracks whether the first tab's arrow is in its open state; multipleSelect
     * records whether that tab is the active sort and picks between the two down arrows.
     */
    private boolean multipleOpen = false;
    private boolean multipleSelect = true;

    /**
     * Next direction to report: upDatePriceUI and upDateXiaoliangUI with index 0 read these flags
     * and then invert them.
     */
    private boolean isTopPrice = false;
    private boolean isTopXiaoLiang = true;

    /**
     * A value of 1 means the tab was left or never used, so the next tap first inverts the
     * matching isTop flag; 0 means repeated taps simply alternate. Trace for price from a fresh
     * view: isTopPrice goes from false to true, FILTER_ASC is sent and the flag is left false, so
     * the second tap sends FILTER_DESC.
     */
    private int afterPrice = 1;
    private int afterXiaoLiang = 1;

    private FilterClickListener filterClickListener = null;

    /**
     * Last code computed by upDatePriceUI and upDateXiaoliangUI; 0 until the first tap on that
     * tab.
     */
    public int priceIndex = 0;
    public int saleIndex = 0;

    /**
     * Values passed as the flag in filterClick(String, int).
     */
    public static final int FILTER_MULTIPLE = 0;
    public static final int FILTER_SALE = 1;
    public static final int FILTER_UPDATE = 2;
    public static final int FILTER_PRICE = 3;
    public static final int FILTER_CREDIT = 4;
    public static final int FILTER_SAVE = 5;
    public static final int FILTER_PROFIT = 6;
    public static final int FILTER_LABEL = 7;
    /**
     * Price taps report FILTER_ASC or FILTER_DESC, and sale taps report SALE_ASC or SALE_DESC.
     */
    public static final int FILTER_ASC = 8;
    public static final int FILTER_DESC = 9;
    public static final int COMMISION_RATIO_DESC = 10;
    public static final int SALE_DESC = 11;
    public static final int SALE_ASC = 12;
    public static final int COMMISION_RATIO_ASC = 13;

    /**
     * Each constructor defers to init, so the view is fully wired whichever way it is created.
     */
    public SearchFilterView(Context context) {
        super(context);
        init(context);
    }

    public SearchFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflates the bar layout into this LinearLayout itself, so the findViewById calls below
        // search its children.
        inflate(context, R.layout.view_goods_filter, this);
        switchView = findViewById(R.id.switch_view);
        multipleText = findViewById(R.id.filter_zh);
        saleText = findViewById(R.id.filter_xl);
        priceText = findViewById(R.id.filter_jg);
        filterText = findViewById(R.id.filter_sx);
        switchBnt = findViewById(R.id.switch_bnt);
        mian_view = findViewById(R.id.mian_view);
        onlyShowCouponIv = findViewById(R.id.only_show_coupon_Iv);
        initListener();
        /**
         * 下拉
         */
        arrowDown(true);
        // A non-zero icon index only sets the neutral icon and leaves the direction flags
        // untouched, so they start at their field defaults.
        upDatePriceUI(priceText, R.mipmap.icon_sc_on_default);
        upDateXiaoliangUI(saleText, R.mipmap.icon_sc_on_default);
        // Both popups are created once here and reused on every tap.
        initZhPop();
        initSxPop();

    }

    private void initListener() {
        multipleText.setOnClickListener(this);
        saleText.setOnClickListener(this);
        priceText.setOnClickListener(this);
        filterText.setOnClickListener(this);
        switchBnt.setOnCheckedChangeListener(this);
    }

    @SuppressLint("InflateParams")
    private void initSxPop() {
        // Inflated without a parent because it becomes the content of a PopupWindow.
        sxPopView = LayoutInflater.from(context).inflate(R.layout.view_price_filter_pup, null);
        startPriceEv = sxPopView.findViewById(R.id.start_price_Ev);
        endPriceEv = sxPopView.findViewById(R.id.end_price_Ev);
        resetTv = sxPopView.findViewById(R.id.reset_Tv);
        confirmTv = sxPopView.findViewById(R.id.confirm_Tv);
        View backgroundView = sxPopView.findViewById(R.id.sx_backgroud_view);
        resetTv.setOnClickListener(this);
        confirmTv.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        // Created focusable so the price EditTexts inside can take typing.
        sxPopupWindow = new PopupWindow(sxPopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        // Returning false lets every touch go on to the popup's normal handling.
        sxPopupWindow.setTouchInterceptor(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        sxPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // When the popup closes after being opened through the filter tab, this clears the
                // flag. It turns the icon back to unselected only when both price fields are
                // empty, so a filled range keeps the tab highlighted.
                if (isOpenFilter) {
                    isOpenFilter = false;
                    if ((startPriceEv.getText() == null || TextUtils.isEmpty(startPriceEv.getText())) && (endPriceEv.getText() == null || TextUtils.isEmpty(endPriceEv.getText()))) {
                        filterDown(isOpenFilter);
                    }
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    private void initZhPop() {
        zhPopView = LayoutInflater.from(context).inflate(R.layout.view_filter_pup, null);
        popupListView = zhPopView.findViewById(R.id.filter_list_view);
        filterAdapter = new FilterAdapter(context);
        popupListView.setAdapter(filterAdapter);
        popupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Item taps, including the coupon icon update, are ignored until a listener is
                // set.
                if (filterClickListener != null) {
                    if (position != 0) {
                        // The assignment inside the argument stores isShowZH before passing it:
                        // position 0 may show the coupon icon, and any other position hides it.
                        uPDataShowZhIcon(switchBnt.isChecked(), isShowZH = false);
                    } else {
                        uPDataShowZhIcon(switchBnt.isChecked(), isShowZH = true);
                    }
                    filterClickListener.filterClick(position);
                }
            }
        });
        zhPopupWindow = new PopupWindow(zhPopView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        zhPopupWindow.setTouchable(true);
        zhPopupWindow.setTouchInterceptor(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // When the list popup closes, this puts the arrow back and clears multipleOpen if the tab
        // had marked it open.
        zhPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (multipleOpen) {
                    arrowDown(multipleSelect);
                    multipleOpen = false;
                }
            }
        });
    }

    /**
     * Replaces the list data, shows the entry at index as the tab text, recolours the tabs so this
     * one is active, and closes the list popup. index must lie within filterList or get throws
     * IndexOutOfBoundsException; the tab icons are not changed here.
     */
    public void setFilterList(List<FilterData> filterList, int index) {
        this.filterList = filterList;
        filterAdapter.setFilterData(filterList);
        filterAdapter.notifyDataSetChanged();
        multipleText.setText(filterList.get(index).getName());
        multipleSelect = true;
        // Throughout this class #313233 marks the active tab and #939599 the inactive ones.
        multipleText.setTextColor(Color.parseColor("#313233"));
        saleText.setTextColor(Color.parseColor("#939599"));
        priceText.setTextColor(Color.parseColor("#939599"));
        popZhDismiss();
    }

    /**
     * The null and isShowing checks let this run when the popup is absent or already closed.
     */
    private void popZhDismiss() {
        if (zhPopupWindow != null && zhPopupWindow.isShowing()) {
            zhPopupWindow.dismiss();
        }

    }

    private void popSxDismiss() {
        if (sxPopupWindow != null && sxPopupWindow.isShowing()) {
            sxPopupWindow.dismiss();
        }

    }

    /**
     * Flips the arrow and multipleOpen, then shows the popup in both branches; the popup's dismiss
     * handler flips them back when it closes.
     */
    private void multipleClick() {
        if (multipleOpen) {
            arrowDown(multipleSelect);
            multipleOpen = false;
        } else {
            arrowUp(multipleSelect);
            multipleOpen = true;
        }
        zhPopupWindow.showAsDropDown(mian_view);
    }

    /**
     * Uses icon_sc_drdo while this tab is the active sort and icon_sc_drdo_n otherwise. setBounds
     * is required because setCompoundDrawables draws nothing for a drawable without bounds.
     */
    private void arrowDown(boolean selected) {
        Drawable drawable = null;
        if (selected) {
            drawable = getResources().getDrawable(R.mipmap.icon_sc_drdo);
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_sc_drdo_n);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        multipleText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Switches the filter tab between its selected and plain icon and text color.
     */
    private void filterDown(boolean selected) {
        Drawable drawable = null;
        if (selected) {
            drawable = getResources().getDrawable(R.mipmap.icon_screening_selected);
            filterText.setTextColor(context.getResources().getColor(R.color.colorTextOne));
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_screening);
            filterText.setTextColor(context.getResources().getColor(R.color.colorGray));
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        filterText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Toggles isOpenFilter and the icon, then shows the price popup in both cases.
     */
    private void filterPopClick(boolean open) {
        if (isOpenFilter) {
            isOpenFilter = false;
            filterDown(isOpenFilter);
        } else {
            isOpenFilter = true;
            filterDown(isOpenFilter);
        }
        sxPopupWindow.showAsDropDown(mian_view);
    }

    /**
     * Both branches load icon_sc_drdo, so the icon here does not vary with selected.
     */
    private void arrowUp(boolean selected) {
        Drawable drawable = null;
        if (selected) {
            drawable = getResources().getDrawable(R.mipmap.icon_sc_drdo);
        } else {
            drawable = getResources().getDrawable(R.mipmap.icon_sc_drdo);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        multipleText.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Makes sale the active tab: greys the first tab with the unselected arrow, resets price to
     * its neutral icon, and lets upDateXiaoliangUI pick and toggle the direction. By the time
     * saleIndex is reported it always holds SALE_ASC or SALE_DESC.
     */
    private void saleClick() {
        // Coming from another tab, this inverts first so the toggle inside upDateXiaoliangUI lands
        // on the direction last sent. For example, a last report of SALE_ASC left isTopXiaoLiang
        // false; inverting it to true makes the next report SALE_ASC again.
        if (afterXiaoLiang == 1) {
            isTopXiaoLiang = !isTopXiaoLiang;
            afterXiaoLiang = 0;
        }
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_sc_drdo_n);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        multipleText.setCompoundDrawables(null, null, drawable, null);
        multipleText.setTextColor(Color.parseColor("#939599"));
        saleText.setTextColor(Color.parseColor("#313233"));
        priceText.setTextColor(Color.parseColor("#939599"));
        multipleSelect = false;
        upDatePriceUI(priceText, R.mipmap.icon_sc_on_default);
        upDateXiaoliangUI(saleText, 0);


        if (filterClickListener != null) {
            filterClickListener.filterClick(saleText.getText().toString(), saleIndex != 0 ? saleIndex : FILTER_SALE);
        }

    }

    /**
     * Mirrors saleClick for price and reports FILTER_ASC or FILTER_DESC.
     */
    private void priceClick() {
        if (afterPrice == 1) {
            isTopPrice = !isTopPrice;
            afterPrice = 0;
        }
        Drawable drawable = getResources().getDrawable(R.mipmap.icon_sc_drdo_n);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        multipleText.setCompoundDrawables(null, null, drawable, null);
        multipleText.setTextColor(Color.parseColor("#939599"));
        priceText.setTextColor(Color.parseColor("#313233"));
        saleText.setTextColor(Color.parseColor("#939599"));
        multipleSelect = false;
        upDatePriceUI(priceText, 0);

        upDateXiaoliangUI(saleText, R.mipmap.icon_sc_on_default);

        if (filterClickListener != null) {
            filterClickListener.filterClick(priceText.getText().toString(), priceIndex == 0 ? FILTER_PRICE : priceIndex);
        }

    }

    /**
     * Reports the filter tab's text with FILTER_LABEL, but only when a listener is set.
     */
    private void filterClick() {
        if (filterClickListener != null) {
            filterClickListener.filterClick(filterText.getText().toString(), FILTER_LABEL);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Resets both after-flags and neutral icons, so the next sale or price tap repeats its
            // last direction.
            case R.id.filter_zh:
                multipleClick();
                afterPrice = 1;
                afterXiaoLiang = 1;
                upDatePriceUI(priceText, R.mipmap.icon_sc_on_default);
                upDateXiaoliangUI(saleText, R.mipmap.icon_sc_on_default);
                break;
            // Only afterPrice is reset here, so consecutive sale taps alternate. initZH runs
            // first, and saleClick then sets the first tab's arrow and color again.
            case R.id.filter_xl:
                afterPrice = 1;
                initZH();
                saleClick();
                uPDataShowZhIcon(switchBnt.isChecked(), false);
                break;
            case R.id.filter_jg:
                afterXiaoLiang = 1;

                uPDataShowZhIcon(switchBnt.isChecked(), false);
                initZH();
                priceClick();
                break;

            // With isPriceFilter false the listener is called without a null check, so one must be
            // set.
            case R.id.filter_sx:
                if (isPriceFilter) {
                    filterPopClick(isOpenFilter);
                } else {
                    filterClickListener.filterClick(null, FILTER_LABEL);
                }
                uPDataShowZhIcon(switchBnt.isChecked(), false);
                break;
            // Reset and confirm both go through pricefilterClick, and only confirm validates the
            // range.
            case R.id.reset_Tv:
                pricefilterClick(false);
                break;
            case R.id.confirm_Tv:
                pricefilterClick(true);
                break;
            // A tap on the background area closes the popup, and the dismiss handler then settles
            // the icon.
            case R.id.sx_backgroud_view:
                uPDataShowZhIcon(switchBnt.isChecked(), false);
                sxPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Reads both fields as whole numbers, with an empty field meaning 0. On confirm it rejects a
     * range where both are 0, or where start exceeds a non-zero end, by showing a toast and
     * keeping the popup open. Otherwise it reports the range and closes: 50 with an empty end
     * sends (50, 0), an empty start with 100 sends (0, 100), and 200 with 100 shows
     * toast_price_hint.
     */
    private void pricefilterClick(boolean confirm) {
        uPDataShowZhIcon(switchBnt.isChecked(), false);
        long startPrice = 0;
        long endPrice = 0;
        if (confirm) {
            if (startPriceEv.getText() != null && !TextUtils.isEmpty(startPriceEv.getText().toString())) {
                // Text that is not a plain integer, or that exceeds the long range, makes
                // Long.parseLong throw NumberFormatException, which is not caught here.
                startPrice = Long.parseLong(startPriceEv.getText().toString());
            } else {
                startPrice = 0;
            }
            if (endPriceEv.getText() != null && !TextUtils.isEmpty(endPriceEv.getText().toString())) {
                endPrice = Long.parseLong(endPriceEv.getText().toString());
            } else {
                endPrice = 0;
            }
            if (startPrice == 0 && endPrice == 0) {
                ToastUtil.showToast(context, R.string.toast_min_price_no_null);
                return;
            }
            // An end of 0 skips the order check, so a start-only range passes.
            if (startPrice > endPrice && endPrice != 0) {
                ToastUtil.showToast(context, R.string.toast_price_hint);
                return;
            }
        } else {
            // Reset clears the fields and the selected icon, then reports (0, 0); with the fields
            // empty, the dismiss handler also leaves the icon unselected.
            startPriceEv.setText("");
            endPriceEv.setText("");

            startPrice = 0;
            endPrice = 0;

            filterDown(false);
        }

        // The listener is called without a null check, so one must be set before the popup buttons
        // are used.
        filterClickListener.filterPrice(startPrice, endPrice);
        sxPopupWindow.dismiss();
    }

    /**
     * A non-zero index is a drawable resource shown as is, with no state change. Index 0 picks
     * on_selected when isTopPrice is true and off_selected otherwise, records FILTER_ASC or
     * FILTER_DESC to match, and inverts isTopPrice so the next call gives the other direction.
     */
    private void upDatePriceUI(TextView textView, int index) {
        textView.setCompoundDrawables(null, null, CommonUtil.getDrawable(index != 0 ? index : (isTopPrice ? R.mipmap.icon_sc_on_selected : R.mipmap.icon_sc_off_selected)), null);

        if (isTopPrice && index == 0) {
            priceIndex = FILTER_ASC;
            isTopPrice = false;
        } else if (!isTopPrice && index == 0) {
            priceIndex = FILTER_DESC;
            isTopPrice = true;
        }
    }

    /**
     * Uses the same scheme as upDatePriceUI for sales, with SALE_ASC and SALE_DESC.
     */
    private void upDateXiaoliangUI(TextView textView, int index) {
        textView.setCompoundDrawables(null, null, CommonUtil.getDrawable(index != 0 ? index : (isTopXiaoLiang ? R.mipmap.icon_sc_on_selected : R.mipmap.icon_sc_off_selected)), null);
        if (isTopXiaoLiang && index == 0) {
            saleIndex = SALE_ASC;
            isTopXiaoLiang = false;
        } else if (!isTopXiaoLiang && index == 0) {
            saleIndex = SALE_DESC;
            isTopXiaoLiang = true;
        }
    }

    /**
     * Shows or removes the coupon switch container; GONE also frees its layout space.
     */
    public void isShowConponSwitch(boolean show) {
        if (show) {
            switchView.setVisibility(VISIBLE);
        } else {
            switchView.setVisibility(GONE);
        }
    }

    /**
     * Lets the host choose whether the filter tab opens the price popup.
     */
    public void setPriceFilter(boolean priceFilter) {
        isPriceFilter = priceFilter;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        uPDataShowZhIcon(isChecked, isShowZH);
        filterClickListener.conponSwitch(isChecked);
    }

    private void uPDataShowZhIcon(boolean isChecked, boolean isShowZH) {
        if (isChecked && isShowZH) {
            onlyShowCouponIv.setVisibility(VISIBLE);
        } else {
            onlyShowCouponIv.setVisibility(GONE);
        }
    }

    /**
     * Sets isOpenFilter directly, which changes what the next filter tab tap toggles to and
     * whether the dismiss handler acts.
     */
    public void setFilter(boolean filter) {
        isOpenFilter = filter;
    }

    public TextView getPriceText() {
        return priceText;
    }

    public void setFilterClickListener(FilterClickListener filterClickListener) {
        this.filterClickListener = filterClickListener;
    }

    /**
     * Removes the filter tab from the bar.
     */
    public void setSelectViewVisiable() {
        filterText.setVisibility(GONE);
    }

    /**
     * Resets the first tab to its default text, unselected arrow and grey color, and marks only
     * the first adapter entry selected. The adapter holds the same list passed to setFilterList,
     * so these setSelect calls change those FilterData objects. Rows show the change when getView
     * next builds them, and nothing happens without a listener.
     */
    public void initZH() {
        if (filterClickListener != null) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_sc_drdo_n);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            multipleText.setCompoundDrawables(null, null, drawable, null);
            multipleText.setTextColor(Color.parseColor("#939599"));
            multipleText.setText("综合");

            if (filterAdapter != null) {
                for (int i = 0; i < filterAdapter.getCount(); i++) {
                    if (i == 0) {
                        filterAdapter.getItem(i).setSelect(true);
                    } else {
                        filterAdapter.getItem(i).setSelect(false);
                    }
                }
            }
        }
    }

    /**
     * Host callbacks: a position from the list popup, a tab's text with a flag code, the price
     * range, and the coupon switch state.
     */
    public interface FilterClickListener {
        void filterClick(int position);

        void filterClick(String content, int flag);

        void filterPrice(long startPrice, long endPrice);

        void conponSwitch(boolean select);
    }

    /**
     * Adapter over the list passed to setFilterList; each row's selection state lives on its
     * FilterData item.
     */
    public class FilterAdapter extends BaseAdapter {
        private Context context = null;
        private List<FilterData> filterData = null;

        private FilterAdapter(Context context) {
            this.context = context;
        }

        private void setFilterData(List<FilterData> filterData) {
            this.filterData = filterData;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView requests no rows before data is set.
            return filterData != null && filterData.size() >= 1 ? filterData.size() : 0;
        }

        @Override
        public FilterData getItem(int position) {
            return filterData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public
        @NonNull
        View getView(int position, @Nullable View view, @NonNull ViewGroup viewGroup) {
            FilterData data = getItem(position);
            // A new row is inflated on every call instead of reusing view, so each row reflects
            // the item's current isSelect.
            view = context != null ? LayoutInflater.from(context).inflate(R.layout.item_search_filter, viewGroup, false) : null;
            TextView textView = view.findViewById(R.id.item_name);
            ImageView imageView = view.findViewById(R.id.item_select);
            textView.setText(data.getName());
            // Selected rows get the active text color and show item_select; other rows are grey
            // with the image removed.
            if (data.isSelect()) {
                textView.setTextColor(Color.parseColor("#313233"));
                imageView.setVisibility(VISIBLE);
            } else {
                textView.setTextColor(Color.parseColor("#939599"));
                imageView.setVisibility(GONE);
            }
            return view;
        }
    }
}
