/*
 * Static helpers used across the app: unit conversion, money and count formatting, error text
 * cleanup, clipboard, URL query parsing, package checks, logout, push registration, cache paths,
 * and file copy or compression. The directory getters share dirPath, which creates the folder on
 * demand and returns a path ending in the separator, so callers can append a file name directly.
 * Several helpers reach the application through JXApplication.getInstance() rather than the
 * context they are given.
 */
package com.belnofen.handbag.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belnofen.handbag.JXApplication;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.event.LoginStatusEvent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 通用工具
 */
public class CommonUtil {

    private static final String PKG_WX = "com.tencent.mm";
    private static final String PKG_TB = "com.taobao.taobao";
    private static final String PKG_QQ = "com.tencent.mobileqq";

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5 +
     * 0.5, giving 28 px. This overload uses the system resources, so it needs no context.
     */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Uses scaledDensity, so the result follows the user's font size setting as well as screen
     * density.
     */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /**
     * 屏幕宽高 (px)
     */
    public static Point getScreenProperty(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name, and returns 0 when the
        // resource is not found.
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * 金额: 分转元, 去掉末尾的 0 (1250 -> "12.5")
     */
    public static String getNumber(Number cent) {
        if (cent == null) {
            return "0";
        }
        // Working from the decimal string avoids binary floating-point error. 1250 becomes 12.50
        // and then 12.5. 1000 strips to 1E+1, which toPlainString prints as "10".
        return new BigDecimal(cent.toString()).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    /**
     * 销量/次数: 过万显示为 "1.2万"
     */
    public static String getSaleNumber(int number) {
        if (number < 10000) {
            return String.valueOf(number);
        }
        // Divides by 10000 and truncates to one decimal. 12345 gives 1.2万, 10000 gives 1万, and
        // 19999 gives 1.9万 rather than 2.0万.
        return new BigDecimal(number).movePointLeft(4).setScale(1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString() + "万";
    }

    /**
     * 服务端的错误信息可能以错误码结尾 (如 40012), 显示时去掉; 连接类异常显示为网络异常
     */
    public static String getErrorText(String error) {
        // The pattern is case-insensitive and spans line breaks, so a keyword anywhere marks a
        // connection problem. Text beginning with "http " and a digit, such as a status line, also
        // counts.
        if (TextUtils.isEmpty(error) || error.matches("(?is).*(connect|timeout|timed out|resolve host|refused|socket|end of stream|^http \\d).*")) {
            return "网络异常，请稍后重试";
        }
        // Strips five trailing digits and any whitespace or colons before them, so "Out of stock:
        // 40012" becomes "Out of stock". If nothing is left, as for a bare "40012", the original
        // text is returned.
        String text = error.replaceAll("[\\s:：]*\\d{5}$", "");
        return text.isEmpty() ? error : text;
    }

    public static void copy(Context context, String text, boolean showToast) {
        if (text == null) {
            return;
        }
        // The clipboard service comes from the application; the passed context is used only for
        // the toast.
        ClipboardManager cm = (ClipboardManager) JXApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
        if (showToast) {
            ToastUtil.showToast(context, "复制成功");
        }
    }

    public static String getClipboardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        // Returns an empty string rather than null when the clipboard is empty or its first item
        // has no text, such as a URI-only clip.
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return "";
        }
        return clip.getItemAt(0).getText().toString();
    }

    /**
     * 图片服务按原图地址提供, 不拼接缩放参数, 原样返回
     */
    public static String getImageForCDN(String url, int width, int height, float quality) {
        return url;
    }

    public static String getImageForCDN(String url, int width, int height, float quality, boolean isWebp) {
        return url;
    }

    public static String getCDN(String url, int width, int height) {
        return url;
    }

    /**
     * 带边界的 Drawable, 可直接用于 setCompoundDrawables
     */
    public static Drawable getDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(JXApplication.getInstance(), resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * @param orientation 0 横向 1 纵向
     */
    public static DividerItemDecoration getDividerItemDecoration(Context context, int orientation) {
        return new DividerItemDecoration(context, orientation);
    }

    public static Map<String, String> getParmFromUrl(String url) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        // Opaque URIs, such as a tel: URI, have no query part and getQueryParameterNames would
        // throw, so they yield an empty map.
        Uri uri = Uri.parse(url);
        if (uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            // getQueryParameter gives the first decoded value, so for ?a=1&a=2 the map keeps "1".
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    public static String getParameter(String url, String name) {
        // Null when the name is absent or the url is empty.
        return getParmFromUrl(url).get(name);
    }

    public static String getTimeTransformDate(long time, String pattern) {
        // Each call builds its own formatter, so calls from different threads share no
        // SimpleDateFormat state.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 实体的非空字段转为 Map, 用作 GET 请求参数
     */
    public static Map<String, Object> entityToMap(Object entity) {
        Map<String, Object> map = new HashMap<>();
        // Gson leaves out null fields by default, which is what drops them here. Numbers become
        // their text (a field count=0 gives "0"), and nested objects or arrays are kept as JSON
        // text.
        JsonObject json = new Gson().toJsonTree(entity).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            JsonElement value = entry.getValue();
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return map;
    }

    public static boolean isPkgInstalled(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is not found, which
            // maps to false.
            JXApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isPkgInstalledWX() {
        return isPkgInstalled(PKG_WX);
    }

    public static boolean isPkgInstalledTb() {
        return isPkgInstalled(PKG_TB);
    }

    public static boolean isPkgInstalledQQ() {
        return isPkgInstalled(PKG_QQ);
    }

    public static void openWx(Context context) {
        // The launch intent is null when the package is missing or has no launcher activity; a
        // toast is shown instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(PKG_WX);
        if (intent == null) {
            ToastUtil.showToast(context, context.getString(R.string.no_installed_app, "微信"));
            return;
        }
        // NEW_TASK lets a non-Activity context start the other app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 退出登录: 清除本地用户和 token, 通知各页面
     */
    public static void logout(Context context) {
        // Local data is cleared before the event is posted, so subscribers reacting to
        // LoginStatusEvent(false) already see the logged-out state.
        AccountUtil.getInstance().cleanUserInfo();
        EventBus.getDefault().post(new LoginStatusEvent(false));
    }

    /**
     * 登录后把设备注册到友盟推送, 以用户 id 作为别名
     */
    public static void registerUmengPush(Context context) {
        final PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // Runs only after a successful registration. The getUser().getUser() chain expects
                // a logged-in account at that moment, and the alias type is the literal "userId".
                // Both result callbacks are empty.
                pushAgent.setAlias(AccountUtil.getInstance().getUser().getUser().getUserId(), "userId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean isSuccess, String message) {
                    }
                });
            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    public static String getDeviceId() {
        // Once read, the id is stored in AccountUtil, so later calls return the stored value
        // rather than reading ANDROID_ID again.
        String deviceId = AccountUtil.getInstance().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(JXApplication.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
            AccountUtil.getInstance().setDeviceId(deviceId);
        }
        return deviceId;
    }

    public static String getAppCachePath() {
        File dir = JXApplication.getInstance().getExternalCacheDir();
        // Prefers external cache and falls back to internal cache when getExternalCacheDir returns
        // null.
        return dirPath(dir != null ? dir : JXApplication.getInstance().getCacheDir(), null);
    }

    public static String getAppImageCachePath() {
        // Named subfolders of the app cache; each call also creates the folder when missing.
        return dirPath(new File(getAppCachePath()), "image");
    }

    public static String getImageThumbPath() {
        return dirPath(new File(getAppCachePath()), "thumb");
    }

    public static String getApkCachePath() {
        return dirPath(new File(getAppCachePath()), "apk");
    }

    /**
     * 保存到本地的图片目录
     */
    public static String getCameraPath() {
        File dir = JXApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Falls back to an internal Pictures folder when external files storage is unavailable.
        return dirPath(dir != null ? dir : JXApplication.getInstance().getFilesDir(), dir != null ? null : "Pictures");
    }

    /**
     * 目录不存在时创建, 返回以 "/" 结尾的路径
     */
    private static String dirPath(File parent, String name) {
        File dir = name == null ? parent : new File(parent, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers write getAppImageCachePath() + name.
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * @param scanFile 复制后是否通知媒体库
     */
    public static boolean copyFile(String srcPath, String destPath, boolean scanFile) {
        // Both streams close through try-with-resources, and an existing destination file is
        // overwritten.
        try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (scanFile) {
            // The scan broadcast asks the media scanner to index the copied file so it shows up in
            // gallery apps.
            JXApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(destPath))));
        }
        return true;
    }

    /**
     * 按质量压缩为 jpg 存到 dir, 返回新文件路径, 失败返回 null
     *
     * @param deleteSrc 压缩后是否删除原图
     */
    public static String compressImage(Context context, String srcPath, int quality, String dir, boolean deleteSrc) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        if (bitmap == null) {
            return null;
        }
        // A nanoTime name keeps repeated compressions from overwriting each other. If dir does not
        // exist, opening the stream throws and null is returned.
        File dest = new File(dir, System.nanoTime() + ".jpg");
        try (OutputStream out = new FileOutputStream(dest)) {
            // Quality runs from 0 to 100. The image keeps its full decoded resolution, so only
            // JPEG quality is reduced.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // finally recycles the bitmap on both success and failure.
            bitmap.recycle();
        }
        if (deleteSrc) {
            // The source is deleted only after a successful write, since the IOException branch
            // has already returned.
            new File(srcPath).delete();
        }
        return dest.getAbsolutePath();
    }
}
