/*
 * Shares a list of local image files to one of three SHARE_MEDIA targets by launching a fixed
 * activity of the target app with ACTION_SEND_MULTIPLE. setShareImage checks on the calling thread
 * that the target app is installed. A new thread then turns each existing file path into a Uri,
 * posts a message to handler and calls share to build and start the intent. The handler delivers
 * onSuccess to the optional ShareListener on the Looper of the thread that built this object.
 */
package com.belnofen.handbag.activity.share.help;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareHelp {

    private Context context = null;

    public ShareHelp(Context context) {
        this.context = context;
    }

    private ShareListener shareListener = null;

    public ShareHelp(Context context, ShareListener shareListener) {
        this.context = context;
        this.shareListener = shareListener;
    }

    /**
     * Created during construction with Handler(Callback), so it binds to the constructing thread's
     * Looper, and that thread must have one or construction throws. The message's what value is
     * never read; any message triggers onSuccess.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (shareListener != null) {
                shareListener.onSuccess();
            }
            return false;
        }
    });

    /**
     * After the install checks, a null or empty shareImgs does nothing. Paths that are not
     * existing regular files are skipped, and if none remain, neither the listener nor share runs.
     * Kdescription may be null or empty, in which case no text extra is added.
     */
    public void setShareImage(final SHARE_MEDIA share_media, final List<String> shareImgs, final String Kdescription) {

        if (share_media.equals(SHARE_MEDIA.WEIXIN) || share_media.equals(SHARE_MEDIA.WEIXIN_CIRCLE)) {
            if (!CommonUtil.isPkgInstalledWX()) {
                ToastUtil.showToast(context, "您还没有安装微信");
                return;
            }
        }

        if (share_media.equals(SHARE_MEDIA.QQ)) {
            if (!CommonUtil.isPkgInstalledQQ()) {
                ToastUtil.showToast(context, "您还没有安装QQ");
                return;
            }
        }
        // File checks and MediaStore inserts run off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (shareImgs != null && shareImgs.size() > 0) {
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (int i = 0; i < shareImgs.size(); i++) {
                        final File imageFile = new File(shareImgs.get(i));
                        if (!imageFile.exists() || !imageFile.isFile()) {
                            continue;
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            try {
                                Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), shareImgs.get(i), null, null));
                                uris.add(uri);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            uris.add(Uri.fromFile(imageFile));
                        }
                    }
                    if (uris.size() == 0) return;
                    // Posted before share starts the activity, so the listener fires once at least
                    // one image was found, not once the target app reports anything back.
                    handler.sendEmptyMessage(1);
                    share(share_media, uris, Kdescription);
                }
            }
        }).start();
    }

    private void share(SHARE_MEDIA media, ArrayList<Uri> uris, String Kdescription) {
        Intent shareIntent = new Intent();
        ComponentName comp = null;
        // Any other media leaves comp null, so the intent carries no explicit component.
        switch (media) {
            case WEIXIN:
                //微信朋友
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                break;
            case WEIXIN_CIRCLE:
                //微信朋友圈
                comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                break;
            case QQ:
                //qq
                comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
                break;
        }
        if (!TextUtils.isEmpty(Kdescription)) {
            shareIntent.putExtra("Kdescription", Kdescription);
        }
        shareIntent.setComponent(comp);
        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        shareIntent.setType("image/*");
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Starting an activity from a Context that is not an Activity requires NEW_TASK.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }

    public interface ShareListener {
        void onSuccess();
    }
}
