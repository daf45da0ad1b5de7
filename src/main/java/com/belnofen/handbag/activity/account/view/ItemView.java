/*
 * Configurable settings row. The constructor reads styled attributes into fields, then initView
 * inflates the row layout, finds its child views and applies those values. Public setters then
 * show and fill the left icon and text, the hint, the right text or image, the switch, the radio
 * button and the bottom divider, making each view visible when it is used. Image URLs load through
 * Glide, and the right image uses 40 dp options built once in initView. Switch changes reach the
 * listener stored by setSwitchChecked, with null as the button argument.
 */
package com.belnofen.handbag.activity.account.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnofen.handbag.R;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;

/**
 * Description:设置选项View
 */

public class ItemView extends LinearLayout {
    private Context context = null;
    private RadioButton itemRadio = null;
    private View bottomLine = null;
    private TextView leftTv = null;
    private TextView leftHintTv = null;
    private TextView rightTv = null;
    private ImageView rightIv = null;
    private ImageView leftIv = null;
    private Switch switchBnt = null;
    private RelativeLayout view = null;
    private RadioGroup sexRg;
    private RequestOptions options;
    //属性
    private Drawable leftIcon;
    private Drawable rightIcon;
    private String leftText;
    private String leftHintText;
    private String rightText;
    private boolean isShowRightArrow;
    private int bottomLineHeigth = 0;
    private int bottomLineleftMarginh = 0;
    private int leftTextMargin = 0;
    private int textPadding = 0;


    /**
     * Attributes are read through the R.styleable.ItemView indices, which follow the declared
     * attribute order.
     */
    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        leftIcon = typedArray.getDrawable(R.styleable.ItemView_leftIcon);
        rightIcon = typedArray.getDrawable(R.styleable.ItemView_rightIcon);
        leftText = typedArray.getString(R.styleable.ItemView_leftText);
        leftHintText = typedArray.getString(R.styleable.ItemView_leftHintText);
        rightText = typedArray.getString(R.styleable.ItemView_rightText);
        isShowRightArrow = typedArray.getBoolean(R.styleable.ItemView_isShowRightArrow, false);
        // Defaults to 1 px when the attribute is absent, including the no-attrs constructors. So
        // initView applies setBottomLine unless both height and margin are set to 0.
        bottomLineHeigth = typedArray.getDimensionPixelSize(R.styleable.ItemView_bottomLineHeight, 1);
        bottomLineleftMarginh = typedArray.getDimensionPixelSize(R.styleable.ItemView_bottomLineLeftMargin, 0);
        textPadding = typedArray.getDimensionPixelSize(R.styleable.ItemView_textPadding, 0);
        leftTextMargin = typedArray.getDimensionPixelSize(R.styleable.ItemView_leftTextMargin, 0);
        initView(context);


    }

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @SuppressLint("ResourceType")
    private void initView(Context context) {
        this.context = context;
        // Options for a 40 dp by 40 dp image, with 20 passed as the last argument; only
        // setRightImg(String) uses them.
        options = RequestOptionsUtil.getOptions(context, new int[]{CommonUtil.dip2px(context,40), CommonUtil.dip2px(context,40)}, 20);
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.view_me_item, this);
        sexRg = findViewById(R.id.sex_rg);
        rightIv = findViewById(R.id.item_right_iv);
        switchBnt = findViewById(R.id.item_switch_bnt);
        leftTv = findViewById(R.id.item_left_tv);
        leftHintTv = findViewById(R.id.item_left_hint_tv);
        rightTv = findViewById(R.id.item_right_tv);
        leftIv = findViewById(R.id.left_iv);
        bottomLine = findViewById(R.id.view_line);
        view = findViewById(R.id.view);
        itemRadio = findViewById(R.id.item_radio);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftTv.getLayoutParams();
        // A margin of 0 from attributes means unset, and 8 dp is used instead; an explicit 12 px
        // margin is kept as is.
        layoutParams.setMargins(leftTextMargin == 0 ? CommonUtil.dip2px(8) : leftTextMargin, 0, 0, 0);
        leftTv.setLayoutParams(layoutParams);
        // A missing leftIcon attribute hides the left image.
        setLeftText(leftText, leftIcon);
        setLeftHintText(leftHintText);
        // The right text view is shown only when text, an icon or the arrow flag asks for it. With
        // just the arrow flag, setRightText runs with null text and null icon and only makes the
        // view visible.
        if (!TextUtils.isEmpty(rightText) || rightIcon != null || isShowRightArrow) {
            setRightText(rightText, rightIcon);
        }
        if (bottomLineHeigth != 0 || bottomLineleftMarginh != 0) {
            setBottomLine(bottomLineleftMarginh, bottomLineHeigth);
        }
        // Registered once; it reads onCheckedChangeListener when each change happens, so
        // setSwitchChecked can replace the listener later.
        switchBnt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(null, isChecked);
                }
            }
        });


    }

    public void setLeftText(String text) {
        setLeftText(text, 0);
    }

    /**
     * A non-zero id shows that resource as the left icon through the Drawable overload. With id 0
     * the left image is left as it was. The text is set only when non-empty, so an empty string
     * keeps the old text.
     */
    public void setLeftText(String text, int iconId) {
        leftTv.setVisibility(VISIBLE);
        if (iconId != 0) {
            setLeftText(null, getDrawable(iconId));
        }
        if (!TextUtils.isEmpty(text))
            leftTv.setText(text);
    }

    /**
     * A null drawable hides the left image; text is applied only when non-empty.
     */
    public void setLeftText(String text, Drawable drawable) {
        if (drawable != null)
            setLeftIcon(null, drawable);
        else
            leftIv.setVisibility(GONE);
        if (!TextUtils.isEmpty(text)) {
            leftTv.setVisibility(VISIBLE);
            leftTv.setText(text);
        }

    }

    public void setLeftIcon(String iconUrl) {
        setLeftIcon(iconUrl, null);
    }

    /**
     * A URL takes priority over a drawable when both are given; with neither, the image is hidden.
     */
    public void setLeftIcon(String iconUrl, Drawable drawable) {
        if (TextUtils.isEmpty(iconUrl) && drawable == null) {
            leftIv.setVisibility(GONE);
            return;
        }
        leftIv.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(iconUrl)) {
            Glide.with(context).load(iconUrl).into(leftIv);
        } else {
            leftIv.setImageDrawable(drawable);
        }
    }

    public void setRightText(String text) {
        setRightText(text, 0);
    }

    /**
     * Id 0 leaves the left compound drawable unchanged, -1 puts bg_empty there, and any other id
     * loads that resource. Bounds come from getDrawable(int).
     */
    public void setRightText(String text, int iconId) {
        rightTv.setVisibility(VISIBLE);
        if (iconId != 0 && iconId != -1)
            rightTv.setCompoundDrawables(getDrawable(iconId), null, null, null);
        else if (iconId == -1)
            rightTv.setCompoundDrawables(getDrawable(R.drawable.bg_empty), null, null, null);
        if (!TextUtils.isEmpty(text))
            rightTv.setText(text);
    }

    public void setRightText(String text, Drawable drawable) {
        rightTv.setVisibility(VISIBLE);
        if (drawable != null)
            rightTv.setCompoundDrawables(getDrawable(drawable), null, null, null);
        if (!TextUtils.isEmpty(text))
            rightTv.setText(text);
    }

    /**
     * Any height of zero or less collapses the line; -5 gives height 0, and the left margin still
     * applies.
     */
    public void setBottomLine(int marginLeft, int heigth) {
        LinearLayout.LayoutParams bottomLineLayoutParams = (LinearLayout.LayoutParams) bottomLine.getLayoutParams();
        if (heigth > 0)
            bottomLineLayoutParams.height = heigth;
        else
            bottomLineLayoutParams.height = 0;
        bottomLineLayoutParams.setMargins(marginLeft, 0, 0, 0);
        bottomLine.setLayoutParams(bottomLineLayoutParams);
    }

    public void setRightImg(int resId) {
        rightIv.setVisibility(VISIBLE);
        rightIv.setImageResource(resId);
    }

    public void setRightImg(String imgUrl) {
        rightIv.setVisibility(VISIBLE);
        Glide.with(context).load(imgUrl).apply(options).into(rightIv);
    }


    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    /**
     * setChecked runs before the new listener is stored, so a state change made here reaches the
     * previously stored listener, or none.
     */
    public void setSwitchChecked(boolean isChecked, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        switchBnt.setVisibility(VISIBLE);
        switchBnt.setChecked(isChecked);

        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Shows the switch if it is hidden; the stored listener hears about it only if the checked
     * state actually changes.
     */
    public void setSwitchChecked(boolean isChecked) {
        if (switchBnt.getVisibility() != VISIBLE)
            switchBnt.setVisibility(VISIBLE);
        switchBnt.setChecked(isChecked);
    }

    public boolean getSwitchChecked() {
        return switchBnt.isChecked();
    }

    public RadioButton getItemRadio() {
        return itemRadio;
    }

    /**
     * setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size here,
     * and in the overload below.
     */
    private Drawable getDrawable(int iconId) {
        Drawable drawable = getContext().getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    private Drawable getDrawable(Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    public void setRadioChecked(boolean checked) {
        itemRadio.setVisibility(VISIBLE);
        itemRadio.setChecked(checked);
    }

    /**
     * An empty hint leaves the hint view's visibility and text unchanged.
     */
    public void setLeftHintText(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            leftHintTv.setVisibility(View.VISIBLE);
            leftHintTv.setText(hint);
        }


    }
}
