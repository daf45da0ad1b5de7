// Stand-in for StepView's HorizontalStepView (com.baoyachi.stepview): a row of step icons joined by lines,
// each with its text below; icon, line and text colour follow the step's state.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.baoyachi.stepview.bean.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws step icons, the lines between them and centred text on one plain View, with text laid out
 * in onMeasure and painted in onDraw. StepView's own HorizontalStepView is a LinearLayout that
 * holds a separate indicator view and a container of text views, so this stub has no child views
 * to look up or style.
 */
public class HorizontalStepView extends View {
    private final float density = getResources().getDisplayMetrics().density;
    private final int iconSize = (int) (20 * density), gap = (int) (8 * density);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private int completedLineColor = 0xffffffff, unCompletedLineColor = 0x66ffffff;
    private int completedTextColor = 0xffffffff, unCompletedTextColor = 0x99ffffff;
    private Drawable completeIcon, defaultIcon, attentionIcon;
    private List<StepBean> steps = new ArrayList<>();
    private final List<StaticLayout> layouts = new ArrayList<>();

    public HorizontalStepView(Context context) {
        this(context, null);
    }

    public HorizontalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public HorizontalStepView setTextSize(int sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        return changed();
    }

    public HorizontalStepView setStepsViewIndicatorCompletedLineColor(int color) {
        completedLineColor = color;
        return changed();
    }

    public HorizontalStepView setStepsViewIndicatorUnCompletedLineColor(int color) {
        unCompletedLineColor = color;
        return changed();
    }

    public HorizontalStepView setStepViewComplectedTextColor(int color) {
        completedTextColor = color;
        return changed();
    }

    public HorizontalStepView setStepViewUnComplectedTextColor(int color) {
        unCompletedTextColor = color;
        return changed();
    }

    public HorizontalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) {
        completeIcon = icon;
        return changed();
    }

    public HorizontalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) {
        defaultIcon = icon;
        return changed();
    }

    public HorizontalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) {
        attentionIcon = icon;
        return changed();
    }

    public HorizontalStepView setStepViewTexts(List<StepBean> steps) {
        this.steps = steps == null ? new ArrayList<StepBean>() : steps;
        return changed();
    }

    private HorizontalStepView changed() {
        requestLayout();
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        layouts.clear();
        int textHeight = 0;
        int column = steps.isEmpty() ? 0 : (width - getPaddingLeft() - getPaddingRight()) / steps.size();
        for (StepBean step : steps) {
            textPaint.setColor(step.getState() == StepBean.STEP_COMPLETED ? completedTextColor : unCompletedTextColor);
            CharSequence name = step.getName() == null ? "" : step.getName();
            StaticLayout layout = new StaticLayout(name, new TextPaint(textPaint), Math.max(column, 0), Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            layouts.add(layout);
            textHeight = Math.max(textHeight, layout.getHeight());
        }
        int height = getPaddingTop() + iconSize + gap + textHeight + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int n = Math.min(steps.size(), layouts.size());
        if (n == 0) return;
        float column = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) n;
        float cy = getPaddingTop() + iconSize / 2f;
        for (int i = 0; i < n; i++) {
            float cx = getPaddingLeft() + column * (i + 0.5f);
            if (i + 1 < n) {
                linePaint.setColor(steps.get(i + 1).getState() == StepBean.STEP_UNDO ? unCompletedLineColor : completedLineColor);
                canvas.drawLine(cx + iconSize / 2f, cy, cx + column - iconSize / 2f, cy, linePaint);
            }
            int state = steps.get(i).getState();
            Drawable icon = state == StepBean.STEP_COMPLETED ? completeIcon : state == StepBean.STEP_CURRENT ? attentionIcon : defaultIcon;
            if (icon != null) {
                icon.setBounds((int) (cx - iconSize / 2f), getPaddingTop(), (int) (cx + iconSize / 2f), getPaddingTop() + iconSize);
                icon.draw(canvas);
            }
            canvas.save();
            canvas.translate(cx - column / 2f, getPaddingTop() + iconSize + gap);
            layouts.get(i).draw(canvas);
            canvas.restore();
        }
    }
}
