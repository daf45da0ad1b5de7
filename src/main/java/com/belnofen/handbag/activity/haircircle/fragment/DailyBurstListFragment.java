/*
 * Shows material posts as a paged list, five per page, and loads the material list URL on first
 * view, on reload, on pull-to-refresh, on load-more and on every LoginStatusEvent. Tapping a row
 * opens the goods page of its first item detail. Tapping an image opens a browser dialog. Copy
 * fetches a comment text, puts it on the clipboard and offers to open the other app. Sharing runs
 * as a chain of async downloads: shareGoods starts getSpreadImg, which builds one spread image and
 * then hands off to nextDownload and download, which fetch the remaining pictures one at a time
 * before shareDialog opens. The download callbacks share saveImage, goodsData, shareContent,
 * itemId, downloadIndex and isRepeatClick.
 */
package com.belnofen.handbag.activity.haircircle.fragment;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.account.LoginActivity;
import com.belnofen.handbag.activity.base.BaseListFragment;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.haircircle.adapter.DailyBurstListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.dialog.ImageBrowseDialog;
import com.belnofen.handbag.dialog.ShareBottomDialog;
import com.belnofen.handbag.dialog.TaobaoAuthorizationDialog;
import com.belnofen.handbag.model.ComentModel;
import com.belnofen.handbag.model.CouponModel;
import com.belnofen.handbag.model.FindItemDetails;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.MaterialListMobel;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ImageUtil;
import com.belnofen.handbag.utils.ListLoadUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;
import com.belnofen.handbag.utils.SpreadImageUtil;
import com.belnofen.handbag.utils.TaobaoAuthorUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.view.EmptyView;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 每日爆头列表
 */
public class DailyBurstListFragment extends BaseListFragment {
    /**
     * Both the list's data source and the place the click handlers read a row from by position.
     */
    private DailyBurstListAdapter listAdapter = null;
    /**
     * Local file paths passed to the share dialog, in the order they were fetched; getSpreadImg
     * recreates it for each share and download appends to it.
     */
    private ArrayList<String> saveImage = null;
    /**
     * Goods whose pictures the current share chain is fetching; nextDownload reads the size of its
     * pics list to know when to stop.
     */
    private GoodsModel goodsData = null;
    private String shareContent = null;
    private String itemId = null;
    /**
     * Set when a share starts and cleared when the share dialog opens or the share is abandoned,
     * so a second tap cannot start a parallel download chain.
     */
    private boolean isRepeatClick = false;

    private ImageView ivTop;

    /**
     * 用户下滑屏幕总距离
     */
    private int totalscroll = 0;


    /**
     * Index of the next picture to fetch; it starts at 1 because getSpreadImg already handles
     * index 0. With three pics, download fetches 1 and 2, then index 3 equals the size, the dialog
     * opens and the index resets to 1.
     */
    private int downloadIndex = 1;


    /**
     * 是否分享降级
     */
    private boolean isShareDowngrade = false;

    public static Fragment getInstance() {
        return new DailyBurstListFragment();
    }


    @Override
    public void init() {
        // Used both as the page size in the list URL and as the count ListLoadUtil compares each
        // page against.
        listPageSize = 5;
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDestroyView, so each view lifetime registers exactly
        // once.
        EventBus.getDefault().register(this);
        ivTop = findViewById(R.id.top_iv);
        // One third of the screen width after 34 px of gaps, using integer division: a 1080 px
        // screen gives (1080 - 34) / 3 = 348.
        int imageWidth = (CommonUtil.getScreenProperty(getActivity()).x - 34) / 3;
        listAdapter = new DailyBurstListAdapter(getActivity(), RequestOptionsUtil.getOptions(getActivity(), imageWidth, imageWidth));
        // Must run before the adapter and load-more views are attached, because it sets up
        // recyclerView.
        initRecyclerView(rootView, true, RecyclerViewCode.LIST);
        // Passing this makes reaching the load-more footer call onMoreShow, which requests the
        // next page.
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setAdapter(listAdapter);
        iniListener();

        // Makes the first page load as soon as the view is built.
        onRefresh();

    }

    private void iniListener() {
        emptyView.setReloadClickListener(new EmptyView.ReloadClickListener() {
            @Override
            public void reloadListener() {
                onRefresh();
            }
        });

        /**
         * 条目点击进入商品详情
         */
        listAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                MaterialListMobel materialListMobel = listAdapter.getItem(position);
                // A row with no item details has no goods id, so the tap does nothing.
                if (materialListMobel.getItemDetails().size() > 0) {
                    GoodsDetailActivity.startActivity(getContext(), materialListMobel.getItemDetails().get(0).getItemId());
                }
            }
        });

        listAdapter.setItemClickListener(new DailyBurstListAdapter.ItemClickListener() {
            @Override
            public void imageClick(int position, int index) {
                // A user who is not logged in gets no dialog.
                if (!AccountUtil.getInstance().isLogin(getActivity())) {
                    return;
                } else {

                    MaterialListMobel materialListMobel = listAdapter.getItem(position);
                    ArrayList<String> tempUrl = materialListMobel.getItemDetails().get(0).getPics();
                    // The pictures come from the first item detail of the tapped row, and the
                    // dialog opens at the tapped image index.
                    if (listAdapter.getAllData() != null && listAdapter.getAllData().size() > 0) {
                        ImageBrowseDialog.getInstance(tempUrl, index).show(getActivity().getFragmentManager(), "ImageBrowseDialog");
                    }
                }
            }

            @Override
            public void shareClick(int position) {

                // The flag is cleared here so that the tap is not treated as a share in progress.
                if (!AccountUtil.getInstance().isLogin(getActivity())) {
                    isRepeatClick = false;
                    return;
                } else {
                    if (!isRepeatClick) {
                        // A share starts only when isAuthorRelationId returns true; otherwise the
                        // flag stays false and a later tap can try again.
                        if (TaobaoAuthorUtil.getInstens().isAuthorRelationId(getActivity())) {
                            isRepeatClick = true;
                            shareGoods(position);
                        }
                    }
                }
            }

            @Override
            public void copyClick(MaterialListMobel mobel) {
                if (!AccountUtil.getInstance().isLogin(getActivity())) {
                    return;
                }
                // A row without item details has nothing to fetch the comment text for.
                if (mobel.getItemDetails() != null && mobel.getItemDetails().size() > 0 && TaobaoAuthorUtil.getInstens().isAuthorRelationId(getActivity())) {
                    TKLrequest(mobel.getItemDetails().get(0).getItemId());
                }
            }
        });

        /**
         * 总距离滑动大于2000则显示置顶按钮
         */
        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps a running sum of dy, which is positive when scrolling down and negative
                // when scrolling up. The top button shows only while the total exceeds 2000 px, so
                // scrolling back up hides it again.
                totalscroll = totalscroll + dy;
                if (totalscroll > 2000) {

                    ivTop.setVisibility(View.VISIBLE);
                } else {
                    ivTop.setVisibility(View.INVISIBLE);

                }
            }
        });
        ivTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The running total is reset because the list is back at its first item.
                recyclerView.scrollToPosition(0);
                ivTop.setVisibility(View.INVISIBLE);
                totalscroll = 0;
            }
        });

    }

    /**
     * 淘口令获取
     *
     * @param goodsId 商品id
     */

    private void TKLrequest(String goodsId) {

        // The goods id fills in the comment URL. The progress dialog opens in onStart and closes
        // in onFinish, which runs after both success and error.
        HttpHelp.getInstance().requestGet(getActivity(), String.format(Urls.URL_COMMENT, goodsId), new JsonCallback<ResponseData<ComentModel>>() {
            @Override
            public void onStart(Request<ResponseData<ComentModel>, ? extends Request> request) {
                super.onStart(request);
                showProgressDialog(getActivity());
            }

            @Override
            public void onSuccess(Response<ResponseData<ComentModel>> response) {
                // Nothing is copied and no dialog appears when the response has no data or an
                // empty comment.
                if (response.body().getData() != null && !TextUtils.isEmpty(response.body().getData().getComment())) {
                    CommonUtil.copy(getContext(), response.body().getData().getComment(), false);
                    showPasteDialog();
                }
            }

            @Override
            public void onError(Response<ResponseData<ComentModel>> response) {
                super.onError(response);
                ToastUtil.showToast(getContext(), response.getException().getMessage());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                hideProgressDialog();
            }
        });

    }

    /**
     * 寻找商品分享图
     *
     * @param position position
     */
    private void shareGoods(int position) {
        // The progress dialog stays up across the async downloads until shareDialog runs or a step
        // fails.
        showProgressDialog(getActivity());
        MaterialListMobel materialListMobel = listAdapter.getItem(position);
        isShareDowngrade = false;
        shareContent = materialListMobel.getText();
        itemId = materialListMobel.getId();
        // When shareUrlIsLogin rejects the row's items, the share is abandoned, the session is
        // cleared and the user is sent to LoginActivity.
        if (!shareUrlIsLogin(materialListMobel.getItemDetails())) {
            isRepeatClick = false;
            hideProgressDialog();
            logout();
            return;
        }
        if (materialListMobel != null && materialListMobel.getItemDetails().size() > 0) {
            getSpreadImg(materialListMobel.getItemDetails().get(0));
        } else {
            isRepeatClick = false;
            hideProgressDialog();
        }
    }

    /**
     * 下载分享图
     */
    private void downloadSpreadImg(List<FindItemDetails> itemDetailsList, int i) {
        if (itemDetailsList.size() == i) {
            hideProgressDialog();
            shareDialog();
            return;
        }
        FindItemDetails itemDetails = itemDetailsList.get(i);
        if (itemDetails.getItemOnlineStatus() == 0 && itemDetails.getItemType() != 2) {
            downloadSpreadImg(itemDetailsList, i + 1);
            return;
        }

        if (itemDetails.getItemType() != 2) {
            goodsData = getGoodsData(itemDetails);
        }
        ImageUtil.getInstance().downloadImage(getActivity(), itemDetails.getItemPicUrl(), new FileCallback(CommonUtil.getAppImageCachePath(), System.nanoTime() + ".jpg") {
            @Override
            public void onSuccess(Response<File> response) {
                String url = null;
                if (itemDetails.getItemType() != 2) {
                    url = SpreadImageUtil.getSpreadImage(getContext(), response.body().getAbsolutePath(), goodsData);
                } else {
                    url = response.body().getAbsolutePath();
                }
                if (!TextUtils.isEmpty(url)) {
                    saveImage.add(url);
                    downloadSpreadImg(itemDetailsList, i + 1);
                }
            }

            @Override
            public void onError(Response<File> response) {
                hideProgressDialog();
                if (response != null) {
                    super.onError(response);
                    ToastUtil.showToast(getActivity(), "分享异常");
                } else {
                    shwoPermissionDialog();
                }
            }
        });
    }

    /**
     * Stores the goods so the later nextDownload calls can read its pics.
     */
    private void getSpreadImg(GoodsModel goodsModel) {
        goodsData = goodsModel;
        // Downloads the first picture; a System.nanoTime file name gives each download its own
        // file in the cache directory.
        OkGo.<File>get(goodsModel.getPics().get(0)).tag(this).execute(new FileCallback(CommonUtil.getAppImageCachePath(), System.nanoTime() + ".jpg") {
            @Override
            public void onSuccess(Response<File> response) {
                // Combines the downloaded picture with goodsData into a spread image; an empty
                // path is sent to onError instead.
                String url = SpreadImageUtil.getSpreadImage(getContext(), response.body().getAbsolutePath(), goodsData);
                if (!TextUtils.isEmpty(url)) {
                    // A fresh list per share keeps images from an earlier share out of this one.
                    saveImage = new ArrayList<>();
                    saveImage.add(url);
                    nextDownload();
                } else {
                    onError(response);
                }
            }

            @Override
            public void onError(Response<File> response) {
                // A failed first picture or spread image ends the share, so the button works again.
                hideProgressDialog();
                isRepeatClick = false;
                ToastUtil.showToast(getActivity(), "分享异常");
            }
        });
    }

    private void nextDownload() {
        // All pictures after index 0 have been handled, so the chain ends by opening the share
        // dialog.
        if (downloadIndex == goodsData.getPics().size()) {
            hideProgressDialog();
            downloadIndex = 1;
            hideProgressDialog();
            shareDialog();
        } else {
            // Each remaining picture is requested through CommonUtil.getCDN with 800 by 800, and
            // every completion calls back into nextDownload.
            download(CommonUtil.getCDN(goodsData.getPics().get(downloadIndex), 800, 800));
        }

    }

    private void download(String url) {
        OkGo.<File>get(url).tag(this)
                .execute(new FileCallback(CommonUtil
                        .getAppImageCachePath(), System.nanoTime() + ".jpg") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        // Later pictures are shared as the raw files, with no spread-image
                        // composition.
                        saveImage.add(response.body().getAbsolutePath());
                        downloadIndex = downloadIndex + 1;
                        nextDownload();
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // A failed picture is skipped: the index still advances so the chain
                        // reaches the dialog, just without that file.
                        downloadIndex = downloadIndex + 1;
                        nextDownload();
                    }
                });
    }

    private void shareDialog() {
        shareDialog(null);
    }

    private void shareDialog(String shareUrl) {
        // The boolean argument is true only when no share URL is given, which is always the case
        // through shareDialog().
        ShareBottomDialog shareBottomDialog = ShareBottomDialog.getInstance(saveImage, shareContent,
                shareContent, shareUrl, itemId, shareUrl == null, true);
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.add(shareBottomDialog, "ShareBottomDialog");
        // commitAllowingStateLoss lets the dialog commit even after the activity's state was
        // saved, which can happen when the downloads finish late.
        ft.commitAllowingStateLoss();
        isRepeatClick = false;
    }

    private void showPasteDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.label_comment_copy)
                .setPositiveButton(R.string.button_to_wx_paste, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CommonUtil.openWx(getContext());
                    }
                })
                .setNegativeButton(R.string.button_no_paste, null)
                .show();
    }

    private void shwoPermissionDialog() {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.hint_permission)
                .setPositiveButton(R.string.button_confirm, null)
                .show();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        listRequest(true);
    }

    @Override
    public void onMoreShow() {
        super.onMoreShow();
        listRequest(false);
    }

    private void listRequest(final boolean isRefresh) {
        // The URL takes a fixed 1, the page size and the current page index; isRefresh tells
        // ListLoadUtil whether to replace the list or append to it.
        HttpHelp.getInstance().requestGet(getActivity(), String.format(Urls.URL_MATERIAL_LIST, 1, listPageSize, listPageIndex), new JsonCallback<ResponseData<ListData<MaterialListMobel>>>() {
            @Override
            public void onSuccess(Response<ResponseData<ListData<MaterialListMobel>>> response) {
                ListLoadUtil.getInstance().loadList(isRefresh, response.body(), emptyView, listAdapter, listPageSize);
            }

            @Override
            public void onError(Response<ResponseData<ListData<MaterialListMobel>>> response) {
                // Errors on any page are shown through the empty view's error state.
                emptyView.showError(response.getException().getMessage());
            }
        });
    }

    private GoodsModel getGoodsData(FindItemDetails itemDetails) {
        GoodsModel goodsModel = new GoodsModel();
        goodsModel.setShopType(itemDetails.getShopType());
        goodsModel.setItemTitle(itemDetails.getItemTitle());
        goodsModel.setItemDiscountPrice(itemDetails.getItemDiscountPrice());
        goodsModel.setItemPrice(itemDetails.getItemPrice());
        goodsModel.setShareUrl(itemDetails.getShareLinkUrl());
        goodsModel.setPics(itemDetails.getPics());
        CouponModel couponModel = new CouponModel();
        couponModel.setCouponMoney(itemDetails.getCouponMoney());
        goodsModel.setCoupon(couponModel);
        return goodsModel;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK gets the outcome of the screens
        // it launched.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_daily_burst_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /*
     * 判断是否已登录
     */
    private boolean shareUrlIsLogin(List<GoodsModel> goodList) {
        // Returns false as soon as any item whose online status is not 2 has an empty share URL
        // while the first item's token is also empty; an empty list returns true.
        for (GoodsModel model : goodList) {
            if (model.getItemOnlineStatus() != 2 && TextUtils.isEmpty(model.getShareUrl()) && TextUtils.isEmpty(goodList.get(0).gettToken())) {
                return false;
            }
        }
        return true;
    }

    private void logout() {
        CommonUtil.logout(getContext());
        ActivityUtil.upActivity(getActivity(), LoginActivity.class);
    }

    /**
     * Delivered on the main thread; any login state change reloads the list from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStatusEvent loginStatusEvent) {
        onRefresh();
    }

    public void InstallTaobaoAuthorization() {

        TaobaoAuthorizationDialog taobaoAuthorizationDialog = TaobaoAuthorizationDialog.getInstance();
        // Shows the authorization dialog with a state-loss-tolerant commit, like shareDialog does.
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.add(taobaoAuthorizationDialog, "taobaoAuthorizationDialog");
        ft.commitAllowingStateLoss();
    }


}
