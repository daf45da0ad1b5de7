/*
 * Robolectric tests of PosterActivity with native graphics. Posters come from the backend, are
 * drawn into image files and are shown in a ClipViewPager, alongside copy buttons and a share
 * sheet. The first test reaches the screen through a scheme link, decodes a drawn poster file and
 * samples pixels in fixed areas. The second stops the backend, so the poster request fails, and
 * checks that copying does nothing.
 */
package com.belnofen.handbag.activity.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.belnofen.handbag.R;
import com.belnofen.handbag.TestBackend;
import com.belnofen.handbag.activity.vip.view.ClipViewPager;
import com.belnofen.handbag.dialog.ShareBottomDialog;
import com.belnofen.handbag.utils.AccountUtil;
import com.belnofen.handbag.utils.SchemeUtil;
import com.yanzhenjie.permission.Permission;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics, so the drawn posters can be read back pixel by pixel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        TestBackend.start();
    }

    @After
    public void tearDown() {
        AccountUtil.getInstance().cleanUserInfo();
    }

    private static String clip(Context context) {
        // Reads the text of the first clipboard item; this throws if nothing has been copied.
        return ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Whether the square x,y..x+size,y+size of the bitmap holds a pixel passing the test. */
    private static boolean any(Bitmap b, int x, int y, int size, java.util.function.IntPredicate test) {
        // Stops at the first pixel that passes. Every point of the square must lie inside the
        // bitmap, or getPixel throws.
        for (int i = x; i < x + size; i++) {
            for (int j = y; j < y + size; j++) {
                if (test.test(b.getPixel(i, j))) return true;
            }
        }
        return false;
    }

    @Test
    public void invitePosterDrawsQrAndCodeAndSharesTheShownPoster() throws Exception {
        // Storage permission is granted before the screen starts, since the drawn posters are read
        // back as files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE);
        TestBackend.login(10001);
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeUtil.schemePage(home, "mrjx://page/poster");
        // The scheme link resolves to an intent started from a bare activity, and that intent
        // builds the poster screen, so the route is checked too.
        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ClipViewPager pager = poster.findViewById(R.id.viewpager);
        TestBackend.await(() -> pager.getAdapter().getCount() == 3);
        // Of the three posters, the middle one is shown first.
        assertEquals(1, pager.getCurrentItem());
        PosterActivity.TubatuAdapter adapter = (PosterActivity.TubatuAdapter) pager.getAdapter();

        // poster 2 of the stand-in: QR code 180px at 520,1100, invite code at 80,1160 in white
        Bitmap drawn = BitmapFactory.decodeFile(adapter.getItemPosition(1));
        assertEquals(750, drawn.getWidth());
        // A pixel with every channel below 60 counts as a dark QR module, and one with every
        // channel above 235 counts as the white code text.
        assertTrue(any(drawn, 520, 1100, 180, c -> Color.red(c) < 60 && Color.green(c) < 60 && Color.blue(c) < 60));
        assertTrue(any(drawn, 80, 1160, 60, c -> Color.red(c) > 235 && Color.green(c) > 235 && Color.blue(c) > 235));

        poster.findViewById(R.id.copy_tv).performClick();
        assertEquals("LIN520", clip(poster));
        poster.findViewById(R.id.copy_url).performClick();
        // The link text includes the invite code.
        assertTrue(clip(poster).contains("注册填写我的邀请码：LIN520"));

        poster.findViewById(R.id.share).performClick();
        TestBackend.await(() -> poster.getFragmentManager().findFragmentByTag("ShareBottomDialog") != null);
        ShareBottomDialog sheet = (ShareBottomDialog) poster.getFragmentManager().findFragmentByTag("ShareBottomDialog");
        // the poster on screen, not the first one
        assertEquals(adapter.getItemPosition(1), sheet.getArguments().getStringArrayList("BUNDLE_SHARE_IMAGE").get(0));
    }

    /** Copy link while no poster has arrived (here the request fails) copies nothing. */
    @Test
    public void copyLinkWithoutPostersCopiesNothing() throws Exception {
        TestBackend.login(10001);
        // Stopping the backend makes the poster request fail; the 300 ms wait below lets that
        // failure arrive before the click.
        TestBackend.start().stop();
        PosterActivity poster = Robolectric.buildActivity(PosterActivity.class).setup().get();
        long end = System.currentTimeMillis() + 300;
        TestBackend.await(() -> System.currentTimeMillis() > end);
        poster.findViewById(R.id.copy_url).performClick();
        // With no posters loaded, the clipboard gets no primary clip at all.
        assertFalse(((ClipboardManager) poster.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        TestBackend.reset();
    }
}
