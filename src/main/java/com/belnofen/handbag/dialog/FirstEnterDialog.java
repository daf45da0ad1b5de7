/*
 * Shows a popup image sized to the screen, with a close area that appears once the image has
 * loaded. init reads the arguments written by getInstance. initView then sizes the image, makes
 * the dialog the click handler for the image and the close area, and starts the load. Tapping the
 * image sends the stored target either to the host's page switch or to TaobaoAuthorUtil, under the
 * forceLogin rule in onClick. Every dismissal is reported to the close callback, if one was set.
 */
package com.belnofen.handbag.dialog;

import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.base.BaseDialogFragment;
import com.belnofen.handbag.activity.home.listener.ColseCallBack;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.TaobaoAuthorUtil;

/**
 * @description 首次进入调起
 **/

public class FirstEnterDialog extends BaseDialogFragment {

    /**
     * Target read from "BUNDLE_SCHEME_URL"; it may be null, in which case a tap on the image only
     * dismisses the dialog.
     */
    private String webUrl;
    private String imageUrl;
    private String title;
    private int forceLogin;
    private ImageView ivPopImage;
    private LinearLayout llDismissDilog;
    /**
     * Must be set before the dialog closes for the close to be reported.
     */
    private ColseCallBack colseCallBack;
    private int authChannel;

    public void setColseCallBack(ColseCallBack colseCallBack){
        this.colseCallBack = colseCallBack;
    }

    /**
     * forceLogin is stored under "BUNDLE_INDEX" and authChannel under "BUNDLE_AOTU". init must read
     * the same keys.
     */
    public static FirstEnterDialog getInstance(String imageUrl, String schemeUrl, String title, int forceLogin, int authChannel) {
        Bundle bundle = new Bundle();
        bundle.putString("BUNDLE_IMAGE_URL", imageUrl);
        bundle.putString("BUNDLE_SCHEME_URL", schemeUrl);
        bundle.putString("BUNDLE_TITLE", title);
        bundle.putInt("BUNDLE_INDEX", forceLogin);
        bundle.putInt("BUNDLE_AOTU", authChannel);
        FirstEnterDialog firstEnterDialog = new FirstEnterDialog();
        firstEnterDialog.setArguments(bundle);
        return firstEnterDialog;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_first_callup;
    }

    @Override
    public void initView() {
        ivPopImage = rootView.findViewById(R.id.iv_pop_image);
        llDismissDilog = rootView.findViewById(R.id.ll_dismiss_dilog);
        // Both views go to this dialog's onClick, which tells them apart by id.
        llDismissDilog.setOnClickListener(this);
        ivPopImage.setOnClickListener(this);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPopImage.getLayoutParams();
        Point screenProperty = CommonUtil.getScreenProperty(getActivity());
        if (screenProperty != null) {
            // The height is four thirds of the screen width, and the top margin takes 117/334 of
            // the height left over. On a 1080 x 1920 screen that gives height 1440, spare height
            // 480, and a margin of 480 * 117 / 334 = 168 in integer math. When no screen size is
            // known, the layout's own sizes stay.
            layoutParams.height = screenProperty.x * 4 / 3;
            layoutParams.topMargin = ((screenProperty.y - screenProperty.x * 4 / 3) * 117) / 334;
        }

        Glide.with(getContext())
                .load(imageUrl)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false from both callbacks lets Glide set the image or error
                        // drawable itself; on failure the close area keeps the visibility the
                        // layout gives it.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The close area is shown only once the image is ready.
                        llDismissDilog.setVisibility(View.VISIBLE);
                        return false;
                    }
                }).into(ivPopImage);
    }

    @Override
    public void init() {
        imageUrl = getArguments().getString("BUNDLE_IMAGE_URL");
        webUrl = getArguments().getString("BUNDLE_SCHEME_URL");
        title = getArguments().getString("BUNDLE_TITLE");
        // getInt yields 0 for a missing key, and 0 opens the target with no login check.
        forceLogin = getArguments().getInt("BUNDLE_INDEX");
        authChannel = getArguments().getInt("BUNDLE_AOTU");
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
        // forceLogin 0 opens the target at once. 1 opens it only for a logged-in user; otherwise
        // the tap does nothing and the dialog stays open. Other values do nothing.
        if (v.getId() == R.id.iv_pop_image) {
                if (forceLogin == 0) {
                    if (webUrl != null) {
                        // Targets ending in "/vipCenter" switch the host to page 1 instead; this
                        // cast needs the host activity to be MainActivity.
                        if (webUrl.endsWith("/vipCenter")){
                            ((MainActivity) getActivity()).upPage(1);
                        }else {
                            TaobaoAuthorUtil.getInstens().taobaoAuthorschemePage(getActivity(), webUrl, title, authChannel);
                        }
                    }
                    // Dismisses even when webUrl is null.
                    dismiss();
                } else if (forceLogin == 1) {
                    if (AccountUtil.getInstance().isLogin(getActivity())) {
                        if (webUrl != null) {
                            if (webUrl.endsWith("/vipCenter")){
                                ((MainActivity) getActivity()).upPage(1);
                            }else {
                                TaobaoAuthorUtil.getInstens().taobaoAuthorschemePage(getActivity(), webUrl, title, authChannel);
                            }
                        }
                        dismiss();
                    }
                }
        } else if (v.getId() == R.id.ll_dismiss_dilog) {
            // The close area dismisses with no login check and no navigation.
            dismiss();
        }
    }
}
