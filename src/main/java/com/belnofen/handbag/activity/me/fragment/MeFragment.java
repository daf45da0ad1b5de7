/*
 * Shows the account page: nickname, avatar, invitation code, red-packet balance, profit figures
 * and two menus of shortcuts. getData either fetches or resets. When a user is logged in it starts
 * getUserInfo and getAccountProfits, and each callback passes one model to loadShow, which fills
 * only the views for that model; when no user is logged in, hiddenChangedView(false) hides the
 * login-only views and writes placeholders. getData runs from initView, when the fragment is shown
 * again and on UserDataEvent, while LoginStatusEvent fetches and toggles the views directly. Taps
 * on the menus and header views open screens, most of them only after a login check.
 */
package com.belnofen.handbag.activity.me.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.AboutActivity;
import com.belnofen.handbag.activity.account.PersonalInfoActivity;
import com.belnofen.handbag.activity.account.PutForwardActivity;
import com.belnofen.handbag.activity.account.RevenueRecordActivity;
import com.belnofen.handbag.activity.account.help.LoginHelp;
import com.belnofen.handbag.activity.base.BaseFragment;
import com.belnofen.handbag.activity.me.FansActivity;
import com.belnofen.handbag.activity.me.OrderActivity;
import com.belnofen.handbag.activity.me.PosterActivity;
import com.belnofen.handbag.activity.me.RebPacketActivity;
import com.belnofen.handbag.activity.me.adpater.MeItemAdapter;
import com.belnofen.handbag.activity.me.help.MeHelp;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.event.UserDataEvent;
import com.belnofen.handbag.model.AccountProfitModel;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ConfigUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;
import com.belnofen.handbag.utils.SchemeUtil;
import com.belnofen.handbag.utils.ServiceUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.view.CustomRecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MeFragment extends BaseFragment {
    private ImageView mImgIv;
    private ImageView setIv;
    private LinearLayout redPacketView;
    private TextView mNametv;
    private TextView mTotalProfitTv;
    private TextView mExpectedIncomeTv;
    private TextView mRealIncomeTv;
    private TextView settlement_hint_tv;
    private TextView no_login_tv;
    private TextView red_packet_tv;
    private TextView mBalanceTv;
    private LinearLayout putForwardTv;
    /**
     * Drives the first menu list, whose taps go to onItemOneClick by row position.
     */
    private MeItemAdapter adapterOne;
    /**
     * Drives the second menu list, whose taps open pages or actions by row position.
     */
    private MeItemAdapter adapterTwo;
    private RelativeLayout invitationCode_view;
    private TextView copyTv;
    private TextView mInvitationCodeIv;

    public static Fragment getInstance() {
        return new MeFragment();
    }

    @Override
    public void init() {
        // Registered first so LoginStatusEvent and UserDataEvent can refresh the views; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_me;
    }

    @Override
    public void initListener() {
        // Needs initView to have run first, because the adapters and views wired up here are
        // created there.
        adapterOne.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                onItemOneClick(position);
            }
        });
        adapterTwo.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Positions are zero-based, so adding one maps the first row (position 0) to case
                // 1 and the fifth row (position 4) to case 5; any other position does nothing.
                switch (position + 1) {
                    case 1:
                        // The first two targets are read from the app configuration held by
                        // ConfigUtil.
                        SchemeUtil.schemePage(getActivity(), ConfigUtil.getInstance().getAppConfigInfo().getAppParamConfig().getXsjcurl());
                        break;
                    case 2:
                        SchemeUtil.schemePage(getActivity(), ConfigUtil.getInstance().getAppConfigInfo().getAppParamConfig().getCjwturl());
                        break;
                    case 3:
                        SchemeUtil.schemePage(getActivity(), "https://www.shop.example/h5/vip.html");
                        break;
                    case 4:
                        ServiceUtil.openMeiQia(getActivity());
                        break;
                    case 5:
                        AboutActivity.startActivity(getContext());
                        break;
                }
            }
        });
        // The fragment itself is the listener for these five views, and onClick tells them apart
        // by view id.
        putForwardTv.setOnClickListener(this);
        copyTv.setOnClickListener(this);
        mImgIv.setOnClickListener(this);
        setIv.setOnClickListener(this);
        redPacketView.setOnClickListener(this);
    }

    @Override
    public void initView() {
        mTotalProfitTv = findViewById(R.id.total_profit_tv);
        settlement_hint_tv = findViewById(R.id.settlement_hint_tv);
        no_login_tv = findViewById(R.id.no_login_tv);
        red_packet_tv = findViewById(R.id.red_packet_tv);
        mBalanceTv = findViewById(R.id.balance_tv);
        mExpectedIncomeTv = findViewById(R.id.expected_income_tv);
        mRealIncomeTv = findViewById(R.id.real_income_tv);
        mNametv = findViewById(R.id.name_tv);
        copyTv = findViewById(R.id.copy_tv);
        invitationCode_view = findViewById(R.id.invitationCode_view);
        mInvitationCodeIv = findViewById(R.id.invitationCode_iv);
        mImgIv = findViewById(R.id.img_iv);
        setIv = findViewById(R.id.set_iv);
        putForwardTv = findViewById(R.id.rb_with_draw);
        redPacketView = findViewById(R.id.red_packet_view);

        // Each menu list gets a new MeItemAdapter filled with its own item list from MeHelp.
        CustomRecyclerView recyclerViewOne = findViewById(R.id.custom_recyclerview_one);
        adapterOne = new MeItemAdapter(getContext());
        recyclerViewOne.setListAdapter(adapterOne, MeHelp.getInstens().getUitlsListOne());

        CustomRecyclerView recyclerViewTwo = findViewById(R.id.custom_recyclerview_two);
        adapterTwo = new MeItemAdapter(getContext());
        recyclerViewTwo.setListAdapter(adapterTwo, MeHelp.getInstens().getUitlsListTwo());
        // Starts in the logged-in layout. getData below switches to the placeholders when no user
        // is logged in; otherwise the two requests fill in the values.
        hiddenChangedView(true);

        // Top padding equal to the status bar height keeps the content below the status bar.
        findViewById(R.id.mian_view).setPadding(0, CommonUtil.getStatusBarHeight(getActivity()),0,0);

        getData();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_tv:
                // The code is copied only when it is non-empty, so a user without a registration
                // code gets nothing on the clipboard.
                if (!TextUtils.isEmpty(AccountUtil.getInstance().getUser().getUser().getRegisterCode())) {
                    CommonUtil.copy(getActivity(), AccountUtil.getInstance().getUser().getUser().getRegisterCode(), true);
                }
                break;
            case R.id.img_iv:
                // These entries open their screens only when isLogin(getActivity()) returns true;
                // the copy and settings entries have no such check.
                if (AccountUtil.getInstance().isLogin(getActivity())) {
                    ActivityUtil.upActivity(getActivity(), PersonalInfoActivity.class);
                }
                break;
            case R.id.set_iv:
                ActivityUtil.upActivity(getActivity(), PersonalInfoActivity.class);
                break;
            case R.id.rb_with_draw:
                if (AccountUtil.getInstance().isLogin(getActivity())) {
                    ActivityUtil.upActivity(getActivity(), PutForwardActivity.class);
                }
                break;
            case R.id.red_packet_view:
                if (AccountUtil.getInstance().isLogin(getActivity())) {
                    ActivityUtil.upActivity(getActivity(), RebPacketActivity.class);
                }
                break;
        }
    }

    private void onItemOneClick(int position) {
        // Uses the same zero-based mapping as the second menu: position 1, the second row, becomes
        // case 2 and opens the revenue record screen, and each case sits behind a login check.
        switch (position + 1) {
            case 1:
                // 我的订单
                if (AccountUtil.getInstance().isLogin(getActivity())) {
                    ActivityUtil.upActivity(getActivity(), OrderActivity.class);
                }
                break;
            case 2:
                // 收益明细
                if (AccountUtil.getInstance().isLogin(getActivity())) {
                    ActivityUtil.upActivity(getActivity(), RevenueRecordActivity.class);
                }
                break;
            case 3:
                // 我的粉丝
                if (AccountUtil.getInstance().isLogin(getActivity())) {
                    ActivityUtil.upActivity(getActivity(), FansActivity.class);
                }
                break;
            case 4:
                // 裂变海报
                if (AccountUtil.getInstance().isLogin(getActivity())) {
                    ActivityUtil.upActivity(getActivity(), PosterActivity.class);
                }
                break;
        }
    }

    private void getUserInfo() {
        // Saves the fetched user info through LoginHelp before showing it; a response with null
        // data changes neither the stored info nor the views.
        HttpHelp.getInstance().requestGet(getActivity(), Urls.URL_USER_INFO, new JsonCallback<ResponseData<UserInfoModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<UserInfoModel>> response) {
                if (response.body().getData() != null) {
                    LoginHelp.getInstens().saveUserInfo(response.body().getData());
                    loadShow(response.body().getData(), null);
                }
            }

            @Override
            public void onError(Response<ResponseData<UserInfoModel>> response) {
                super.onError(response);
                // Shows the raw exception message, while the profit request passes its message
                // through CommonUtil.getErrorText first.
                ToastUtil.showToast(getActivity(), response.getException().getMessage());
            }
        });
    }

    private void getAccountProfits() {
        HttpHelp.getInstance().requestGet(getActivity(), Urls.URL_ACCOUNT_PROFITS, new JsonCallback<ResponseData<AccountProfitModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<AccountProfitModel>> response) {
                // The data may be null here, and loadShow then leaves every view unchanged.
                loadShow(null, response.body().getData());
            }

            @Override
            public void onError(Response<ResponseData<AccountProfitModel>> response) {
                ToastUtil.showToast(getActivity(), CommonUtil.getErrorText(response.getException().getMessage()));
            }
        });
    }

    /**
     * Callers pass exactly one non-null model. The user branch is tested first, so if both were
     * non-null only the user views would update. Because each request fills a separate set of
     * views, the two responses can arrive in either order.
     */
    private void loadShow(UserInfoModel userInfo, AccountProfitModel profitInfo) {
        if (userInfo != null) {
            // Each user field is applied only when non-empty, so an empty nickname, code or avatar
            // URL keeps whatever the view already shows.
            if (!TextUtils.isEmpty(userInfo.getUser().getWxNick())) {
                mNametv.setText(userInfo.getUser().getWxNick());
            }
            if (!TextUtils.isEmpty(userInfo.getUser().getRegisterCode())) {
                mInvitationCodeIv.setText(getString(R.string.label_invitationCode, userInfo.getUser().getRegisterCode()));
            }
            if (!TextUtils.isEmpty(userInfo.getUser().getWxImg())) {
                // Loads the avatar at 70dp by 70dp with the options built by RequestOptionsUtil.
                Glide.with(getActivity())
                        .load(userInfo.getUser().getWxImg())
                        .apply(RequestOptionsUtil.getOptions(getActivity(),
                                new int[]{CommonUtil.dip2px(70), CommonUtil.dip2px(70)}, 50))
                        .into(mImgIv);
            }
            // 可发红包余额
            red_packet_tv.setText(getString(R.string.label_rmb_mark, CommonUtil.getNumber(userInfo.getCanGivenRedbagAmount())));
        } else if (profitInfo != null) {
            // Every amount is formatted by CommonUtil.getNumber; the settlement hint is shown
            // exactly as received.
            mTotalProfitTv.setText(CommonUtil.getNumber(profitInfo.getEstimateIncome()));
            mExpectedIncomeTv.setText(CommonUtil.getNumber(profitInfo.getEstimateIncomeToday()));
            mRealIncomeTv.setText(CommonUtil.getNumber(profitInfo.getConfirmIncomeToday()));
            mBalanceTv.setText(CommonUtil.getNumber(profitInfo.getAllowIncome()));
            settlement_hint_tv.setText(profitInfo.getAllowIncomeMsg());
        }
    }

    /**
     * Runs on the main thread because it touches views. A login fetches both models, and in both
     * cases the login-only views follow the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginStatusEvent event) {
        if (event.getLogin()) {
            getUserInfo();
            getAccountProfits();
        }
        hiddenChangedView(event.getLogin());
    }

    /**
     * Any user data change refetches through getData, which also covers the case where no user is
     * logged in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UserDataEvent event) {
        getData();
    }

    /**
     * Passing true only changes visibility and enables withdrawal, because the values come later
     * from loadShow. Passing false also resets the avatar, the name and every amount to
     * placeholders, with the balance set to a zero amount string.
     */
    private void hiddenChangedView(boolean isLogin) {
        if (isLogin) {
            invitationCode_view.setVisibility(View.VISIBLE);
            putForwardTv.setEnabled(true);
            no_login_tv.setVisibility(View.GONE);
            redPacketView.setVisibility(View.VISIBLE);
        } else {
            redPacketView.setVisibility(View.GONE);
            no_login_tv.setVisibility(View.VISIBLE);
            invitationCode_view.setVisibility(View.GONE);
            mImgIv.setImageResource(R.mipmap.me_hear);
            mNametv.setText("立即登录");
            mTotalProfitTv.setText("-");
            mExpectedIncomeTv.setText("-");
            mRealIncomeTv.setText("-");
            mBalanceTv.setText("\u00a50.00");
            putForwardTv.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in init, so neither event handler calls into this fragment
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Each time the fragment becomes visible again after being hidden, the account data is
        // fetched again.
        if (!hidden) {
            getData();
        }
    }

    public void getData(){
        // Uses the no-argument isLogin, unlike the click handlers, which pass the activity.
        if (AccountUtil.getInstance().isLogin()) {
            getUserInfo();
            getAccountProfits();
        } else {
            hiddenChangedView(false);
        }
    }
}
