/*
 * Shows a message dialog with an optional title and up to two buttons. Static factories put title,
 * content and cancelability in the arguments Bundle; setters supply button text and click
 * listeners. Arguments are read in onCreate, views are bound in onViewCreated, and each update
 * method maps the stored strings onto visibility, so an empty string hides its view. Setters
 * always store their value and refresh the view only once it is bound, so they work before or
 * after showing. A content of exactly "PrivacyDialog" is replaced by fixed text with two tappable
 * links, and show adds the fragment with a state-loss-tolerant commit instead of DialogFragment's
 * own show.
 */
package com.belnofen.handbag.dialog;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.R;
import com.belnofen.handbag.utils.SchemeUtil;
import com.belnofen.handbag.view.RoundButton;

import java.lang.reflect.Field;

/**
 * 普通提示弹窗
 */

public class CommonDialog extends DialogFragment {

    /**
     * These view fields stay null until onViewCreated; the setters test them to decide whether to
     * refresh the UI at once.
     */
    TextView tvContent;
    RoundButton rbLeft;
    RoundButton rbRight;
    TextView tvTitle;
    View buttonLine;
    public View rootView;
    FrameLayout contentContainer;
    private String title;
    private String content;
    /**
     * Defaults to true, so a dialog created without arguments can still be cancelled.
     */
    private boolean canCancel = true;
    private String rbLeftText, rbRightText;
    private View.OnClickListener leftOnClickListener, rightOnClickListener;

    public static CommonDialog newInstance(int title, int content) {
        // Both ids are resolved through the application's resources, so this works before the
        // fragment has a context.
        return newInstance(JXApplication.getInstance().getResources().getString(title), JXApplication.getInstance().getResources().getString(content));
    }

    public static CommonDialog newInstance(String title, String content) {
        return newInstance(title, content, true);
    }

    public static CommonDialog newInstance(String title, String content, boolean canCancel) {
        CommonDialog dialog = new CommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        // Values go into the arguments Bundle rather than fields because the framework restores
        // arguments when it recreates the fragment through the no-argument constructor.
        bundle.putBoolean("can_cancel", canCancel);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created. STYLE_NO_TITLE drops the window's own
        // title bar, since the layout supplies its own title view.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_normal_theme);
        preInit();
    }

    /**
     * dialog 数据初始化
     */
    protected void preInit() {
        getData();
        // tvTitle is still null here, so setTitle only stores the value; initView fills the view
        // later.
        setTitle(title);
    }

    /**
     * 读取传入的参数
     */
    private void getData() {
        if (getArguments() != null) {
            title = getArguments().getString("title");
            content = getArguments().getString("content");
            // newInstance always puts this key; for arguments that lack it, getBoolean returns
            // false.
            canCancel = getArguments().getBoolean("can_cancel");
        }
        setCancelable(canCancel);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog exists by onStart. A transparent window background lets the layout's own
        // background show, and MATCH_PARENT width stretches the dialog across the screen while its
        // height follows the content.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.common_layout_dialog, container);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle = view.findViewById(R.id.common_tv_title);
        rbLeft = view.findViewById(R.id.common_rb_left);
        rbRight = view.findViewById(R.id.common_rb_right);
        buttonLine = view.findViewById(R.id.common_rb_line);
        rootView = view.findViewById(R.id.view_root);
        tvContent = view.findViewById(R.id.tv_content);
        initView();
    }

    private void initView() {
        // Each update reads the stored fields, so text and listeners set before showing are
        // applied as soon as the views are bound.
        updateContent();
        updateTitle();
        updateRbLeft();
        updateRbRight();
    }

    private void updateContent() {
        if (!TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.VISIBLE);
            //单独处理隐私政策
            if (content.equals("PrivacyDialog")) {
                String contentPrivacy = "请你务必仔细阅读App内用户协议和隐私政策，如你同意，请点击确定开始接受我们的服务。";
                SpannableString spannableString = new SpannableString(contentPrivacy);
                ClickableSpan clickableSpanUser = new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(JXApplication.getInstance(), R.color.common_red_light));
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        SchemeUtil.schemePage(getContext(), "https://www.shop.example/h5/userRule.html", "示例优选用户协议");
                    }
                };
                // Offsets come from prefix lengths. The 12-character prefix puts the
                // user-agreement link at [12,16); skipping the one-character conjunction puts the
                // privacy link at [17,21).
                spannableString.setSpan(clickableSpanUser, "请你务必仔细阅读App内".length(), "请你务必仔细阅读App内".length() + "用户协议".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                ClickableSpan clickableSpanPri = new ClickableSpan() {
                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(ContextCompat.getColor(JXApplication.getInstance(), R.color.common_red_light));
                    }

                    @Override
                    public void onClick(@NonNull View widget) {
                        SchemeUtil.schemePage(getContext(), "https://www.shop.example/h5/conceal.html", "示例优选隐私政策");
                    }
                };
                spannableString.setSpan(clickableSpanPri, "请你务必仔细阅读App内".length() + "用户协议".length() + "和".length(), "请你务必仔细阅读App内".length() + "用户协议".length() + "和".length() + "隐私政策".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvContent.setText(spannableString);
                // Without LinkMovementMethod, the TextView would not send taps to the
                // ClickableSpans.
                tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                tvContent.setText(content);
            }
        } else {
            tvContent.setVisibility(View.GONE);
        }
    }

    private void updateTitle() {
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        } else {
            tvTitle.setVisibility(View.GONE);
        }
    }

    private void updateRbLeft() {
        if (!TextUtils.isEmpty(rbLeftText)) {
            rbLeft.setVisibility(View.VISIBLE);
            rbLeft.setText(rbLeftText);
            // A null listener leaves the button's earlier listener in place rather than clearing
            // it.
            if (null != leftOnClickListener) {
                rbLeft.setOnClickListener(leftOnClickListener);
            }
        } else {
            rbLeft.setVisibility(View.GONE);
        }
        // Both button updates end here, so the divider always reflects the current pair of texts.
        updateButtonLine();
    }

    private void updateRbRight() {
        if (!TextUtils.isEmpty(rbRightText)) {
            rbRight.setVisibility(View.VISIBLE);
            rbRight.setText(rbRightText);
            if (null != rightOnClickListener) {
                rbRight.setOnClickListener(rightOnClickListener);
            }
        } else {
            rbRight.setVisibility(View.GONE);
        }
        updateButtonLine();
    }

    private void updateButtonLine() {
        // The divider shows only when both buttons have text. With one button or none, the right
        // button is also reset to a normal typeface.
        if (!TextUtils.isEmpty(rbLeftText) && !TextUtils.isEmpty(rbRightText)) {
            buttonLine.setVisibility(View.VISIBLE);
        } else {
            updateRbRightTypeface();
            buttonLine.setVisibility(View.GONE);
        }
    }

    private void updateRbRightTypeface() {
        if (rbRight != null) {
            rbRight.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }


    public void setTitle(String title) {
        this.title = title;
        if (tvTitle != null) {
            updateTitle();
        }
    }

    public void setTitle(int titleResId) {
        setTitle(JXApplication.getInstance().getResources().getString(titleResId));
    }

    /**
     * The listener becomes the left button's click handler.
     */
    public void setLeftBtn(String rbLeftText, View.OnClickListener leftClickListener) {
        this.rbLeftText = rbLeftText;
        this.leftOnClickListener = leftClickListener;
        if (rbLeft != null) {
            updateRbLeft();
        }
    }

    public void setLeftBtn(int leftBtnTextId, View.OnClickListener leftClickListener) {
        setLeftBtn(JXApplication.getInstance().getResources().getString(leftBtnTextId), leftClickListener);
    }

    public void setDismissLeftBtn(String rbLeftText) {
        // Shortcut for a button whose only action is closing the dialog.
        setLeftBtn(rbLeftText, view -> dismiss());
    }

    public void setDismissRightBtn(int rightBtnTextId) {
        setRightBtn(rightBtnTextId, view -> dismiss());
    }

    public void setRightBtn(int rightBtnTextId) {
        setRightBtn(JXApplication.getInstance().getResources().getString(rightBtnTextId));
    }

    /**
     * Changes only the text; any listener set earlier stays attached.
     */
    public void setRightBtn(String rbRightText) {
        this.rbRightText = rbRightText;
        if (rbRight != null) {
            updateRbRight();
        }
    }

    public void setRightBtn(String rbRightText, View.OnClickListener rightClickListener) {
        this.rbRightText = rbRightText;
        this.rightOnClickListener = rightClickListener;
        if (rbRight != null) {
            updateRbRight();
        }
    }

    public void setRightBtn(int rbRightTextId, View.OnClickListener rightClickListener) {
        setRightBtn(JXApplication.getInstance().getResources().getString(rbRightTextId), rightClickListener);
    }

    public RoundButton getLeftBtn() {
        return rbLeft;
    }

    public RoundButton getRightBtn() {
        return rbRight;
    }


    public void show(FragmentManager fm) {
        show(fm, "BaseDialog");
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        try {
            // These private DialogFragment fields are the ones its own show() sets. Setting them
            // here means a later dismiss() is not skipped and removes this fragment. They are
            // looked up on the direct superclass of the runtime class. If the lookup fails, the
            // error is only printed and the fragment is still added.
            Field mDismissField = this.getClass().getSuperclass().getDeclaredField("mDismissed");
            Field mShownByMeField = this.getClass().getSuperclass().getDeclaredField("mShownByMe");
            mDismissField.setAccessible(true);
            mShownByMeField.setAccessible(true);
            mDismissField.setBoolean(this, false);
            mShownByMeField.setBoolean(this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets show run after the host has saved its state, where commit
        // would throw IllegalStateException; in exchange, this add can be lost if the host is
        // restored.
        ft.commitAllowingStateLoss();
    }
}
