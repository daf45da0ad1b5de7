/*
 * Shows the user's red packets as a paged list, where each packet row also lists the friends who
 * helped with it. initView builds the list and adapter, then calls getShareData. That request
 * stores a list of assistance records and, once it finishes, calls onRefresh, which resets to page
 * 1 and runs getData. getData hands the stored records to the adapter before each page is loaded,
 * so status-1 rows bind against them. A share tap in any row reaches openDialog, whose dialog
 * opens the packet's share URL through SchemeUtil.
 */
package com.belnofen.handbag.activity.me;

import android.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseListActivity;
import com.belnofen.handbag.activity.me.adpater.RebPacketListAdapter;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.dialog.ShareRebPacketDialog;
import com.belnofen.handbag.model.RedPacketModel;
import com.belnofen.handbag.model.ResistanceModel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ListLoadUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;
import com.belnofen.handbag.utils.SchemeUtil;
import com.belnofen.handbag.view.EmptyView;

import java.util.List;

public class RebPacketActivity extends BaseListActivity {
    private RebPacketListAdapter listAdapter = null;
    /**
     * Records from the share request; null until that request succeeds, and handed to the adapter
     * on every page load.
     */
    private List<ResistanceModel> assistances = null;

    private TextView invitationCountTv = null;
    private TextView moneyTv = null;
    private TextView hintView = null;
    private ImageView searchIcon = null;


    @Override
    public int getContentView() {
        return R.layout.activity_red_packet;
    }

    @Override
    public void init() {
    }


    @Override
    public void initView() {
        setBack(R.mipmap.btn_back_black);
        setTitleText("红包");
        initRecyclerView(true, true);
        this.listAdapter = new RebPacketListAdapter(this, RequestOptionsUtil.getOptions(this, new int[]{CommonUtil.dip2px(this, 78), CommonUtil.dip2px(this, 78)}));
        recyclerView.setAdapter(listAdapter);
        listAdapter.setMore(R.layout.layout_list_more, this);
        listAdapter.setNoMore(R.layout.layout_list_nomore);
        emptyView.setReloadClickListener(new EmptyView.ReloadClickListener() {
            @Override
            public void reloadListener() {
            }
        });
        // The first page is not requested here: it is loaded from getShareData's onFinish, after
        // the assistance records have arrived.
        getShareData();
    }

    @Override
    public void initListener() {
        listAdapter.setOnClickShareListener(new RebPacketListAdapter.OnClickShareListener() {
            @Override
            public void share(String url) {
                RebPacketActivity.this.openDialog(url);
            }
        });
    }

    /**
     * Adds the share dialog as a fragment; commitAllowingStateLoss lets the commit go through even
     * after the activity's state has been saved. The dialog's share callback keeps this packet's
     * URL and opens it through SchemeUtil.
     */
    private void openDialog(final String redbagurl) {
        ShareRebPacketDialog dialog = ShareRebPacketDialog.getInstance();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "ShareRebPacketDialog");
        fragmentTransaction.commitAllowingStateLoss();
        dialog.onclickShareListener(new ShareRebPacketDialog.onclickShareListener() {
            @Override
            public void share() {
                SchemeUtil.schemePage(RebPacketActivity.this, redbagurl);
            }
        });
    }

    private void getData(final boolean isRefresh) {
        // Page size and page index are passed to the format in that order, e.g. size 10 and index
        // 2 fill the URL with 10 and then 2.
        String url = String.format(Urls.URL_HELP_REDBAG, listPageSize, listPageIndex);
        HttpHelp.getInstance().requestGet(this, url, new JsonCallback<ResponseData<ListData<RedPacketModel>>>() {

            @Override
            public void onSuccess(Response<ResponseData<ListData<RedPacketModel>>> response) {
                // The adapter gets the current records before ListLoadUtil adds the new rows, so
                // those rows bind with them.
                listAdapter.setResistanceModel(assistances);
                ListLoadUtil.getInstance().loadList(isRefresh, response.body(),
                        emptyView, listAdapter,
                        listPageSize);
            }
        });
    }

    private void getShareData() {
        HttpHelp.getInstance().requestGet(this, Urls.URL_SHARER_REDBAG, new JsonCallback<ResponseData<ListData<ResistanceModel>>>() {

            @Override
            public void onSuccess(Response<ResponseData<ListData<ResistanceModel>>> response) {
                assistances = response.body().getData().getDetailList();
            }

            @Override
            public void onFinish() {
                // Runs once the request has ended, so the list is still loaded when the share
                // request fails.
                RebPacketActivity.this.onRefresh();
            }
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Resets paging so the request asks for the first page again.
        this.listPageIndex = 1;
        getData(true);
    }

    @Override
    public void onMoreShow() {
        super.onMoreShow();
        // This method leaves listPageIndex as it is and asks for a page with isRefresh false.
        getData(false);
    }

}
