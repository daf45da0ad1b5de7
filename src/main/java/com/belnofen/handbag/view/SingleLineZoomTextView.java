/*
 * TextView that shrinks its text size until the line fits the view width, checked again on every
 * draw. refitText copies the view's paint into mPaint so that trial sizes leave the real paint
 * alone. It subtracts padding and side drawables from the width, then lowers the size one pixel at
 * a time. The size only goes down; shorter text never grows it back.
 */
package com.belnofen.handbag.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 文字缩放TextView
 */
public class SingleLineZoomTextView extends TextView {
    
    private float mTextSize;
    private Paint mPaint;

    public SingleLineZoomTextView(Context context) {
        super(context);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public SingleLineZoomTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    private void refitText(String text, int textWidth) {
        if (textWidth <= 0){
            return;
        }
        
        mTextSize = getTextSize();
        mPaint = new Paint();
        mPaint.set(getPaint());
        
        Drawable[] drawables = getCompoundDrawables(); // left, top, right, bottom
        int drawablesWidth = 0;
        // Indexes 0 and 2 are the left and right drawables.
        for (int i=0;i<drawables.length;i+=2){ // only left and right take width
            if (drawables[i] != null){
                drawablesWidth = drawablesWidth+drawables[i].getBounds().width();
            }
        }
        
        // Example: a width of 300 px, 10 px padding on each side, no drawables and a drawable
        // padding of 0 give 280 px; text that measures 310 px at 40 px then loses one pixel per
        // step until it measures at most 280.
        int targetWidth = textWidth-this.getPaddingLeft()-this.getPaddingRight()-getCompoundDrawablePadding()-drawablesWidth;
        // No room left for any text: no size would fit, so it stays as it is.
        if (targetWidth <= 0){
            return;
        }
        float textLength = getTextLength(mTextSize, text);
        while (textLength > targetWidth) {
            mTextSize = mTextSize - 1;
            mPaint.setTextSize(mTextSize);// 设置名称字体大小
            textLength = getTextLength(mTextSize, text);
        }
        
        // Setting the size causes another layout and draw; on that pass the text already fits, so
        // the loop is skipped and the size does not change.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
    }
    
    /**
     * 获取文字长度
     */
    private float getTextLength(float textSize, String text) {
        mPaint.setTextSize(textSize);// 设置名称字体大小
        return mPaint.measureText(text);// 得到总体长度
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        refitText(this.getText().toString(), this.getWidth());
    }
}
