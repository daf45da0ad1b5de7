/*
 * Tests the share bottom sheet: which app or action each button leads to, what it copies or saves,
 * and when a share counts. One test takes the full path from a goods page through the share screen
 * and sends two images to WeChat, then checks that the backend credited coins and a Refresh was
 * posted. The other adds sheets directly to a bare activity with generated PNG files and checks
 * the branches for missing WeChat, QQ, save and copy-link. Storage permission is granted and the
 * Refresh counter registered before each test; the counter is unregistered and the account cleared
 * after it.
 */
package com.belnofen.handbag.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.account.AccountTest;
import com.belnofen.handbag.activity.goods.GoodsDetailActivity;
import com.belnofen.handbag.activity.share.ShareActivity;
import com.belnofen.handbag.common.http.Urls;
import com.belnofen.handbag.model.Refresh;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.CommonUtil;
import com.google.gson.JsonParser;
import com.yanzhenjie.permission.Permission;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Native graphics: the several-images share puts the files into MediaStore, which decodes them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareBottomDialogTest {

    /**
     * Counts Refresh events. The first test expects one after a recorded share, and the second
     * expects none at all.
     */
    public static class Refreshes {
        int count;

        @Subscribe
        public void on(Refresh refresh) {
            count++;
        }
    }

    private final Refreshes refreshes = new Refreshes();

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @Before
    public void setUp() throws Exception {
        TestBackend.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        EventBus.getDefault().register(refreshes);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(refreshes);
        AccountUtil.getInstance().cleanUserInfo();
    }

    /**
     * Reads the user's coin balance directly from the backend, sending the token and userId
     * headers, and takes data.userJinbiBalance from the JSON reply.
     */
    private static int coins(long userId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Urls.URL_QUERYACCOUNTBALANCEBYTYPE).openConnection();
        c.setRequestProperty("token", "token-" + userId);
        c.setRequestProperty("userId", String.valueOf(userId));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("userJinbiBalance").getAsInt();
        }
    }

    /**
     * Adds the sheet under the tag the app uses and commits immediately, so its dialog exists by
     * the time click runs.
     */
    private static ShareBottomDialog open(Activity host, ShareBottomDialog sheet) {
        host.getFragmentManager().beginTransaction().add(sheet, "ShareBottomDialog").commitNow();
        return sheet;
    }

    /**
     * Clicks a view inside the sheet's dialog, then calls await with a condition that holds at
     * once.
     */
    private static void click(ShareBottomDialog sheet, int id) {
        sheet.getDialog().findViewById(id).performClick();
        TestBackend.await(() -> true);
    }

    private static String clip(Context context) {
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * Writes n PNG files of 20x20 pixels, named share-0.png up to share-(n-1).png, in the cache
     * dir and returns their paths. Later calls overwrite files with the same names.
     */
    private static ArrayList<String> images(Context context, int n) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File file = new File(context.getCacheDir(), "share-" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    @Test
    public void shareToEarnSendsSeveralImagesToWechatAndRecordsTheShare() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AccountTest.installWechat();
        TestBackend.login(10001);
        // The balance is taken before the share, so the credit is checked as a difference: before
        // plus 10.
        int before = coins(10001);

        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(app, GoodsDetailActivity.class).putExtra("BUNDLE_ITEM_ID", "600100000001")).setup().get();
        // Waits until the profit entry is shown and the title has loaded, so the click acts on a
        // filled page.
        TestBackend.await(() -> detail.findViewById(R.id.profit).isShown() && ((android.widget.TextView) detail.findViewById(R.id.goods_title)).length() > 0);
        detail.findViewById(R.id.profit).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((ViewGroup) share.findViewById(R.id.pics_ll)).getChildAt(1).performClick();
        share.findViewById(R.id.share_btn).performClick();
        TestBackend.await(() -> share.getFragmentManager().findFragmentByTag("ShareBottomDialog") != null);
        ShareBottomDialog sheet = (ShareBottomDialog) share.getFragmentManager().findFragmentByTag("ShareBottomDialog");

        click(sheet, R.id.share_wx);
        // The Refresh event and the started send intent both follow the click, so the test waits
        // for both.
        TestBackend.await(() -> refreshes.count == 1 && shadowOf(app).peekNextStartedActivity() != null);
        Intent send = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("com.tencent.mm", send.getComponent().getPackageName());
        List<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        // The copied share text contains the user's invite code.
        assertTrue(clip(share).contains("LIN520"));
        assertEquals(before + 10, coins(10001));
    }

    @Test
    public void wechatMissingAndQqStandInFailWhileSaveAndCopyLinkWork() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // one and two share share-0.png, and two adds share-1.png.
        ArrayList<String> one = images(host, 1), two = images(host, 2);

        // WeChat is not installed: single image and several images stop with its toast, nothing is sent
        click(open(host, ShareBottomDialog.getInstance(one, "文案", "", null, true, true)), R.id.share_wx);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // Toasts are reset between cases so each assert reads the toast from its own click.
        ShadowToast.reset();
        click(open(host, ShareBottomDialog.getInstance(two, "文案", "", null, true, true)), R.id.share_wx);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        // moments with several images: saved to the gallery, then a prompt whose button would open WeChat
        ShadowToast.reset();
        click(open(host, ShareBottomDialog.getInstance(two, "文案", "", null, true, true)), R.id.share_pyq);
        ((DialogFragment) host.getFragmentManager().findFragmentByTag("CopyPicUpWxDialog")).getDialog().findViewById(R.id.open_wx_btn).performClick();
        TestBackend.await(() -> true);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // QQ: the link text is copied, the stand-in answers with an error and nothing opens
        click(open(host, ShareBottomDialog.getInstance(one, "标题", "描述", "http://h5/link", false, true)), R.id.share_qq);
        click(open(host, ShareBottomDialog.getInstance(one, "标题", "描述", "http://h5/link", false, true)), R.id.share_zone);
        // Both QQ buttons copy the title and description joined by a newline. No activity opens,
        // and no Refresh is posted since no share was recorded.
        assertEquals("标题\n描述", clip(host));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, refreshes.count);

        File gallery = new File(CommonUtil.getCameraPath());
        // The gallery count is read before the save, so saving two images must add exactly two
        // files.
        int saved = gallery.list().length;
        click(open(host, ShareBottomDialog.getInstance(two, "文案", "", null, true, true)), R.id.share_copy_or_save);
        assertEquals(saved + 2, gallery.list().length);
        assertEquals("图片已保存到相册", ShadowToast.getTextOfLatestToast());

        // For a link share, the same button copies the link instead of saving images.
        click(open(host, ShareBottomDialog.getInstance(one, "标题", "描述", "http://h5/link", false, true)), R.id.share_copy_or_save);
        assertEquals("http://h5/link", clip(host));
    }
}
