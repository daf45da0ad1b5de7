/*
 * Shows invitation posters in a ClipViewPager with a scaling transform, and lets the user copy the
 * register code, copy the shown poster's invitation text, or share the shown poster image.
 * getPoster fetches the poster list, and download then fetches each poster image in turn into the
 * app image cache. SpreadImageUtil composes a local image from each file, and the non-empty
 * results are appended to localPath. When the list is exhausted, loadPoster hands the paths to
 * TubatuAdapter. nowIndex follows the selected page and indexes both remotePoster and localPath
 * for the copy and share actions, and activity results are forwarded to UMShareAPI.
 */
package com.belnofen.handbag.activity.me;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.activity.vip.adapter.RecyclingPagerAdapter;
import com.belnofen.handbag.activity.vip.view.ClipViewPager;
import com.belnofen.handbag.activity.vip.view.ScalePageTransformer;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.dialog.ShareBottomDialog;
import com.belnofen.handbag.model.PosterModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.SpreadImageUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 海报
 */
public class PosterActivity extends BaseActivity {
    private View copyUrlView = null;
    private View shareView = null;
    private View backView = null;
    private TextView copy_tv;
    private TextView codeTv;

    private ClipViewPager mViewPager;
    private TubatuAdapter mPagerAdapter;
    /**
     * Paths of composed poster images in download order; only non-empty results are added.
     */
    private List<String> localPath = new ArrayList<>();
    private List<PosterModel> remotePoster = null;
    /**
     * Index of the next poster to fetch; the download chain ends when it reaches
     * remotePoster.size().
     */
    private int downloadIndex = 0;
    /**
     * Starts at 0 and is updated by the page listener, including when loadPoster moves the pager.
     */
    private int nowIndex;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, PosterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getContentView() {
        return R.layout.activity_poster;
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setStatusBarTextColor(true);
        // Pads the top container by the status bar height so its content starts below the status
        // bar.
        findViewById(R.id.linearLayout1).setPadding(0, CommonUtil.getStatusBarHeight(this), 0, 0);
        copyUrlView = findViewById(R.id.copy_url);
        shareView = findViewById(R.id.share);
        backView = findViewById(R.id.back_image);
        copy_tv = findViewById(R.id.copy_tv);
        codeTv = findViewById(R.id.code_tv);

        mViewPager = findViewById(R.id.viewpager);
        // The true argument draws pages in reverse order while ScalePageTransformer scales them.
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        mPagerAdapter = new TubatuAdapter(this);
        mViewPager.setAdapter(mPagerAdapter);
        // 复制和分享都取当前显示的海报
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                nowIndex = position;
            }
        });
        // Assumes a logged-in user; a null user or inner user here would throw.
        codeTv.setText(AccountUtil.getInstance().getUser().getUser().getRegisterCode());
        getPoster();
    }

    @Override
    public void initListener() {
        copyUrlView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        backView.setOnClickListener(this);
        copy_tv.setOnClickListener(this);
    }

    private void getPoster() {
        HttpHelp.getInstance().requestGet(this, Urls.URL_POSTER,
                new JsonCallback<ResponseData<ListData<PosterModel>>>() {
                    @Override
                    public void onSuccess(Response<ResponseData<ListData<PosterModel>>> response) {
                        // Stores the list before starting the chain, because download and the copy
                        // action both read remotePoster.
                        remotePoster = response.body().getData().getList();
                        download();
                    }
                });
    }

    private void download() {
        // The chain ends here: with an empty list, loadPoster runs at once and shows nothing,
        // because localPath is still empty.
        if (downloadIndex == remotePoster.size()) {
            loadPoster();
            return;
        }
        // Requests run one at a time, each started from the previous callback, and are tagged with
        // this activity so OkGo can cancel them by tag; nanoTime gives each cached file its own
        // name.
        OkGo.<File>get(remotePoster.get(downloadIndex).getPosterUrl())
                .tag(this)
                .execute(new FileCallback(CommonUtil.getAppImageCachePath(), System.nanoTime() + ".png") {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<File> response) {
                        if (response.body() != null && !TextUtils.isEmpty(response.body().getAbsolutePath())) {
                            // Composes the final poster from the downloaded file and its model; an
                            // empty result means that poster is left out of localPath.
                            String poster = SpreadImageUtil.getPosterImage(PosterActivity.this, response.body().getAbsolutePath(), remotePoster.get(downloadIndex));
                            if (!TextUtils.isEmpty(poster)) {
                                localPath.add(poster);
                            }
                            downloadIndex++;
                            download();
                        } else {
                            // Without a usable file, the index is not advanced, so the same poster
                            // URL is requested again.
                            download();
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<File> response) {
                        // A failed download skips to the next poster, so one failure does not stop
                        // the rest.
                        downloadIndex++;
                        download();

                    }
                });

    }

    private void loadPoster() {
        if (localPath != null && localPath.size() > 0) {
            // The offscreen limit is capped at 5: for example, 3 posters give 3, and 8 posters
            // give 5.
            mViewPager.setOffscreenPageLimit(Math.min(localPath.size(), 5));
            mPagerAdapter.addAll(localPath);
            if (localPath.size() > 1) {
                // With two or more posters, the pager opens on index 1; the change fires
                // onPageSelected, so nowIndex becomes 1 as well.
                mViewPager.setCurrentItem(1);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_image:
                finish();
                break;

            case R.id.copy_tv:
                CommonUtil.copy(this, AccountUtil.getInstance().getUser().getUser().getRegisterCode(), true);
                break;
            case R.id.copy_url:
                // Nothing is copied unless a logged-in user is present and the shown poster has arrived.
                if (AccountUtil.getInstance().getUser() == null || AccountUtil.getInstance().getUser().getUser() == null
                        || remotePoster == null || remotePoster.size() <= nowIndex) {
                    return;
                }
                // The invitation text of the remote poster at the shown page is what gets copied.
                String url = remotePoster.get(nowIndex).getInvitationText();
                if (TextUtils.isEmpty(url)) {
                    ToastUtil.showToast(this, "链接不能为空");
                } else {
                    CommonUtil.copy(this, url, true);
                }
                break;

            case R.id.share:
                sharePoster();
                break;
        }

    }

    private void sharePoster() {
        // Sharing is skipped when no composed image exists at the shown index or its path is
        // empty.
        if (localPath == null || localPath.size() <= nowIndex || TextUtils.isEmpty(localPath.get(nowIndex))) {
            return;
        }
        ArrayList<String> imageUrls = new ArrayList<>();
        // Only the one image currently shown is passed to the share dialog.
        imageUrls.add(localPath.get(nowIndex));
        ShareBottomDialog dialog = ShareBottomDialog.getInstance(imageUrls, null, "poster", null, true, true);
        dialog.show(getFragmentManager(), "ShareBottomDialog");
    }


    /**
     * Pager adapter over local image paths; RecyclingPagerAdapter supplies a recycled view to
     * getView when one is available.
     */
    public static class TubatuAdapter extends RecyclingPagerAdapter {

        private final List<String> mList = new ArrayList<>();

        private final Context mContext;

        private RequestOptions options;

        public TubatuAdapter(Context context) {
            super();
            this.mContext = context;
            // Decodes images at a fixed 168 by 300 dp size, whatever their source size.
            options = new RequestOptions().override(CommonUtil.dip2px(mContext, 168),
                    CommonUtil.dip2px(mContext, 300));
        }

        /**
         * Appends rather than replaces, so calling it twice would show the posters twice.
         */
        public void addAll(List<String> list) {
            mList.addAll(list);
            notifyDataSetChanged();
        }

        public String getItemPosition(int position) {
            return mList.get(position);
        }

        @Override
        public View getView(final int position, View view, ViewGroup container) {

            final ImageView imageView;
            // Reuses the recycled view when one is supplied; otherwise it creates a new ImageView.
            if (view == null) {
                imageView = new ImageView(mContext);
            } else {
                imageView = (ImageView) view;
            }
            // Loads asynchronously into a plain target that sets the drawable on this view once it
            // is ready.
            Glide.with(mContext)
                    .load(mList.get(position))
                    .apply(options)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            imageView.setImageDrawable(resource);
                        }
                    });
            imageView.setTag(position);
            return imageView;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results to the share SDK, so share flows started from ShareBottomDialog can
        // finish.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
