/*
 * A full-size overlay holding a progress bar, image, text and button. Each public show method
 * fills those four through show, which makes the overlay visible and hides any part that has no
 * image, text or button label. Callers switch it between loading, empty and error states and hide
 * it with showContent, and the button only calls the listener set through setReloadClickListener.
 */
package com.belnofen.handbag.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.model.EmptyViewModel;

/**
 * 列表页的加载中 / 空数据 / 出错状态，盖在内容之上；showContent 后隐藏。
 * 按钮（出错时的"重新加载"或 EmptyViewModel 的按钮文字）点击交给 ReloadClickListener。
 */
public class EmptyView extends FrameLayout {

    public interface ReloadClickListener {
        void reloadListener();
    }

    private ProgressBar progressBar;
    private ImageView imageView;
    private TextView textView;
    private TextView button;
    private ReloadClickListener reloadClickListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates view_empty with this view as the parent, so the child views found below belong
        // to this overlay.
        inflate(context, R.layout.view_empty, this);
        progressBar = findViewById(R.id.empty_view_progress);
        imageView = findViewById(R.id.empty_view_image);
        textView = findViewById(R.id.empty_view_text);
        button = findViewById(R.id.empty_view_button);
        button.setOnClickListener(v -> {
            if (reloadClickListener != null) {
                reloadClickListener.reloadListener();
            }
        });
        // 显示时挡住下面的内容，不让点击穿透
        setClickable(true);
        // Starts hidden until a show method is called.
        setVisibility(GONE);
    }

    public void setReloadClickListener(ReloadClickListener reloadClickListener) {
        this.reloadClickListener = reloadClickListener;
    }

    public void showLoading() {
        // Image id 0 and null text and label hide everything but the spinner.
        show(true, 0, null, null);
    }

    public void showContent() {
        setVisibility(GONE);
    }

    public void showEmpty() {
        showEmpty(R.string.label_empty);
    }

    public void showEmpty(int textRes) {
        show(false, R.mipmap.order_no, getContext().getString(textRes), null);
    }

    /**
     * 图片为 0 时用默认图片；没有按钮文字时不显示按钮
     */
    public void showEmpty(EmptyViewModel model) {
        // A null or empty model text falls back to the default empty label.
        show(false, model.getImgRes() == 0 ? R.mipmap.order_no : model.getImgRes(),
                TextUtils.isEmpty(model.getText()) ? getContext().getString(R.string.label_empty) : model.getText(),
                model.getButtonText());
    }

    public void showError(String message) {
        // A null or empty message uses the default failure text, and the reload label is always
        // passed, so the button is shown.
        show(false, R.mipmap.order_no, TextUtils.isEmpty(message) ? "加载失败" : message, "重新加载");
    }

    private void show(boolean loading, int imageRes, String text, String buttonText) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(loading ? VISIBLE : GONE);
        // A resource id of 0 means no image: the view is hidden and setImageResource is skipped.
        imageView.setVisibility(imageRes == 0 ? GONE : VISIBLE);
        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // Text and label are set even when hidden, so null clears the previous content.
        textView.setText(text);
        button.setVisibility(TextUtils.isEmpty(buttonText) ? GONE : VISIBLE);
        button.setText(buttonText);
    }
}
