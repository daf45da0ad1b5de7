/*
 * Supplies fixed data for the personal page: three tab labels and two lists of MeItemModel, each
 * pairing a string resource with an icon.
 */
package com.belnofen.handbag.activity.me.help;

import com.belnofen.handbag.R;
import com.belnofen.handbag.model.MeItemModel;
import com.belnofen.handbag.model.UserInfoModel;

import java.util.ArrayList;
import java.util.List;

public class MeHelp {

    public UserInfoModel userInfoModel = null;

    /**
     * Returns a new instance on each call, so userInfoModel is not shared between callers.
     */
    public static MeHelp getInstens() {
        return new MeHelp();
    }

    public String[] getTabs(){
        return new String[]{"全部", "未结算", "已结算"};
    }

    /**
     * Builds a new list on each call, so a caller can change it without affecting later calls.
     * Entries keep the order they are added in here.
     */
    public List<MeItemModel> getUitlsListOne() {
        List<MeItemModel> list = new ArrayList<>();
        list.add(new MeItemModel(R.string.label_order, R.mipmap.me_icon_order));
        list.add(new MeItemModel(R.string.label_earning, R.mipmap.me_icon_earning));
        list.add(new MeItemModel(R.string.label_me_team, R.mipmap.me_icon_fan));
        list.add(new MeItemModel(R.string.label_invite_rewards, R.mipmap.me_icon_invitation));
        return list;
    }

    public List<MeItemModel> getUitlsListTwo() {
        List<MeItemModel> list = new ArrayList<>();
        list.add(new MeItemModel(R.string.title_new_brochure, R.mipmap.me_icon_tutorial));
        list.add(new MeItemModel(R.string.label_common_problem, R.mipmap.me_icon_problem));
        list.add(new MeItemModel(R.string.label_customer_service, R.mipmap.me_icon_service));
        list.add(new MeItemModel(R.string.zaixian_kefu, R.mipmap.zaixian));
        list.add(new MeItemModel(R.string.label_about_us, R.mipmap.me_icon_about));
        return list;
    }

}
