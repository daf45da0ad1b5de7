/*
 * Builds shareable text and a row of selectable thumbnails for one product passed in the intent.
 * init fills pics and the checked array together, so checked[i] belongs to pics.get(i). initView
 * toggles those flags, and share walks them in order. The selected images are fetched one after
 * another by download, which calls itself from each success until every file is saved, then shows
 * ShareBottomDialog.
 */
package com.belnofen.handbag.activity.share;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.dialog.ShareBottomDialog;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.GlideUtil;
import com.belnofen.handbag.utils.ImageUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享赚：商品分享文案（标题、价格、券、淘口令、邀请码）和可勾选的商品图，
 * 分享时先下载选中的图片，再打开分享面板。
 */
public class ShareActivity extends BaseActivity {

    private GoodsModel goodsModel;
    private String shareText;
    private final List<String> pics = new ArrayList<>();
    private boolean[] checked;
    /**
     * Stops share from starting a second download chain; cleared when the chain ends, whether it
     * succeeds or fails.
     */
    private boolean isDownloading = false;

    public static void startActivity(Context context, GoodsModel goodsModel) {
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("BUNDLE_DATA", goodsModel);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        goodsModel = getIntent().getParcelableExtra("BUNDLE_DATA");
        // The picture list is used first; the single item picture is used only when that list is
        // null or empty. With neither, pics stays empty and share refuses with a toast.
        if (goodsModel.getPics() != null && !goodsModel.getPics().isEmpty()) {
            pics.addAll(goodsModel.getPics());
        } else if (!TextUtils.isEmpty(goodsModel.getItemPicUrl())) {
            pics.add(goodsModel.getItemPicUrl());
        }
        // 默认选中第一张
        checked = new boolean[pics.size()];
        if (checked.length > 0) {
            checked[0] = true;
        }
        shareText = getShareText();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_share;
    }

    @Override
    public void initView() {
        setBack();
        setTitleText("创建分享");
        ((TextView) findViewById(R.id.comm_tv)).setText(goodsModel.getCommText());
        ((TextView) findViewById(R.id.share_text_tv)).setText(shareText);
        LinearLayout picsLl = findViewById(R.id.pics_ll);
        int size = CommonUtil.dip2px(this, 100);
        int tickSize = CommonUtil.dip2px(this, 22);
        for (int i = 0; i < pics.size(); i++) {
            final int index = i;
            FrameLayout item = new FrameLayout(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = CommonUtil.dip2px(this, 8);
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.load(image, pics.get(i));
            final ImageView tick = new ImageView(this);
            tick.setPadding(4, 4, 4, 4);
            tick.setImageResource(checked[i] ? R.mipmap.icon_pay_tick_selected : R.mipmap.icon_pay_tick_def);
            item.addView(image, new FrameLayout.LayoutParams(size, size));
            item.addView(tick, new FrameLayout.LayoutParams(tickSize, tickSize, Gravity.TOP | Gravity.RIGHT));
            item.setOnClickListener(v -> {
                // index is a per-iteration copy, so each thumbnail toggles its own flag and tick
                // icon.
                checked[index] = !checked[index];
                tick.setImageResource(checked[index] ? R.mipmap.icon_pay_tick_selected : R.mipmap.icon_pay_tick_def);
            });
            picsLl.addView(item, params);
        }
    }

    @Override
    public void initListener() {
        findViewById(R.id.copy_btn).setOnClickListener(this);
        findViewById(R.id.share_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy_btn:
                // Copies the same text shown in share_text_tv.
                CommonUtil.copy(this, shareText, false);
                ToastUtil.showToast(this, R.string.toast_copy_share_text);
                break;
            case R.id.share_btn:
                share();
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private String getShareText() {
        // Title and price always appear. The coupon price and amount lines are added only when
        // couponStatus is 1 and a coupon object exists. The token line is added only when the
        // token is non-empty, and the invite line only when userInfo holds a user with a non-empty
        // register code.
        StringBuilder text = new StringBuilder(goodsModel.getItemTitle());
        text.append("\n【在售价】¥").append(CommonUtil.getNumber(goodsModel.getItemPrice()));
        if (goodsModel.getCouponStatus() == 1 && goodsModel.getCoupon() != null) {
            text.append("\n【券后价】¥").append(CommonUtil.getNumber(goodsModel.getItemDiscountPrice()));
            text.append("\n【优惠券】").append(CommonUtil.getNumber(goodsModel.getCoupon().getCouponMoney())).append("元");
        }
        if (!TextUtils.isEmpty(goodsModel.gettToken())) {
            text.append("\n复制这条信息").append(goodsModel.gettToken()).append("，打开手机淘宝即可领券购买");
        }
        if (userInfo != null && userInfo.getUser() != null && !TextUtils.isEmpty(userInfo.getUser().getRegisterCode())) {
            text.append("\n【邀请码】").append(userInfo.getUser().getRegisterCode());
        }
        return text.toString();
    }

    private void share() {
        // Keeps the thumbnail order, so files are downloaded and shared in that order.
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < pics.size(); i++) {
            if (checked[i]) {
                urls.add(pics.get(i));
            }
        }
        if (urls.isEmpty()) {
            ToastUtil.showToast(this, "请至少选择一张图片");
            return;
        }
        // Checked after the empty-selection toast, so a second tap during a download does nothing.
        if (isDownloading) {
            return;
        }
        isDownloading = true;
        showProgressDialog(this, getString(R.string.progress_loadding_share));
        download(urls, new ArrayList<>());
    }

    /**
     * 逐张下载选中的图片，全部完成后打开分享面板（图片分享，带保存按钮）
     */
    private void download(final List<String> urls, final ArrayList<String> paths) {
        // paths.size() doubles as the index of the next image. With 3 urls, empty paths fetches
        // urls[0]. After each success the size grows to 1, then 2, then 3, which equals
        // urls.size() and opens the share dialog.
        if (paths.size() == urls.size()) {
            isDownloading = false;
            hideProgressDialog();
            ShareBottomDialog dialog = ShareBottomDialog.getInstance(paths, shareText, "", null, goodsModel.getItemId(), true, true);
            // commitAllowingStateLoss lets the dialog be added even if the download finished after
            // the activity saved its state.
            getFragmentManager().beginTransaction().add(dialog, "ShareBottomDialog").commitAllowingStateLoss();
            return;
        }
        ImageUtil.getInstance().downloadImage(this, urls.get(paths.size()),
                new FileCallback(CommonUtil.getAppImageCachePath(), System.nanoTime() + ".jpg") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        paths.add(response.body().getAbsolutePath());
                        download(urls, paths);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // A failure stops the chain. Files already saved are not shared, and the
                        // next tap starts over from the first image.
                        isDownloading = false;
                        hideProgressDialog();
                        // null：存储权限被拒绝
                        ToastUtil.showToast(ShareActivity.this, response == null ? R.string.hint_permission : R.string.toast_get_share_img_error);
                    }
                });
    }
}
