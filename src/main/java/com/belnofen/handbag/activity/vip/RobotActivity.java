/*
 * Runs a poster carousel. It fetches the poster list by GET and sets the first poster as the
 * blurred backdrop. It then downloads the posters one at a time into the image cache, and each
 * file goes through SpreadImageUtil.getPosterImage to give a local path. When every download has
 * reported, those paths fill the ViewPager adapter. Selecting a page reloads the backdrop from
 * that page's path, and sharing passes the current page's path to ShareBottomDialog. The download
 * chain shares downloadIndex and localPath, and nowIndex tracks the selected page for sharing.
 */
package com.belnofen.handbag.activity.vip;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseActivity;
import com.belnofen.handbag.activity.vip.adapter.RecyclingPagerAdapter;
import com.belnofen.handbag.activity.vip.view.BlurringView;
import com.belnofen.handbag.activity.vip.view.ClipViewPager;
import com.belnofen.handbag.activity.vip.view.ScalePageTransformer;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.dialog.ShareBottomDialog;
import com.belnofen.handbag.model.PosterModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.SpreadImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 海报屏幕轮播页
 */
public class RobotActivity extends BaseActivity {

    private ClipViewPager mViewPager;
    private TubatuAdapter mPagerAdapter;
    private BlurringView mBlurringView;
    private ImageView bg_img;
    /**
     * This starts at 0 and changes only in onPageSelected.
     */
    private int nowIndex;
    private String sPath;
    //当前下载的海报索引
    private int downloadIndex = 0;
    /**
     * Only paths that came back non-empty are added. The list can therefore be shorter than
     * remotePoster, and its indexes need not line up with the poster indexes.
     */
    private List<String> localPath = new ArrayList<>();
    private List<PosterModel> remotePoster = null;

    @Override
    public int getContentView() {
        return R.layout.activity_robot;
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        setTitleText(R.string.menu_tab_center_text);
        setBack(R.mipmap.btn_back_white);
        mViewPager = findViewById(R.id.viewpager);
        mViewPager.setPageTransformer(true, new ScalePageTransformer());  //缩放效果
        mBlurringView = findViewById(R.id.blurring_view);
        bg_img = findViewById(R.id.bg_img);

        mPagerAdapter = new TubatuAdapter(this);
        mViewPager.setAdapter(mPagerAdapter);

        getRobot();
    }


    @Override
    public void initListener() {
        findViewById(R.id.share_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The size check keeps the share button from indexing past the list before the
                // posters have loaded, or when a page has no path.
                if (localPath!=null&&localPath.size()>nowIndex&&!TextUtils.isEmpty(localPath.get(nowIndex))) {
                    ArrayList<String> imgLists = new ArrayList<>();
                    imgLists.add(localPath.get(nowIndex));
                    ShareBottomDialog shareBottomDialog = ShareBottomDialog.getInstance(imgLists, null, "poster", null, true, true);
                    shareBottomDialog.show(getFragmentManager(), "ShareBottomDialog");
                }
            }
        });
        //图片滑动切换
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             *
             * @param position
             *         当前页面，及你点击滑动的页面
             * @param positionOffset
             *         当前页面偏移的百分比
             * @param positionOffsetPixels
             *         当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.e("滑东" + position, "positionOffset = " + positionOffset + "   positionOffsetPixels = " + positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // getItemPosition returns the adapter's local path string at that index, and Glide
                // loads it as the new backdrop image.
                nowIndex = position;
                Log.e("滑东位子  ", position + "");
                Glide.with(RobotActivity.this)
                        .load(mPagerAdapter.getItemPosition(position))
                        .into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                bg_img.setImageDrawable(resource);
                                // The blurring view is pointed at the backdrop and redrawn, so its
                                // blur follows the new image.
                                mBlurringView.setBlurredView(bg_img);
                                mBlurringView.invalidate();
                            }
                        });

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.e("滑东状态  ", state + "");
            }
        });
    }

    /******************************************** 海报部分的代码 **************************************************/
    private void getRobot() {
        HttpHelp.getInstance().requestGet(RobotActivity.this, Urls.URL_ROBOT_POSTER, new JsonCallback<ResponseData<ListData<PosterModel>>>() {
            @Override
            public void onSuccess(Response<ResponseData<ListData<PosterModel>>> response) {
                // With no data or an empty list, the method returns before any download starts,
                // and the pager stays empty.
                if (response.body().getData() == null) {
                    return;
                }
                remotePoster = response.body().getData().getList();
                if (remotePoster == null || remotePoster.size() < 1) {
                    return;
                }
                // The backdrop loads from the first poster's remote URL while the downloads are
                // still running.
                Glide.with(RobotActivity.this)
                        .load(remotePoster.get(0).getPosterUrl())
                        .into(new SimpleTarget<Drawable>() {

                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                bg_img.setImageDrawable(resource);
                                mBlurringView.setBlurredView(bg_img);
                                mBlurringView.invalidate();
                            }
                        });
                download();
            }

            @Override
            public void onStart(Request<ResponseData<ListData<PosterModel>>, ? extends Request> request) {
                super.onStart(request);
                // The dialog covers only the list request. onFinish hides it before the poster
                // downloads end.
                showProgressDialog(RobotActivity.this);
            }

            @Override
            public void onFinish() {
                hideProgressDialog();
            }
        });
    }

    /**
     * 海报下载
     */
    private void download() {
        // The chain is recursive, and each callback starts the next download, so they run one
        // after another. For example, with 3 posters, indexes 0, 1 and 2 download, then
        // downloadIndex reaches 3, which equals the size, and loadPoster runs once.
        if (downloadIndex == remotePoster.size()) {
            //加载海报到viewpager中
            loadPoster();
        } else {
            // 创建GET请求，并使用File回调
            OkGo.<File>get(remotePoster.get(downloadIndex).getPosterUrl()).tag(this).execute(
                    new FileCallback(CommonUtil.getAppImageCachePath(), System.nanoTime() + ".png") {
                        @Override
                        public void onSuccess(Response<File> response) {
                            if (response.body() != null && !TextUtils.isEmpty(response.body().getAbsolutePath())) {
                                //处理下载完成后的数据
                                String localPathStr = SpreadImageUtil.getPosterImage(RobotActivity.this, response.body().getAbsolutePath(), remotePoster.get(downloadIndex));
                                // An empty result from getPosterImage is skipped, so that poster
                                // gets no page.
                                if (!TextUtils.isEmpty(localPathStr)) {
                                    localPath.add(localPathStr);
                                }
                                downloadIndex++;
                                download();
                            } else {
                                download();
                            }
                        }

                        @Override
                        public void onError(Response<File> response) {
                            // A failed download skips that poster, and the chain moves on.
                            downloadIndex++;
                            download();
                        }
                    });
        }
    }


    /**
     * 下载完毕后进行的数据处理
     */
    private void loadPoster() {
        // With nothing saved, the pager stays empty.
        if (localPath == null || localPath.size() <= 0) {
            return;
        }
        // 当前页面的前后页面要保留在内存的页面数
        mViewPager.setOffscreenPageLimit(Math.min(localPath.size(), 5));
        mPagerAdapter.addAll(localPath);
        // Starting on the second page, when there are two or more posters, puts the first poster
        // to the left of the selected one.
        if (localPath.size() > 1) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * 填充ViewPager页面的适配器
     */
    public static class TubatuAdapter extends RecyclingPagerAdapter {
        /**
         * Holds the local poster paths in page order. It is filled only by addAll and is never
         * cleared.
         */
        private final List<String> mList = new ArrayList<String>();
        private final Context mContext;
        private RequestOptions options;

        public TubatuAdapter(Context context) {
            this.mContext = context;
            // The decoded images are capped at 168 by 300 dp, converted to pixels for this screen.
            options = new RequestOptions().override(CommonUtil.dip2px(mContext, 168), CommonUtil.dip2px(mContext, 300));
        }


        public void addAll(List<String> collection) {
            mList.addAll(collection);
            notifyDataSetChanged();
        }

        public String getItemPosition(int position) {
            return mList.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            final ImageView iv;
            // A recycled ImageView is reused when one is offered. Otherwise a new one is created.
            if (convertView == null) {
                iv = new ImageView(mContext);
            } else {
                iv = (ImageView) convertView;
            }
            // The image loads asynchronously into the captured view, and the view is returned
            // before the load finishes.
            Glide.with(mContext).load(mList.get(position)).apply(options).into(new SimpleTarget<Drawable>() {

                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    iv.setImageDrawable(resource);
                }
            });

            // The view's tag is set to its page position.
            iv.setTag(Integer.valueOf(position));

            return iv;
        }

        @Override
        public int getCount() {
            return mList.size();//返回页面数量
        }
    }
}
