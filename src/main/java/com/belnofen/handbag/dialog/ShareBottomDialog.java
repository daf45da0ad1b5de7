/*
 * Offers a bottom sheet that shares a link or one or more images to WeChat, WeChat Moments, QQ or
 * QZone, or copies the link or saves the images locally. A getInstance overload packs the inputs
 * into the argument Bundle, and init and getContentView read them back into fields. initView wires
 * the buttons and decides whether the copy/save button shows. onClick routes each tap to share,
 * which copies text to the clipboard and then picks a WeChat, QQ or multi-image helper by platform
 * and image count. Any pause of the hosting screen, such as switching to the target app, makes the
 * sheet dismiss itself on resume.
 */
package com.belnofen.handbag.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;
import com.belnofen.handbag.activity.share.help.ShareHelp;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.callback.QQShareListener;
import com.belnofen.handbag.callback.ShareCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.Refresh;
import com.belnofen.handbag.tencent.QQUtils;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.wxapi.WXUtils;
import com.tencent.tauth.UiError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Module description：底部弹出分享的页面
 */
public class ShareBottomDialog extends BaseDialogFragment {
    private TextView shareWx = null;//分享、微信
    private TextView sharePyq = null;//分享、朋友圈
    private TextView shareQq = null;//分享、qq
    private TextView shareZone = null;//分享、qq空间
    private TextView shareCopyOrSave = null;//复制链接/保存图片
    private TextView cancelBtn = null;//取消按钮
    private RelativeLayout relativelayout = null;
    private LinearLayout dialogView = null;
    /**
     * Image paths or URLs. The first entry doubles as the thumbnail for link shares, and a null or
     * empty list stops every platform share with a toast.
     */
    private ArrayList<String> shareImage = null;//分享图片
    private String shareTitle = null;//分享标题
    private String shareDesc = null;//分享描述
    private String shareUrl = null;//分享url
    /**
     * Non-null only when the caller passed a non-empty id; while set, each platform share reports
     * itself to the server.
     */
    private String itemId = null;
    private ProgressDialog progressDialog = null;
    private boolean isShareImage = false;//是否是分享图片
    private boolean isShowSave = false;//底部是否显示保存按钮
    private boolean isSaveShare = false;
    /**
     * Set on every pause; onResume then closes the sheet.
     */
    private boolean dialogPause = false;
    private AgentWeb agentWeb = null;

    /**
     * Every shorter overload ends in the same Bundle as the eight-argument form, with null for an
     * absent itemId and false for absent flags; this one, for example, leaves isShowSave and
     * isSaveShare false.
     */
    public static ShareBottomDialog getInstance(ArrayList<String> shareImage, String shareTitle, String desc, String shareUrl, boolean isShareImage) {
        return getInstance(shareImage, shareTitle, desc, shareUrl, null, isShareImage, false, false);
    }

    public static ShareBottomDialog getInstance(ArrayList<String> shareImage, String shareTitle, String desc, String shareUrl, String itemId, boolean isShareImage) {
        return getInstance(shareImage, shareTitle, desc, shareUrl, itemId, isShareImage, false, false);
    }

    public static ShareBottomDialog getInstance(ArrayList<String> shareImage, String shareTitle, String desc, String shareUrl, boolean isShareImage, boolean isShowSave) {
        return getInstance(shareImage, shareTitle, desc, shareUrl, null, isShareImage, isShowSave, false);
    }

    public static ShareBottomDialog getInstance(ArrayList<String> shareImage, String shareTitle, String desc, String shareUrl, String itemId, boolean isShareImage, boolean isShowSave) {
        ShareBottomDialog instance = new ShareBottomDialog();
        instance.setArguments(setBundle(shareImage, shareTitle, desc, shareUrl, itemId, isShareImage, isShowSave, false));
        return instance;
    }

    public static ShareBottomDialog getInstance(ArrayList<String> shareImage, String shareTitle, String desc, String shareUrl, String itemId, boolean isShareImage, boolean isShowSave, boolean isSaveShare) {
        ShareBottomDialog instance = new ShareBottomDialog();
        instance.setArguments(setBundle(shareImage, shareTitle, desc, shareUrl, itemId, isShareImage, isShowSave, isSaveShare));
        return instance;
    }

    /**
     * The Bundle is kept by the fragment across re-creation. itemId is left out when empty, so
     * init reads null for both an empty and a missing id.
     */
    private static Bundle setBundle(ArrayList<String> shareImage, String shareTitle, String desc, String shareUrl, String itemId, boolean isShareImage, boolean isShowSave, boolean isSaveShare) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("BUNDLE_SHARE_IMAGE", shareImage);
        bundle.putString("BUNDLE_SHARE_TITLE", shareTitle);
        bundle.putString("BUNDLE_SHARE_DESC", desc);
        bundle.putString("BUNDLE_SHARE_URL", shareUrl);
        bundle.putBoolean("BUNDLE_SHARE_TYPE", isShareImage);
        bundle.putBoolean("BUNDLE_SHOW_TYPE", isShowSave);
        bundle.putBoolean("BUNDLE_SAVE_SHARE_TYPE", isSaveShare);
        if (!TextUtils.isEmpty(itemId)) {
            bundle.putString("BUNDLE_ITEM_ID", itemId);
        }
        return bundle;
    }

    @Override
    public void init() {
        super.init();
        // Requires an instance built by getInstance, because a bare constructor leaves
        // getArguments null and these reads would throw.
        shareUrl = getArguments().getString("BUNDLE_SHARE_URL");
        shareDesc = getArguments().getString("BUNDLE_SHARE_DESC");
        shareTitle = getArguments().getString("BUNDLE_SHARE_TITLE");
        shareImage = getArguments().getStringArrayList("BUNDLE_SHARE_IMAGE");
        isShareImage = getArguments().getBoolean("BUNDLE_SHARE_TYPE");
        isShowSave = getArguments().getBoolean("BUNDLE_SHOW_TYPE");
        itemId = getArguments().getString("BUNDLE_ITEM_ID");
    }

    @Override
    public int getContentView() {
        isSaveShare = getArguments().getBoolean("BUNDLE_SAVE_SHARE_TYPE");
        return R.layout.dialog_bottom_share_link_one;
    }

    @Override
    public void initView() {
        super.initView();
        shareWx = rootView.findViewById(R.id.share_wx);
        sharePyq = rootView.findViewById(R.id.share_pyq);
        shareQq = rootView.findViewById(R.id.share_qq);
        shareZone = rootView.findViewById(R.id.share_zone);
        shareCopyOrSave = rootView.findViewById(R.id.share_copy_or_save);
        cancelBtn = rootView.findViewById(R.id.btn_cancel);
        relativelayout = rootView.findViewById(R.id.relativelayout);
        dialogView = rootView.findViewById(R.id.dialog_view);
        cancelBtn.setOnClickListener(this);
        shareCopyOrSave.setOnClickListener(this);
        shareZone.setOnClickListener(this);
        shareQq.setOnClickListener(this);
        sharePyq.setOnClickListener(this);
        shareWx.setOnClickListener(this);
        relativelayout.setOnClickListener(this);
        rootView.findViewById(R.id.bottom_relativelayout).setOnClickListener(this);

        // This condition reduces to isShareImage or not isShowSave. The button therefore stays
        // only for a link share with isShowSave, where a tap copies the link.
        if (isShareImage || (!isShareImage && !isShowSave)) {
            shareCopyOrSave.setVisibility(View.GONE);
        }

        // An image share with isShowSave and at least one image brings the button back as a save
        // button. One image picks the button_save_img text; two or more pick label_save_pic.
        if (isShareImage && isShowSave && shareImage != null && shareImage.size() > 0) {
            shareCopyOrSave.setVisibility(View.VISIBLE);
            shareCopyOrSave.setText(getString(shareImage.size() < 2 ? R.string.button_save_img : R.string.label_save_pic));
            shareCopyOrSave.setCompoundDrawables(null, CommonUtil.getDrawable(R.mipmap.ic_piliangcuntu), null, null);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.share_wx://分享、微信
                // Each share tap first disables the sheet's buttons and backdrop, so a second tap
                // cannot start another share; they stay disabled until the sheet closes.
                setClickableFalse();
                share(SHARE_MEDIA.WEIXIN, isShareImage);
                break;
            case R.id.share_pyq://分享、朋友圈
                setClickableFalse();
                if (!isShareImage) {//链接分享
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, isShareImage);
                } else if (shareImage != null && shareImage.size() > 1) { //多图分享
                    copyImgFile(shareImage);
                    CommonUtil.copy(getActivity(), shareTitle, false);
                    openHintDialog(shareImage, shareTitle, true);
                } else {
                    share(SHARE_MEDIA.WEIXIN_CIRCLE, isShareImage);
                }
                break;
            case R.id.share_qq://分享、qq
                setClickableFalse();
                share(SHARE_MEDIA.QQ, isShareImage);
                break;
            case R.id.share_zone://分享、空间
                setClickableFalse();
                share(SHARE_MEDIA.QZONE, isShareImage);
                break;
            case R.id.share_copy_or_save://复制链接 //保存图片
                setClickableFalse();
                // A link share copies the URL with a toast. An image share with the save option
                // copies the title, saves each image and shows a saved toast.
                if (!isShareImage && !TextUtils.isEmpty(shareUrl)) {
                    CommonUtil.copy(getContext(), shareUrl, true);
                    dismiss();
                } else if (isShowSave && shareImage != null && shareImage.size() > 0) {
                    CommonUtil.copy(getContext(), shareTitle, true);
                    copyImgFile(shareImage);
                    ToastUtil.showToast(getActivity(), R.string.label_pic_already_save);
                    dismiss();
                }
                break;
            case R.id.btn_cancel: //取消
                dismiss();
                break;
            case R.id.relativelayout: //取消
                dismiss();
                break;
        }
    }

    /**
     * Copies every path in the shareImage field to the camera folder; System.nanoTime in each name
     * keeps the files from one loop distinct.
     */
    private void copyImgFile(ArrayList<String> image) {
        for (String path : shareImage)
            CommonUtil.copyFile(path, CommonUtil.getCameraPath() + System.nanoTime() + ".png", true);
    }

    private void openHintDialog(ArrayList<String> shareImage, String shareTitle, boolean isShareImage) {
        // Hides the sheet's content first so only the WeChat hand-off shows. It then dismisses
        // with state loss allowed, which does not throw if the activity state is already saved.
        dialogView.setVisibility(View.GONE);
        WXUtils.getInstance().shareWxPyq(getActivity(), shareImage, isShareImage, shareTitle);
        dismissAllowingStateLoss();
    }

    private void upWX(ArrayList<String> strings) {
        CommonUtil.openWx(getActivity());
    }

    /**
     * Posts the item id as discoverId to the transmit URL only when an id exists; the response is
     * ignored.
     */
    private void RecordNum() {
        if (!TextUtils.isEmpty(itemId)) {
            Map<String, String> params = new HashMap<>();
            params.put("discoverId", itemId);
            HttpHelp.getInstance().requestPost(getActivity(), Urls.URL_TRANSMIT, params, new JsonCallback() {

                @Override
                public void onSuccess(Response response) {

                }
            });
        }
    }

    //分享
    private void share(SHARE_MEDIA share_media, boolean isShareImage) {
        // With an item id, the share is reported before the image check below, so it is counted
        // even when the share then stops for lack of images.
        if (!TextUtils.isEmpty(itemId)) {
            shareComplete();
        }
        // A share with no image list stops here with a toast, whether of a link or of images.
        if (shareImage == null || shareImage.size() == 0) {
            ToastUtil.showToast(getContext(), R.string.toast_get_share_img_error);
            return;
        }

        // For image shares the clipboard gets the title, with a copy toast, or only a please-wait
        // toast when there is no title. For link shares it gets the title plus description: title
        // Bag and description Sale give Bag, a newline, then Sale, and an empty description gives
        // just Bag.
        if (isShareImage) {
            if (!TextUtils.isEmpty(shareTitle)) {
                CommonUtil.copy(getContext(), shareTitle, false);
                ToastUtil.showToast(getContext(), R.string.toast_copy_share_text, true);
            } else {
                ToastUtil.showToast(getContext(), R.string.toast_please_wait);
            }
        } else {
            CommonUtil.copy(getContext(), TextUtils.isEmpty(shareDesc) ? shareTitle : shareTitle + "\n" + shareDesc, false);
        }
        if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE) || share_media.equals(SHARE_MEDIA.WEIXIN)) {

            //多图分享
            if (shareImage.size() > 1) {
                showProgressDialog(getContext());
                dialogView.setVisibility(View.GONE);
                new ShareHelp(getContext(), new ShareHelp.ShareListener() {
                    @Override
                    public void onSuccess() {
                        hideProgressDialog();
                    }
                }).setShareImage(share_media, shareImage, "");
                return;
            }

            // Single-image shares hand only the first path to WXUtils. Link shares pass that path
            // as the thumbnail along with the URL, title and description.
            if (isShareImage) {
                if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {//分享朋友圈单图
                    WXUtils.getInstance().shareWxPyq(this.shareImage.get(0));
                } else {//微信分享单图
                    WXUtils.getInstance().shareWX(this.shareImage.get(0));
                }
            } else {
                String image = null;
                if (shareImage != null && shareImage.size() >= 1) {
                    image = shareImage.get(0);
                }
                if (share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {//分享朋友圈链接
                    WXUtils.getInstance().setShareListener(new WXShareCallback()).shareWxPyqUrl(getActivity(), shareUrl, image, shareTitle, shareDesc);
                } else {//微信分享链接
                    WXUtils.getInstance().setShareListener(new WXShareCallback()).shareWXUrl(getActivity(), shareUrl, image, shareTitle, shareDesc);
                }
            }
        } else if (share_media.equals(SHARE_MEDIA.QQ)) {//分享QQ
            // QQ follows the same split: ShareHelp for two or more images, otherwise a direct
            // image or link share built on the first image.
            if (shareImage.size() > 1) {
                showProgressDialog(getContext());
                dialogView.setVisibility(View.GONE);
                new ShareHelp(getContext(), new ShareHelp.ShareListener() {
                    @Override
                    public void onSuccess() {
                        hideProgressDialog();
                    }
                }).setShareImage(share_media, shareImage, "");
            } else {
                if (isShareImage) {
                    QQUtils.getInstance().shareImageQQ(getActivity(), shareImage.get(0));
                } else {
                    QQUtils.getInstance().setQQShareListener(new MyQQShareListener()).shareQQUrl(getActivity(), shareUrl, shareImage.get(0), shareTitle, shareDesc);
                }
            }
        } else if (share_media.equals(SHARE_MEDIA.QZONE)) {//qq空间
            // QZone has no multi-image branch: image shares pass the whole list to QQUtils, and
            // link shares pass the first image as thumbnail.
            if (isShareImage) {
                QQUtils.getInstance().shareImageQzone(getActivity(), shareImage);
            } else {
                QQUtils.getInstance().setQQShareListener(new MyQQShareListener()).shareQzoneUrl(getActivity(), shareUrl, shareImage.get(0), shareTitle, shareDesc);
            }
        }
    }

    /**
     * Shares a web link through UMeng's ShareAction after calling RecordNum. The clipboard gets
     * the same text as a link share, and the thumbnail is the first image through getCDN at 200 by
     * 200, or the launcher icon when there is none. The description falls back to the title.
     */
    private void shareUrl(SHARE_MEDIA platform) {
        RecordNum();
        CommonUtil.copy(getContext(), TextUtils.isEmpty(shareDesc) ? shareTitle : shareTitle + "\n" + shareDesc, false);
        UMImage thumb;
        if (shareImage != null && shareImage.size() >= 1 && !TextUtils.isEmpty(shareImage.get(0))) {
            thumb = new UMImage(getContext(), CommonUtil.getCDN(shareImage.get(0), 200, 200));
        } else {
            thumb = new UMImage(getContext(), R.mipmap.ic_launcher);
        }
        thumb.compressStyle = UMImage.CompressStyle.SCALE;
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);//标题
        web.setDescription(TextUtils.isEmpty(shareDesc) ? shareTitle : shareDesc);//描述
        web.setThumb(thumb);
        new ShareAction(getActivity()).setPlatform(platform)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        // Only an error posts Refresh, and only for a shared item; start, result
                        // and cancel do nothing.
                        if (!TextUtils.isEmpty(itemId)) {
                            EventBus.getDefault().post(new Refresh());
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .share();
    }

    private void setClickableFalse() {
        setClickableFalse(false);
    }

    /**
     * Sets both enabled and clickable together, so the views neither look active nor accept taps.
     */
    private void setClickableFalse(boolean isClickable) {
        cancelBtn.setEnabled(isClickable);
        shareCopyOrSave.setEnabled(isClickable);
        shareZone.setEnabled(isClickable);
        shareQq.setEnabled(isClickable);
        sharePyq.setEnabled(isClickable);
        shareWx.setEnabled(isClickable);
        relativelayout.setEnabled(isClickable);

        cancelBtn.setClickable(isClickable);
        shareCopyOrSave.setClickable(isClickable);
        shareZone.setClickable(isClickable);
        shareQq.setClickable(isClickable);
        sharePyq.setClickable(isClickable);
        shareWx.setClickable(isClickable);
        relativelayout.setClickable(isClickable);
    }

    /**
     * Creates a dialog only when none is held, so repeated calls do not stack; hideProgressDialog
     * nulls the field so the next share can show one again.
     */
    public void showProgressDialog(Context context) {
        if (progressDialog == null)
            progressDialog = ProgressDialog.show(context, null, getContext().getResources().getString(R.string.progress_loadding_share));
    }

    public void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any earlier pause, such as opening WeChat or QQ, closes the sheet when the user comes
        // back.
        if (dialogPause)
            dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        dialogPause = true;
    }

    public void setWebView(AgentWeb agentWeb) {
        this.agentWeb = agentWeb;
    }

    /**
     * Reports a share of type 1 for itemId. Refresh is posted in onFinish rather than onSuccess,
     * so it follows the request ending rather than the response content.
     */
    private void shareComplete() {
        Map<String, String> params = new HashMap<>();
        params.put("shareType", "1");
        params.put("itemId", itemId);
        HttpHelp.getInstance().requestGet(getActivity(), Urls.URL_GET_ADD_SHARE_SINGLEBYTYPE, params, new JsonCallback() {

            @Override
            public void onSuccess(Response response) {

            }

            @Override
            public void onFinish() {
                super.onFinish();
                EventBus.getDefault().post(new Refresh());
            }
        });

    }

    /**
     * Listener given to WXUtils for WeChat link shares; none of its callbacks change the sheet.
     */
    class WXShareCallback implements ShareCallback {

        @Override
        public void onSuccess() {
            if (!TextUtils.isEmpty(itemId)) {
            }
        }

        @Override
        public void onAuth() {

        }
    }

    /**
     * Listener given to QQUtils for QQ and QZone link shares; like the WeChat one, it leaves the
     * sheet as it is.
     */
    class MyQQShareListener extends QQShareListener {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object response) {
            if (!TextUtils.isEmpty(itemId)) {
            }
        }

        @Override
        public void onError(UiError uiError) {

        }
    }
}
