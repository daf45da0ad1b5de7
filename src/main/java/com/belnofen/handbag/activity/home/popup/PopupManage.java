/*
 * Runs a chain of startup popups on an activity. check asks the server for a popup ad and shows it
 * if its display rule allows. The clipboard is then read, either after that dialog closes or at
 * once when nothing is shown or the request fails. Clipboard text matching a stored code rule is
 * sent to the server for goods data; other text goes straight to a copy dialog that offers a
 * search. The notification-prompt check starts the same ad chain when its dialog closes on
 * MainActivity. State is the open copy dialog on the shared instance, the static appStarFristOpen
 * flag, and values stored through ConfigUtil.
 */
package com.belnofen.handbag.activity.home.popup;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.MainActivity;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.home.listener.ColseCallBack;
import com.belnofen.handbag.activity.search.SearchHistoryActivity;
import com.belnofen.handbag.activity.search.SearchResultActivity;
import com.belnofen.handbag.activity.webview.CustomWebViewActivity;
import com.belnofen.handbag.callback.JsonCallback;
import com.belnofen.handbag.common.NplusConstant;
import com.belnofen.handbag.common.http.HttpHelp;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.dialog.CopyDialog;
import com.belnofen.handbag.dialog.FirstEnterDialog;
import com.belnofen.handbag.dialog.NoCopyGoodsDialog;
import com.belnofen.handbag.dialog.PushPopDialog;
import com.belnofen.handbag.model.FirstEnterDialogModel;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.result.ResponseData;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.ActivityUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ConfigUtil;
import com.belnofen.handbag.utils.TaobaoAuthorUtil;
import com.belnofen.handbag.utils.ThirdAppUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.belnofen.handbag.utils.date.DateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PopupManage {

  /**
   * The copy dialog last shown; showDialog checks it so a second one is not added while the first
   * is still attached.
   */
  private CopyDialog copyDialog;

  //是否是第一次打开app
  public static boolean appStarFristOpen = true;

  public static PopupManage instance;

  public static PopupManage getInstance() {
    if (instance == null) {
      instance = new PopupManage();
    }
    return instance;
  }

  public void check(Activity activity) {
    checkNoticePopup(activity);
  }


  /**
   * 1.查看是否有公告,弹窗广告设置
   *
   * @param activity
   */
  private void checkNoticePopup(Activity activity) {
    showPopWindowInfo(activity);
  }


  private FirstEnterDialog linkDialog;

  /**
   * 检测一星期一次推送设置
   */
  public boolean isShowPushPopDialog(Activity activity) {
    NotificationManagerCompat manager = NotificationManagerCompat.from(activity);
    final boolean isOpenPush = manager.areNotificationsEnabled();
    if (isOpenPush == true) {
      return false;
    }
    long nowTime = System.currentTimeMillis();
    long firstPushTime = ConfigUtil.getInstance().getFirstPushTime();

    boolean isOpen = false;
    // The prompt shows when no time is stored yet (0), or when getTwoTimeDiffer reports 7 or more
    // between the stored time and now. A negative stored time matches neither branch, so the
    // prompt does not show.
    if (ConfigUtil.getInstance().getFirstPushTime() > 0
        && ConfigUtil.getInstance().getTwoTimeDiffer(nowTime, firstPushTime) >= 7) {
      isOpen = true;
    } else if (ConfigUtil.getInstance().getFirstPushTime() == 0) {
      isOpen = true;
    }
    if (isOpen == true) {
      PushPopDialog mDialog = PushPopDialog.getInstance(activity);
      mDialog.setColseCallBack(new ColseCallBack() {
        @Override
        public void close() {
          // The time is stored only on close and only for MainActivity; the value stored is the
          // one taken when the check ran, not the close time. Closing on any other activity leaves
          // the prompt due at the next check and does not start the ad chain.
          if (activity instanceof MainActivity) {
            ConfigUtil.getInstance().setIfFirstPushTime(nowTime);
            showPopWindowInfo(activity);
          }
        }
      });
      FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
      transaction.add(mDialog, "PushPopDialog");
      transaction.commitAllowingStateLoss();
      // true tells the caller the prompt took this turn; the ad request then starts only from its
      // close callback.
      return true;
    }


    return false;
  }

  /**
   * 2.查看是否有弹窗广告设置
   *
   * @param activity
   */
  private void showPopWindowInfo(Activity activity) {
    HttpHelp.getInstance(false).requestGet(activity, Urls.URL_FIRST_DIALOG,
        new JsonCallback<ResponseData<FirstEnterDialogModel>>() {

          @Override
          public void onSuccess(Response<ResponseData<FirstEnterDialogModel>> response) {
            // The reply can arrive after the activity closed, so nothing is shown on a finishing
            // activity.
            if (activity.isFinishing()) {
              return;
            }
            // false means no ad dialog was shown, so the clipboard check runs now. When an ad does
            // show, its close callback runs the clipboard check instead.
            if (isPopWindowInfo(activity, response.body().getData()) == false) {
              checkClipboardPopup(activity);
            }
          }

          @Override
          public void onError(Response<ResponseData<FirstEnterDialogModel>> response) {
            // A failed ad request still goes on to the clipboard check, unless the activity has
            // finished meanwhile.
            if (activity.isFinishing()) {
              return;
            }
            checkClipboardPopup(activity);
          }
        });
  }

  /**
   * Returns false when no dialog was shown: a null model, an empty picture URL or an unknown
   * showType all show nothing. Each show rule compares model.getId() with the id stored in
   * ConfigUtil.
   */
  private boolean isPopWindowInfo(Activity activity, FirstEnterDialogModel model) {
    if (model == null || TextUtils.isEmpty(model.getPicUrl())) {
      return false;
    }
    // linktitle stays null when the title is empty, so the dialog receives null rather than an
    // empty string.
    String linktitle = null;
    String picUrl = model.getPicUrl();
    String clickUrl = model.getClickUrl();
    if (!TextUtils.isEmpty(model.getTitle())) {
      linktitle = model.getTitle();
    }
    //首次显示
    if (model.getShowType() == NplusConstant.FIRST_POPWINDOW_SHOW_ONCE) {
      //判断是否是显示过
      if (ConfigUtil.getInstance().getPopWindowState() == model.getId()) {
        return false;
      }
      // Show-once rule: reaching here means the stored id differs from this ad's id. Storing the
      // id afterwards keeps this ad hidden on later checks, while an ad with a new id still shows.
      showNewsFirstDialog(activity, picUrl, clickUrl, linktitle, model.getId(),
          model.getForceLogin(), model.getAuthChannel());
      ConfigUtil.getInstance().setPopWindowState(model.getId());
      return true;
    } else if (model.getShowType() == NplusConstant.FIRST_POPWINDOW_SHOW_EVERYDAY) {
      // Every-day rule, first part: an ad whose id is not stored yet shows now and records both
      // its id and the date. For an already stored id, a stored date equal to DateUtil.getData()
      // returns false.
      if (ConfigUtil.getInstance().getPopWindowState() != model.getId()) {
        showNewsFirstDialog(activity, picUrl, clickUrl, linktitle, model.getId(),
            model.getForceLogin(), model.getAuthChannel());
        ConfigUtil.getInstance().setPopWindowState(model.getId());
        ConfigUtil.getInstance().setPopWindowData();
      } else if (ConfigUtil.getInstance().getPopWindowData().equals(DateUtil.getData())) {
        return false;
      }
      // Second part: while the stored date still differs from today's, the ad shows again and the
      // date is recorded. Example: the same id was shown yesterday, so today it shows once and
      // then stays hidden until tomorrow.
      if (!ConfigUtil.getInstance().getPopWindowData().equals(DateUtil.getData())) {
        showNewsFirstDialog(activity, picUrl, clickUrl, linktitle, model.getId(),
            model.getForceLogin(), model.getAuthChannel());
        ConfigUtil.getInstance().setPopWindowData();
      } else {
        //如果已经显示过提示,则不再弹窗
        if (ConfigUtil.getInstance().getPopWindowState() != model.getId()) {
          return false;
        }
      }
    } else if (model.getShowType() == NplusConstant.FIRST_POPWINDOW_SHOW_EVERYTIME) {
      // Every-time rule: appStarFristOpen starts true and is set false after the first showing.
      // This kind therefore appears once per process even if check runs again, unless other code
      // sets the flag back.
      if (!appStarFristOpen) {
        return false;
      }
      showNewsFirstDialog(activity, picUrl, clickUrl, linktitle, model.getId(),
          model.getForceLogin(), model.getAuthChannel());
      ConfigUtil.getInstance().setPopWindowState(model.getId());
      appStarFristOpen = false;
      return true;
    } else {
      return false;
    }
    // Reached only from the every-day branch when it did not return early.
    return true;
  }


  private void showNewsFirstDialog(Activity activity, String picUrl, String clickUrl,
      String linktitle, int id, int forceLogin, int authChannelType) {
    FirstEnterDialog firstEnterDialog = FirstEnterDialog.getInstance(
        picUrl, clickUrl, linktitle, forceLogin, authChannelType);
    // The clipboard check waits until the ad dialog closes, so the copy dialog follows the ad
    // rather than opening beside it.
    firstEnterDialog.setColseCallBack(new ColseCallBack() {
      @Override
      public void close() {
        checkClipboardPopup(activity);
      }
    });
    FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
    transaction.add(firstEnterDialog, "FirstDialog");
    transaction.commitAllowingStateLoss();
  }

  /**
   * 3.查看剪切板的内容
   *
   * @param activity
   */
  private void checkClipboardPopup(Activity activity) {
    //1.从剪切板获取,复制的内容
    String clipboardContent = CommonUtil.getClipboardContent(activity);
    // Null or empty clipboard text ends the chain with no dialog.
    if (TextUtils.isEmpty(clipboardContent)) {
      return;
    }
    showCopy(activity, clipboardContent);
  }


  private void showCopy(Activity activity, String copyText) {
    ArrayList<String> rules = ConfigUtil.getInstance().getTklRule();
    // Rules are regex strings from ConfigUtil. With no rules at all (null or empty), the text is
    // handled as a plain search, the same as text that matches no rule.
    if (rules != null && rules.size() > 0) {
      boolean isMatcher = false;
      Iterator<String> iterator = rules.iterator();
      while (iterator.hasNext()) {
        Pattern pattern = Pattern.compile(iterator.next());
        Matcher matcher = pattern.matcher(copyText);
        // One find in any rule is enough; both loops break, so later rules are not compiled. Each
        // rule is compiled again on every call, and a rule that is not a valid regex throws
        // PatternSyntaxException here.
        while (matcher.find()) {
          isMatcher = true;
          break;
        }
        if (isMatcher) {
          break;
        }
      }

      //不匹配口令规则,直接搜索
      if (!isMatcher) {
        // Plain text is saved through AccountUtil, then the copy dialog opens with no goods data.
        AccountUtil.getInstance().saveCopyText(copyText);
        showDialog(activity, copyText, null);
      } else {
        //匹配口令规则,联网获取数据
        Map<String, String> map = new HashMap<>();
        map.put("tkl", copyText);
        // Matching text is posted as the "tkl" field, and the dialog waits for the reply.
        HttpHelp.getInstance().requestPost(activity, Urls.URL_GET_GOODS, map,
            new JsonCallback<ResponseData<GoodsModel>>() {
              @Override
              public void onSuccess(Response<ResponseData<GoodsModel>> response) {
                // No dialog goes to an activity that finished while the lookup ran.
                if (activity.isFinishing()) {
                  return;
                }
                GoodsModel model = response.body().getData();
                // A reply without data, title or item id counts as unknown goods. It shows
                // NoCopyGoodsDialog, added with an empty tag, instead of the copy dialog.
                if (model == null || TextUtils.isEmpty(model.getItemTitle()) || TextUtils
                    .isEmpty(model.getItemId())) {
                  activity.getFragmentManager().beginTransaction().add(NoCopyGoodsDialog.getInstance(), "")
                      .commitAllowingStateLoss();
                } else {
                  showDialog(activity, copyText, response.body().getData());
                }
              }

              @Override
              public void onError(Response<ResponseData<GoodsModel>> response) {
                super.onError(response);
                // A failed lookup falls back to the plain-search dialog, unless the activity has
                // finished meanwhile.
                if (activity.isFinishing()) {
                  return;
                }
                showDialog(activity, copyText, null);
              }

              @Override
              public void onFinish() {
                // onFinish runs after both success and error, so the clipboard is emptied on every
                // network path. This includes the NoCopyGoodsDialog and finishing-activity cases,
                // where showDialog is never reached to clear it.
                super.onFinish();
                //成功或者失败，都将剪切板清空
                ClipboardManager clipboardManager =
                    (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // getSystemService can return null, in which case the clipboard is left as it is.
                if (clipboardManager == null) {
                  return;
                }
                // The primary clip is replaced with one holding no label and no text.
                ClipData clipData = ClipData.newPlainText(null, null);
                clipboardManager.setPrimaryClip(clipData);
              }
            });
      }
    } else {
      AccountUtil.getInstance().saveCopyText(copyText);
      showDialog(activity, copyText, null);
    }
  }


  private void showDialog(Activity activity, String text, GoodsModel result) {
    // Only one copy dialog at a time: while the previous one is attached, the new text is dropped,
    // and this method then leaves the clipboard untouched.
    if (copyDialog != null && copyDialog.isAdded()) {
      return;
    }
    copyDialog = CopyDialog.getInstance(text, result);
    copyDialog.onclickSearchListener(new CopyDialog.onclickSearchListener() {
      @Override
      public void search(GoodsModel goodsModel, String goodsId, String data) {
        if (goodsModel == null) {
          // Without goods data, search opens SearchHistoryActivity with the copied text, goods id
          // and a search flag. If the current screen is itself a search screen, it is finished so
          // the new one replaces it.
          HashMap<String, Object> urlMap = new HashMap<String, Object>();
          urlMap.put("BUNDLE_DATA", data);
          urlMap.put("BUNDLE_ITEM_ID", goodsId);
          urlMap.put("BUNDLE_IS_SEARCH", true);
          ActivityUtil.upActivity(activity, SearchHistoryActivity.class, urlMap);
          if (activity instanceof SearchHistoryActivity ||
              activity instanceof SearchResultActivity) {
            activity.finish();
          }
          copyDialog.dismissAllowingStateLoss();
        } else {
          // With goods data, an empty click URL only shows a toast and leaves the dialog open.
          if (TextUtils.isEmpty(goodsModel.getClickUrl())) {
            ToastUtil.showToast(activity, R.string.toast_coupon_url_null);
            return;
          }
          // Goods open only when the account is logged in and relation-id authorisation is
          // present. Otherwise the dialog stays open and nothing else happens here.
          if (AccountUtil.getInstance().isLogin(activity) == true
              && TaobaoAuthorUtil.getInstens().isAuthorRelationId(activity) == true) {
            if (!TextUtils.isEmpty(goodsModel.getClickUrl())) {
              //判断是否获取了链接，选择授权
              ThirdAppUtil.openTb(activity, goodsModel.getClickUrl(), goodsModel.getItemTitle());
            } else {
              CustomWebViewActivity.startActivity(
                  activity, goodsModel.getItemTitle(),
                  goodsModel.getClickUrl(), false, false);
            }
            copyDialog.dismissAllowingStateLoss();
          }
        }

      }

      @Override
      public void cancel(boolean isOpen, GoodsModel goodsModel) {

        // Cancelling with isOpen set and goods data opens the goods detail page by item id; every
        // cancel dismisses the dialog.
        if (isOpen && goodsModel != null) {
          GoodsDetailActivity.startActivity(activity, goodsModel.getItemId());
          copyDialog.dismissAllowingStateLoss();
        } else {
          copyDialog.dismissAllowingStateLoss();
        }
      }
    });
    // commitAllowingStateLoss keeps a late network callback from throwing if the activity has
    // already saved its state.
    FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
    transaction.add(copyDialog, "CopyDialog");
    transaction.commitAllowingStateLoss();

    //清空剪切板
    ClipboardManager clipboardManager =
        (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    // The clipboard is emptied as soon as the dialog is queued, so the same text is not read again
    // on the next check.
    if (clipboardManager == null) {
      return;
    }
    ClipData clipData = ClipData.newPlainText(null, null);
    clipboardManager.setPrimaryClip(clipData);

  }


}
