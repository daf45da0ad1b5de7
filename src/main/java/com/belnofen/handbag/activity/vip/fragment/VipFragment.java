/*
 * The member page. On each show it reads the cached user for nickname, level and avatar, then
 * starts three independent requests for the coin balance, the task lists and the service WeChat
 * id, and their callbacks update the views in whatever order they arrive. The balance is kept in
 * jinbiBalance, which the exchange button reads, and the exchange reply refreshes the same views
 * through showJinbi. Both task sections are rebuilt from scratch on every refresh. serviceTv must
 * be bound by initView before initListener runs.
 */
package com.belnofen.handbag.activity.vip.fragment;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.RuleActivity;
import com.belnofen.handbag.activity.base.BaseFragment;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.TaskDetailsModel;
import com.belnofen.handbag.model.TaskListModel;
import com.belnofen.handbag.model.TaskModel;
import com.belnofen.handbag.model.UserInfoModel;
import com.belnofen.handbag.model.UserJinBiInfo;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;
import com.belnofen.handbag.utils.SchemeUtil;
import com.belnofen.handbag.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会员页: 等级、金币(兑换)、签到/机器人/金币明细入口、客服微信、新手与每日任务。每次显示时刷新。
 */
public class VipFragment extends BaseFragment {

    private ImageView headIv;
    private TextView nickTv;
    private TextView levelTv;
    private TextView jinbiTv;
    private TextView jinbiTotalTv;
    private TextView serviceTv;
    private TextView firstTitleTv;
    private TextView dailyTitleTv;
    private LinearLayout firstTaskView;
    private LinearLayout dailyTaskView;
    /**
     * Holds the last balance received. It stays 0 until the first balance reply, so exchange
     * refuses until then.
     */
    private int jinbiBalance;
    /**
     * Null until the service request succeeds; a click on the service text copies it only when it
     * is non-empty.
     */
    private String customerWx;

    public static Fragment getInstance() {
        return new VipFragment();
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_vip;
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        headIv = findViewById(R.id.head_iv);
        nickTv = findViewById(R.id.nick_tv);
        levelTv = findViewById(R.id.level_tv);
        jinbiTv = findViewById(R.id.jinbi_tv);
        jinbiTotalTv = findViewById(R.id.jinbi_total_tv);
        serviceTv = findViewById(R.id.service_tv);
        firstTitleTv = findViewById(R.id.first_title_tv);
        dailyTitleTv = findViewById(R.id.daily_title_tv);
        firstTaskView = findViewById(R.id.first_task_view);
        dailyTaskView = findViewById(R.id.daily_task_view);
    }

    @Override
    public void initListener() {
        findViewById(R.id.exchange_bnt).setOnClickListener(this);
        findViewById(R.id.sign_tv).setOnClickListener(this);
        findViewById(R.id.robot_tv).setOnClickListener(this);
        findViewById(R.id.exchange_details_tv).setOnClickListener(this);
        findViewById(R.id.rule_tv).setOnClickListener(this);
        serviceTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exchange_bnt:
                exchange();
                break;
            case R.id.sign_tv:
                // The sign-in, robot and exchange-details pages open through app scheme links
                // passed to SchemeUtil.
                SchemeUtil.schemePage(getActivity(), "mrjx://page/daySign");
                break;
            case R.id.robot_tv:
                SchemeUtil.schemePage(getActivity(), "mrjx://page/robot");
                break;
            case R.id.exchange_details_tv:
                SchemeUtil.schemePage(getActivity(), "mrjx://page/exchangeDetails");
                break;
            case R.id.rule_tv:
                RuleActivity.startActivity(getActivity(), RuleActivity.TYPE_MISSION);
                break;
            case R.id.service_tv:
                if (!TextUtils.isEmpty(customerWx)) {
                    CommonUtil.copy(getActivity(), customerWx, true);
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从签到等页面返回时金币和任务可能已变
        if (!isHidden()) {
            getData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            getData();
        }
    }

    private void getData() {
        UserInfoModel user = AccountUtil.getInstance().getUser();
        // With no logged-in user nothing is requested, and the header keeps whatever it showed
        // before.
        if (user == null || user.getUser() == null) {
            return;
        }
        nickTv.setText(user.getUser().getWxNick());
        levelTv.setText(user.getUserLevelDesc());
        // The avatar is requested at 60dp by 60dp, converted to pixels.
        Glide.with(getActivity())
                .load(user.getUser().getWxImg())
                .apply(RequestOptionsUtil.getOptions(getActivity(), new int[]{CommonUtil.dip2px(60), CommonUtil.dip2px(60)}, 30))
                .into(headIv);
        // None of these three requests depends on another's result.
        getJinbi();
        getTasks();
        getCustomerWx();
    }

    private void getJinbi() {
        HttpHelp.getInstance().requestGet(getActivity(), Urls.URL_QUERYACCOUNTBALANCEBYTYPE, new JsonCallback<ResponseData<UserJinBiInfo>>() {
            @Override
            public void onSuccess(Response<ResponseData<UserJinBiInfo>> response) {
                // Only success is handled here, so after a failure the previous balance stays on
                // screen.
                showJinbi(response.body().getData());
            }
        });
    }

    private void showJinbi(UserJinBiInfo info) {
        if (info == null) {
            return;
        }
        // Kept for exchange, which rounds this value down to whole hundreds.
        jinbiBalance = info.getUserJinbiBalance();
        jinbiTv.setText(String.valueOf(jinbiBalance));
        jinbiTotalTv.setText("累计获得" + info.getUserJinbiIncomeTotal() + "金币");
    }

    private void getCustomerWx() {
        HttpHelp.getInstance().requestGet(getActivity(), Urls.URL_GETCUSTOMERWX, new JsonCallback<ResponseData<String>>() {
            @Override
            public void onSuccess(Response<ResponseData<String>> response) {
                // This is stored even when empty. A blank reply leaves the label unchanged, but
                // clicks then copy nothing.
                customerWx = response.body().getData();
                if (!TextUtils.isEmpty(customerWx)) {
                    serviceTv.setText("客服微信：" + customerWx + "（点击复制）");
                }
            }
        });
    }

    private void getTasks() {
        HttpHelp.getInstance().requestGet(getActivity(), Urls.URL_GETTASKLIST, new JsonCallback<ResponseData<TaskListModel>>() {
            @Override
            public void onSuccess(Response<ResponseData<TaskListModel>> response) {
                TaskListModel data = response.body().getData();
                // A null payload leaves both task sections as they were.
                if (data == null) {
                    return;
                }
                showTasks(firstTaskView, firstTitleTv, "新手任务", data.getFirstTasks(), data.getFirstTaskCompleteNum());
                showTasks(dailyTaskView, dailyTitleTv, "每日任务", data.getDailyTasks(), data.getDailyTaskCompleteNum());
            }

            @Override
            public void onError(Response<ResponseData<TaskListModel>> response) {
                // The error becomes a toast, and the sections keep their last content.
                ToastUtil.showToast(getActivity(), CommonUtil.getErrorText(response.getException().getMessage()));
            }
        });
    }

    /**
     * Rebuilds one task section: it clears box, sets the header to the name plus completed/total,
     * and inflates one item_vip_task row per task. For example, completeNum 2 with 5 tasks gives
     * 每日任务（2/5）, and an empty list gives （n/0） with no rows.
     */
    private void showTasks(LinearLayout box, TextView title, String name, List<TaskModel> tasks, int completeNum) {
        // Cleared first so that repeated refreshes do not append duplicate rows.
        box.removeAllViews();
        // A null list shows the bare section name and no rows.
        if (tasks == null) {
            title.setText(name);
            return;
        }
        title.setText(name + "（" + completeNum + "/" + tasks.size() + "）");
        for (TaskModel task : tasks) {
            View item = LayoutInflater.from(box.getContext()).inflate(R.layout.item_vip_task, box, false);
            // Each task must carry its details object; this final copy is captured by the click
            // lambda.
            final TaskDetailsModel details = task.getTask();
            ((TextView) item.findViewById(R.id.task_name_tv)).setText(details.getTaskName());
            ((TextView) item.findViewById(R.id.task_jinbi_tv)).setText("+" + details.getJinbi() + "金币");
            ((TextView) item.findViewById(R.id.task_desc_tv)).setText(details.getTaskDesc());
            TextView bnt = item.findViewById(R.id.task_bnt);
            // Status "2" gets a gray button with no click listener, labelled 审核中 when
            // userTaskStatus is "0" and 已完成 otherwise.
            if ("2".equals(task.getCompleteStatus())) {
                bnt.setText("0".equals(task.getUserTaskStatus()) ? "审核中" : "已完成");
                bnt.setBackgroundResource(R.drawable.btn_gray);
                bnt.setTextColor(getResources().getColor(R.color.colorTextLight));
            } else {
                // Any other status leaves the button active: "1" shows 进行中, anything else shows
                // 去完成, and a tap opens the task's clickUrl.
                bnt.setText("1".equals(task.getCompleteStatus()) ? "进行中" : "去完成");
                bnt.setOnClickListener(v -> SchemeUtil.schemePage(getActivity(), details.getClickUrl()));
            }
            box.addView(item);
        }
    }

    /**
     * 余额按整百兑换 (100 金币 = 1 元, 计入可提现收益)
     */
    private void exchange() {
        // Rounds down to whole hundreds. A balance of 345 sends 300 and keeps 45; a balance of 99
        // gives 0 and is refused.
        final int jinbi = jinbiBalance - jinbiBalance % 100;
        if (jinbi < 100) {
            ToastUtil.showToast(getActivity(), "金币满100才可兑换");
            return;
        }
        Map<String, Integer> map = new HashMap<>();
        // Only the rounded amount is sent, as an Integer under the key "jinbi".
        map.put("jinbi", jinbi);
        HttpHelp.getInstance().requestPost(getActivity(), Urls.URL_RECHARGEJINBI, map, new JsonCallback<ResponseData<UserJinBiInfo>>() {
            @Override
            public void onSuccess(Response<ResponseData<UserJinBiInfo>> response) {
                // The reply carries the updated balance, so the display and jinbiBalance refresh
                // without a second query.
                showJinbi(response.body().getData());
                ToastUtil.showToast(getActivity(), "已兑换" + jinbi + "金币，可到收益中提现");
            }

            @Override
            public void onError(Response<ResponseData<UserJinBiInfo>> response) {
                ToastUtil.showToast(getActivity(), CommonUtil.getErrorText(response.getException().getMessage()));
            }
        });
    }
}
