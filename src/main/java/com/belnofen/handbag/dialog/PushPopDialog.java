/*
 * Shows a promotional popup image with a close icon. Tapping the image dismisses the dialog and
 * opens this app's system settings details page; tapping the icon only dismisses it. initView
 * sizes the image from the screen width. onDismiss hands control back through the close callback,
 * so a caller that needs to know when the popup is gone must call setColseCallBack before showing
 * it.
 */
package com.belnofen.handbag.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.ali.auth.third.core.context.KernelContext;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;
import com.belnofen.handbag.activity.home.listener.ColseCallBack;
import com.belnofen.handbag.utils.CommonUtil;

public class PushPopDialog extends BaseDialogFragment {

    private ImageView ivPopImage;
    private ImageView ivExit;

    /**
     * Optional; while it is null, dismissal notifies nobody.
     */
    private ColseCallBack colseCallBack;

    public void setColseCallBack(ColseCallBack colseCallBack) {
        this.colseCallBack = colseCallBack;
    }

    /**
     * Each call returns a new instance, so no state carries over from an earlier popup.
     */
    public static PushPopDialog getInstance(Context context) {
        return new PushPopDialog();
    }


    @Override
    public int getContentView() {
        return R.layout.dialog_push_pop;
    }


    @Override
    public void init() {

    }

    @Override
    public void initView() {
        ivPopImage = rootView.findViewById(R.id.iv_pop_image);
        ivExit = rootView.findViewById(R.id.iv_exit);
        ivPopImage.setOnClickListener(this);
        ivExit.setOnClickListener(this);

        // Width is the screen width less 114 dp, and height keeps a 0.741 width-to-height ratio.
        // For example, on a 1080 px screen where dip2px(114) gives 342, width is 738 and height is
        // 738 / 0.741 ≈ 995.9, truncated to 995. If no screen size comes back, the layout's own
        // size stays.
        Point screenProperty = CommonUtil.getScreenProperty(getActivity());
        if (screenProperty != null) {
            int width = screenProperty.x - CommonUtil.dip2px(114);
            int height = (int) (width / 0.741);
            ivPopImage.getLayoutParams().width = width;
            ivPopImage.getLayoutParams().height = height;
        }


    }

    /**
     * However the dialog closes, the popup chain goes on through the close callback.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (colseCallBack != null) {
            colseCallBack.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pop_image:

                // Dismissing first fires onDismiss, and with it the close callback, before the
                // settings screen opens. Below KitKat, this dismiss is the only effect of the tap.
                dismissAllowingStateLoss();
                // Open this app's system settings page
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The package name comes from KernelContext's stored application context
                    // rather than the hosting activity.
                    startActivity(new Intent().setAction("android.settings.APPLICATION_DETAILS_SETTINGS").setData(Uri.fromParts("package", KernelContext.getApplicationContext().getPackageName(), null)));
                } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    startActivity(intent);
                }
                break;
            case R.id.iv_exit:
                dismissAllowingStateLoss();
                break;
        }
    }
}
