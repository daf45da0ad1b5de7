/*
 * Six-box code entry. A single EditText with transparent text and a six-character limit takes the
 * input. On every change its characters are copied one per box into six TextViews built in
 * initView. The latest text is kept in invitationCode. When the text reaches six characters, it is
 * passed to the InvitationCodeListener, which the watcher calls directly, so set the listener
 * before the user can finish typing.
 */
package com.belnofen.handbag.activity.account.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnofen.handbag.R;

/**
 * 描述：输入框
 */
public class InputEditView extends RelativeLayout {
    private Context context;
    private EditText editText;
    private LinearLayout linearLayout;
    /**
     * Text as of the last change; null until the first edit.
     */
    private String invitationCode;
    private InvitationCodeListener listener;

    public InputEditView(Context context) {
        this(context, null);
    }

    public InputEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setVisibility(VISIBLE);
        this.context = context;
        initView();
    }

    private void initView() {
        inflate(context, R.layout.layout_invitation_edittext, this);
        linearLayout = findViewById(R.id.linearLayout);
        editText = findViewById(R.id.editText);
        // Six boxes, matching the length filter below; each gets weight 1 so they split the row
        // width evenly.
        for (int i = 0; i < 6; i++) {
            TextView textView = new TextView(context);
            textView.setTextSize(48);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            context.getResources().getDrawable(R.mipmap.icon_login_diz);
            linearLayout.addView(textView);
            // Layout params exist only after addView supplies the default ones, so they are read
            // after the view is added.
            LinearLayout.LayoutParams textViewLayoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            textViewLayoutParams.weight=1;
            textView.setLayoutParams(textViewLayoutParams);
        }
        // Typed text is drawn transparent, so only the boxes show the characters.
        editText.setTextColor(getResources().getColor(R.color.colorAllTransparent));
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
              // Every box is cleared first so removed characters vanish; going from "1234" to
              // "123" blanks the fourth box.
              for (int j=0;j<linearLayout.getChildCount();j++){
                  TextView textView=(TextView) linearLayout.getChildAt(j);
                  textView.setText("");
              }
                // Character k goes into box k. The length filter keeps k below six, and the k == 0
                // branch yields the same single character as the general substring.
                for (int k=0;k<charSequence.toString().length();k++){
                    if (k==0){
                        TextView textView=(TextView) linearLayout.getChildAt(k);
                        textView.setText(charSequence.toString().substring(0,1));
                    }else {
                        TextView textView=(TextView) linearLayout.getChildAt(k);
                        textView.setText(charSequence.toString().substring(k,k+1));
                    }
                }
                invitationCode=charSequence.toString();
                // Fires on every change that leaves exactly six characters. A longer paste is cut
                // to six by the filter before this runs.
                if (invitationCode.length()==6)
                    listener.callBackCode(invitationCode);

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText.setFocusable(true);
        editText.setEnabled(true);

    }

    /**
     * May be shorter than six characters, or null before any edit.
     */
    public String getInvitationCode() {

        return invitationCode;
    }

    public void setInvitationCodeListener(InvitationCodeListener listener) {
        this.listener = listener;
    }

    /**
     * 输入完成回调
     */
    public interface InvitationCodeListener {
        void callBackCode(String code);
    }
}
