/*
 * Pages a list of share materials from the server into a RecyclerView, five items per request, and
 * handles three actions on each item: opening its images in a browser dialog, copying its text and
 * then offering to open WeChat, and sharing. Sharing downloads the item's images one after another
 * into the app image cache, collects their local paths, and then opens a share bottom sheet with
 * those paths, the item's text and its id. The isRepeatClick flag ties the share path together: a
 * share tap sets it, and it is cleared when the sheet opens or a download fails. Scrolling down
 * more than 2000 pixels shows a back-to-top button.
 */
package com.belnofen.handbag.activity.haircircle.fragment;

import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListFragment;
import com.belnofen.handbag.activity.haircircle.adapter.MaterialListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.code.RecyclerViewCode;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.dialog.ImageBrowseDialog;
import com.belnofen.handbag.dialog.ShareBottomDialog;
import com.belnofen.handbag.model.MaterialListMobel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ImageUtil;
import com.belnofen.handbag.utils.ListLoadUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.view.EmptyView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MaterialListFragment extends BaseListFragment {

    private ImageView topIv;

    private List<MaterialListMobel> listData = null;
    private MaterialListAdapter listAdapter;
    /**
     * Local paths of the images downloaded for the share in progress, in the same order as the
     * item's image list because the downloads run one at a time; it is replaced with a new list on
     * each share.
     */
    private ArrayList<String> saveImage = null;
    private String shareContent = null;
    /**
     * While true, further share taps are ignored; shareDialog or a failed download sets it back to
     * false.
     */
    private boolean isRepeatClick = false;
    /**
     * Running sum of vertical scroll deltas since the last reset by the top button, used as an
     * estimate of how far the list is scrolled.
     */
    private int totalscroll = 0;
    private String itemId = null;
    private long createTime = 0;


    public static Fragment getInstance() {
        return new MaterialListFragment();
    }


    @Override
    public int getContentView() {
        return R.layout.fragment_daily_burst_list;
    }


    @Override
    public void init() {
        // Page size for the inherited paging state; listRequest puts it in the URL and passes it
        // to ListLoadUtil.
        listPageSize = 5;
    }

    @Override
    public void initView() {
        // Three image columns across the screen width less 34 pixels; on a 1080-pixel-wide screen,
        // (1080 - 34) / 3 = 348 after integer division, used as both width and height.
        int imageWidth = (CommonUtil.getScreenProperty(getActivity()).x - 17 * 2) / 3;
        topIv = findViewById(R.id.top_iv);
        listAdapter = new MaterialListAdapter(getActivity(), RequestOptionsUtil.getOptions(getActivity(), new int[]{imageWidth, imageWidth}));
        initRecyclerView(rootView, true, RecyclerViewCode.LIST);
        // This fragment is the load-more listener, and onMoreShow below requests the next page.
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setAdapter(listAdapter);
        iniListener();
        // The first page is requested only after all listeners are attached.
        onRefresh();
    }

    private void iniListener() {
        emptyView.setReloadClickListener(new EmptyView.ReloadClickListener() {
            @Override
            public void reloadListener() {
                onRefresh();
            }
        });

        listAdapter.setItemClickListener(new MaterialListAdapter.ItemClickListener() {
            @Override
            public void imageClick(int position, int num) {//查看图片
                MaterialListMobel itemData = listAdapter.getItem(position);
                seePics(itemData, num);
            }

            @Override
            public void shareClick(int position) {//分享点击事件
                // Sharing needs a logged-in account; otherwise this handler does nothing further.
                if (!AccountUtil.getInstance().isLogin(getActivity())) {
                    return;
                }
                // Blocks a second share while the downloads for the first are still running.
                if (!isRepeatClick) {
                    showProgressDialog(getActivity());
                    isRepeatClick = true;
                    shareMaterial(position);
                }
            }

            @Override
            public void copyClick(String content) {//复制点击事件
                CommonUtil.copy(getContext(), content, false);
                showPasteDialog();
            }
        });

        recyclerView.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalscroll += dy;
                // The sum goes down again when scrolling up. For example, scrolls of 800, 800 and
                // 800 reach 2400 and show the button, and a later scroll of -500 drops the sum to
                // 1900 and hides it.
                if (totalscroll > 2000) {
                    topIv.setVisibility(View.VISIBLE);
                } else {
                    topIv.setVisibility(View.INVISIBLE);
                }
            }
        });

        topIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                topIv.setVisibility(View.INVISIBLE);
                // Resets the sum to match the jump back to the first position.
                totalscroll = 0;
            }
        });
    }

    /**
     * 查看图片
     *
     * @param itemData
     * @param num
     */
    private void seePics(MaterialListMobel itemData, int num) {
        // An item without an image list ignores the tap.
        if (itemData.getImgs() != null) {
            ImageBrowseDialog.getInstance(itemData.getImgs(), num).show(getActivity().getFragmentManager(), "ImageBrowseDialog");
        }
    }


    /**
     * 分享素材处理
     */
    private void shareMaterial(final int position) {
        MaterialListMobel itemData = listAdapter.getItem(position);
        // Kept in fields because shareDialog reads them only after the asynchronous downloads
        // finish.
        itemId = itemData.getId();
        shareContent = itemData.getText();
        saveImage = new ArrayList<>();
        // Starts the download chain at index 0; each success starts the next index.
        downloadSpreadImg(itemData.getImgs(), 0);
    }


    /**
     * 数据请求
     *
     * @param isRefresh
     */
    private void listRequest(final boolean isRefresh) {
        // The URL template is filled with the fixed value 2, the page size and the inherited page
        // index.
        HttpHelp.getInstance().requestGet(this.getActivity(), String.format(Urls.URL_MATERIAL_LIST, 2, listPageSize, listPageIndex), new JsonCallback<ResponseData<ListData<MaterialListMobel>>>() {
            @Override
            public void onSuccess(Response<ResponseData<ListData<MaterialListMobel>>> response) {
                // listData is replaced only when the page has at least one item.
                if (response.body().getData().getList() != null && response.body().getData().getList().size() > 0) {
                    listData = response.body().getData().getList();
                }
                // The whole response body, the refresh flag and the page size go to ListLoadUtil,
                // which updates the adapter and the empty view.
                ListLoadUtil.getInstance().loadList(isRefresh, response.body(), emptyView, listAdapter, listPageSize);
            }

            @Override
            public void onError(Response<ResponseData<ListData<MaterialListMobel>>> response) {
                // On a failed request, the empty view shows the exception message.
                emptyView.showError(response.getException().getMessage());
            }
        });
    }

    /**
     * 下载推广图片
     *
     * @param imgs
     * @param number
     */
    private void downloadSpreadImg(final List<String> imgs, final int number) {
        // This ends the recursion. With an empty or missing image list the dialog opens at once
        // with no images.
        if (imgs == null || imgs.size() == number) {
            hideProgressDialog();
            shareDialog(null);
            return;
        }
        // Each file gets a System.nanoTime name so that successive downloads in the cache folder
        // do not share a name.
        ImageUtil.getInstance().downloadImage(getActivity(),
                imgs.get(number), new FileCallback(CommonUtil
                        .getAppImageCachePath(), System.nanoTime() + ".jpg") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        saveImage.add(response.body().getAbsolutePath());
                        // Recurses only after a success. With three images, the indices 0, 1 and 2
                        // download in turn, and index 3 reaches the end case above.
                        downloadSpreadImg(imgs, number + 1);
                    }

                    @Override
                    public void onError(Response<File> response) {
                        hideProgressDialog();
                        // Clears the guard so that the user can tap share again after a failure.
                        isRepeatClick = false;
                        // A null response is treated as a permission problem and shows the
                        // permission hint; otherwise the default error handling runs and a toast
                        // is shown.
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
     * 分享窗口
     */
    private void shareDialog(String shareUrl) {
        // downloadSpreadImg calls this with null, so the last argument becomes true.
        ShareBottomDialog dialog = ShareBottomDialog.getInstance(saveImage, shareContent, "", shareUrl, itemId, shareUrl == null);
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.add(dialog, "ShareBottomDialog");
        // commitAllowingStateLoss lets the sheet be added even if the activity state was already
        // saved, for example when the downloads finish while the screen is in the background.
        ft.commitAllowingStateLoss();
        isRepeatClick = false;
    }

    /**
     * 弹出微信筛选粘贴
     */
    private void showPasteDialog() {
        // The positive button calls CommonUtil.openWx; the negative button has no listener and
        // only dismisses the dialog.
        new AlertDialog.Builder(getContext()).setMessage(R.string.label_comment_copy).setPositiveButton(R.string.button_to_wx_paste, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                CommonUtil.openWx(getContext());

            }
        }).setNegativeButton(R.string.button_no_paste, null).show();
    }



    private void shwoPermissionDialog() {
        // Shown when a download fails with no response.
        new AlertDialog.Builder(getContext()).setMessage(R.string.hint_permission).setPositiveButton(R.string.button_confirm, null).show();
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        createTime = System.currentTimeMillis();
        // true marks the request as a refresh for ListLoadUtil.
        listRequest(true);
    }

    @Override
    public void onMoreShow() {
        super.onMoreShow();
        // false marks the request as a load-more page for ListLoadUtil.
        listRequest(false);
    }
}
