/*
 * Groups helpers for the main screen: the ordered tab fragments, a banner height scaled from
 * screen width, an icon per shop type, and code-pattern strings. It also holds a flow that
 * converts a code string through a POST request and shows the first result in a copy dialog. One
 * instance is made on first use through getInstens, and the private constructor stops other code
 * making more. In the code flow, the network callback hands the converted value to openTKLDialog.
 * That method casts the context to Activity, so callers must pass an Activity.
 */
package com.belnofen.handbag.activity.home.help;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.haircircle.fragment.HaircircleFragment;
import com.belnofen.handbag.activity.home.fragment.HomeFragment;
import com.belnofen.handbag.activity.home.fragment.VideoFragment;
import com.belnofen.handbag.activity.me.fragment.MeFragment;
import com.belnofen.handbag.activity.vip.fragment.VipFragment;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.dialog.CopyTKLDialog;
import com.belnofen.handbag.model.LinkMobel;
import com.belnofen.handbag.model.result.ListData;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ConfigUtil;
import com.belnofen.handbag.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainHelp {


  private static MainHelp instance;

  public static MainHelp getInstens() {
    if (instance == null) {
      instance = new MainHelp();
    }
    return instance;
  }

  private MainHelp() {

  }

  /**
   * 获取Fragment列表
   */
  public List<Fragment> getFragmentList() {
    // A new list is built on each call, but every entry comes from the fragment's own getInstance.
    // The order here (home, vip, video, haircircle, me) sets the index each fragment gets.
    List<Fragment> fragmentList = new ArrayList<>();
    fragmentList.add(HomeFragment.getInstance());
    fragmentList.add(VipFragment.getInstance());
    fragmentList.add(VideoFragment.getInstance());
    fragmentList.add(HaircircleFragment.getInstance());
    fragmentList.add(MeFragment.getInstance());
    return fragmentList;
  }


  public int getBannerHeight() {
    Point mPoint = CommonUtil.getScreenProperty(JXApplication.getInstance());
    int bannerHeight = 0;
    if (mPoint != null) {
      // Height is 0.255 of the screen width in pixels, truncated; a 1080-wide screen gives (int)
      // 275.4 = 275. If the screen size cannot be read, 0 is returned.
      bannerHeight = (int) (mPoint.x * 0.255);
    }
    return bannerHeight;
  }


  public void showPushPopDialog(Context context) {
    NotificationManagerCompat manager = NotificationManagerCompat.from(context);
    boolean isOpenPush = manager.areNotificationsEnabled();
    if (isOpenPush) {
      return;
    }
    long nowTime = System.currentTimeMillis();
    long firstPushTime = ConfigUtil.getInstance().getFirstPushTime();
  }

  public void showTKLDialog(Context context, String tkl) {
    Map<String, String> map = new HashMap<>();
    map.put("tkl", tkl);
    HttpHelp.getInstance().requestPost(context, Urls.URL_CONVERT_TKL, map,
        new JsonCallback<ResponseData<ListData<LinkMobel>>>() {
          @Override
          public void onSuccess(Response<ResponseData<ListData<LinkMobel>>> response) {
            // A null data object, a null list or an empty list all count as no conversion and show
            // the hint string instead of a dialog. Otherwise only the first list entry is used.
            if (response.body().getData() == null || response.body().getData().getList() == null
                || response.body().getData().getList().size() < 1) {
              ToastUtil.showToast(context, context.getString(R.string.hint_tkl));
              return;
            }
            LinkMobel linkMobel = response.body().getData().getList().get(0);
            openTKLDialog(context, linkMobel.getResultValue());
          }

          @Override
          public void onError(Response<ResponseData<ListData<LinkMobel>>> response) {
            super.onError(response);
            ToastUtil.showToast(context, response.getException().getMessage());
          }
        });
  }

  public void openTKLDialog(Context context, String tkl) {
    CopyTKLDialog dialog = CopyTKLDialog.getInstance(tkl);
    // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
    // state, where a plain commit would throw.
    FragmentTransaction transaction = ((Activity) context).getFragmentManager().beginTransaction();
    transaction.add(dialog, "CopyTKLDialog");
    transaction.commitAllowingStateLoss();
  }


  /**
   * Shop type "B", "C" and "P" each map to their own mipmap icon, and any other value gets the
   * same icon as "C". A null shopType throws NullPointerException from the string switch.
   */
  public int getIcom(String shopType) {
    int res;
    switch (shopType) {
      case "B":
        res = R.mipmap.icon_tk_tmall;
        break;
      case "C":
        res = R.mipmap.icon_tk_taobao;
        break;
      case "P":
        res = R.mipmap.icon_tk_pdd;
        break;
      default:
        res = R.mipmap.icon_tk_taobao;
        break;
    }
    return res;
  }


  /**
   * Returns four regex strings, each matching a run of ASCII letters and digits between the same
   * delimiter on both sides: ¢, €, ￥, or parentheses. The parentheses are escaped because they are
   * regex metacharacters. The * allows an empty body, so "()" also matches. A new list is built on
   * each call.
   */
  public ArrayList<String> getPattern() {
    ArrayList<String> pattern = new ArrayList<String>();
    pattern.add("¢([A-Z]|[a-z]|[0-9])*¢");
    pattern.add("€([A-Z]|[a-z]|[0-9])*€");
    pattern.add("￥([A-Z]|[a-z]|[0-9])*￥");
    pattern.add("\\(([A-Z]|[a-z]|[0-9])*\\)");

    return pattern;
  }

}
