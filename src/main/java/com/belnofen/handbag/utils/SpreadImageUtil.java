/*
 * Builds shareable promotional images by layering bundled asset bitmaps, a cropped product photo,
 * price text and a generated QR code onto a canvas, then saving the result to the app's image
 * cache and returning the file path. Each of the three public builders runs the same sequence:
 * decode a background, create an output bitmap of the same size, draw the layers at fixed pixel
 * coordinates, save, then recycle the bitmaps collected in a local list. Private helpers choose
 * the shop icon from the shop type and turn the length of a formatted price string into x offsets,
 * so text lines up next to numbers of varying width.
 */
package com.belnofen.handbag.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.belnofen.handbag.R;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.PosterModel;
import com.belnofen.handbag.model.ShareFreeBuyMobel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class SpreadImageUtil {

    /**
     * Fallback QR target for getPosterImage when the poster model carries no QR URL; that method
     * writes this value back into the model.
     */
    private static String DEFAULT_DOWN = "http://a.app.qq.com/o/simple.jsp?pkgname=com.belnofen.handbag";

    /**
     * "生成合成推广图片
     *
     * @param context context
     * @param srcPath 商品图片路径
     * @return 图片地址
     */
    @SuppressLint("StringFormatMatches")
    public static String getSpreadImage(Context context, String srcPath, GoodsModel goodsModel) {
        // Collects the intermediate bitmaps, null entries from failed decodes included, so
        // recycleBitmap can release them all once the image has been saved.
        List<Bitmap> list = new ArrayList<>();
        InputStream is = null;
        // 拉回本地图片
        Bitmap generalzie = null;
        // A failed open or decode is only logged, and an out-of-memory error also shows a toast.
        // Either way generalzie stays null and the method carries on.
        try {
            is = context.getAssets().open("img_generalize.png");
            generalzie = BitmapFactory.decodeStream(is);
        } catch (
                IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtil.showLongToast(context, context.getString(R.string.toast_memory_oom));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Added even when null; recycleBitmap skips null entries.
        list.add(generalzie);

        // 拉回无线的背景
        Bitmap framework = null;
        // Reuses the stream variable; the previous stream was already closed in the finally block
        // above.
        try {
            is = context.getAssets().open("icon_ewposter_bg.png");
            framework = BitmapFactory.decodeStream(is);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtil.showLongToast(context, context.getString(R.string.toast_memory_oom));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        list.add(framework);

        // 获取商家icon绘制
        Bitmap icon = getShopIconBmp(context, goodsModel);
        list.add(icon);

        // 绘制商品图
        int widthSize = 710;
        int heightSize = 710;
        // The product photo is decoded straight from srcPath and passed to BitmapUtil.getCutBitmap
        // with a 710 by 710 target before it is drawn at (20, 248).
        Bitmap goodsImg = BitmapUtil.getCutBitmap(BitmapFactory.decodeFile(srcPath), widthSize, heightSize);
        list.add(goodsImg);
        // 绘制
        Bitmap bitmap = Bitmap.createBitmap(generalzie.getWidth(), generalzie.getHeight(), Bitmap.Config.ARGB_4444);
        list.add(bitmap);
        Canvas can = new Canvas(bitmap);
        // Draw order decides what is on top: the background goes first, and each later draw
        // overwrites the pixels beneath it.
        can.drawBitmap(generalzie, 0, 0, null);
        //商家icon
        if (null != icon) {
            // The icon sits at (20, 106), just left of the title text, which starts at x 55 on
            // baseline 132.
            can.drawBitmap(icon, 20, 106, null);
        }
        // 商品图
        can.drawBitmap(goodsImg, 20, 248, null);
        // 二维码
        can.drawBitmap(framework, 395, 798, null);
        //绘制线上的图标
        Bitmap couponImg = null;
        // The coupon badge is drawn only when a coupon with an amount exists, at (490, 166), near
        // where the coupon amount is written on baseline 212.
        if (null != goodsModel.getCoupon() && goodsModel.getCoupon().getCouponMoney() != null) {
            InputStream couponIs = null;
            try {
                couponIs = context.getAssets().open("icon_tg_ticket.png");
            } catch (IOException e) {
                e.printStackTrace();
            }
            couponImg = BitmapFactory.decodeStream(couponIs);
            can.drawBitmap(couponImg, 490, 166, null);
        }
        // Added even when no coupon was drawn; a null entry is ignored during recycling.
        list.add(couponImg);
        // 绘制文字
        int strLenght = ((generalzie.getWidth() - 75) / 28) + getStringInLetter(goodsModel.getItemTitle()) / 2;
        // 商品名称
        Paint textPaint = new Paint();
        textPaint.setTextSize(28);
        textPaint.setColor(context.getResources().getColor(R.color.colorTextOne));
        textPaint.setAntiAlias(true);
        String title = goodsModel.getItemTitle();
        //商品名称
        if (title != null && title.length() > strLenght) {
            can.drawText(title.substring(0, strLenght - 1) + "...", 55, 132, textPaint);
        } else {
            can.drawText(title, 55, 132, textPaint);
        }

        // 绘制线上的文字
        boolean hasConpon = false;
        //判断是否拿到优惠卷
        if (null != goodsModel.getCoupon() && goodsModel.getCoupon().getCouponMoney() != null) {
            //卷后价
            hasConpon = true;
        }
        // 绘制线上
        // 商品价格
        if (null != goodsModel.getItemDiscountPrice()) {
            // The discount price is drawn large (48 px, fake bold) at (42, 190). Its label follows
            // on baseline 186, at an x taken from getLastPriceLeftX, so the label moves right as
            // the number gets longer.
            Paint priceDTextPaint = new Paint();
            priceDTextPaint.setTextSize(48);
            priceDTextPaint.setColor(context.getResources().getColor(R.color.colorRedDark));
            priceDTextPaint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            priceDTextPaint.setAntiAlias(true);
            // The label drawn next shows the after-coupon text when a coupon exists and the
            // rush-buy text otherwise.
            can.drawText(CommonUtil.getNumber(goodsModel.getItemDiscountPrice()), 42, 190, priceDTextPaint);
            Paint priceLableTextPaint = new Paint();
            priceLableTextPaint.setTextSize(30);
            priceLableTextPaint.setColor(context.getResources().getColor(R.color.colorRedDark));
            priceLableTextPaint.setAntiAlias(true);
            // 绘制卷后价文本
            can.drawText(context.getString(hasConpon ? R.string.label_conpon_after_price : R.string.label_conpon_rush_buy_price),
                    getLastPriceLeftX(CommonUtil.getNumber(goodsModel.getItemDiscountPrice())), 186, priceLableTextPaint);
        }
        // 原价
        if (null != goodsModel.getItemPrice()) {
            // The original price is drawn struck through at (17, 230). The price label goes 75 px
            // left of getLastSaleLeftX, and the sales count goes exactly at getLastSaleLeftX, all
            // on the same baseline.
            Paint lastSalePaint = new Paint();
            lastSalePaint.setTextSize(26);
            lastSalePaint.setColor(context.getResources().getColor(R.color.colorTextLight));
            lastSalePaint.setAntiAlias(true);
            lastSalePaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            can.drawText(context.getString(R.string.label_rmb_mark, CommonUtil.getNumber(goodsModel.getItemPrice())), 17, 230, lastSalePaint);
            Paint lastSalePoiPaint = new Paint();
            lastSalePoiPaint.setTextSize(26);
            lastSalePoiPaint.setColor(context.getResources().getColor(R.color.colorTextLight));
            lastSalePoiPaint.setAntiAlias(true);
            // 卖价文本
            can.drawText(context.getString(R.string.label_spread_price), getLastSaleLeftX(CommonUtil.getNumber(goodsModel.getItemPrice())) - 75, 230, lastSalePoiPaint);
        }
        // 销量
        if (null != getSaleNumber(context, goodsModel)) {
            // getSaleNumber returns null when the item has sold fewer than one unit, so the sales
            // text is left out. The x offset is derived from the original price string, not from
            // the sales text.
            Paint lastSaleTextPaint = new Paint();
            lastSaleTextPaint.setTextSize(26);
            lastSaleTextPaint.setColor(context.getResources().getColor(R.color.colorTextLight));
            lastSaleTextPaint.setAntiAlias(true);
            can.drawText(getSaleNumber(context, goodsModel), getLastSaleLeftX(CommonUtil.getNumber(goodsModel.getItemPrice())), 230, lastSaleTextPaint);
        }
        // 优惠券金额
        if (hasConpon) {
            // The coupon amount is drawn 38 px high on baseline 212. Its x comes from
            // getCouponLeftX, which shifts longer amounts further left.
            Paint getFinalPricePaint = new Paint();
            getFinalPricePaint.setTextSize(38);
            getFinalPricePaint.setColor(context.getResources().getColor(R.color.color_spread_price));
            getFinalPricePaint.setAntiAlias(true);
            if (null != goodsModel.getCoupon() && goodsModel.getCoupon().getCouponMoney() != null) {
                can.drawText(context.getString(R.string.label_rmb_mark, CommonUtil.getNumber(goodsModel.getCoupon().getCouponMoney())), getCouponLeftX(CommonUtil.getNumber(goodsModel.getCoupon().getCouponMoney())), 212, getFinalPricePaint);
            } else {
                can.drawText(context.getString(R.string.label_rmb_mark, "0"), 585, 202, getFinalPricePaint);
            }
        }
        // 绘制框外的价格
        if (null != goodsModel.getItemDiscountPrice()) {
            // 折扣价格
            Paint getPricePrint = new Paint();
            // 通过识别价格的位数动态的调整画布大小
            int size = CommonUtil.getNumber(goodsModel.getItemDiscountPrice()).length();

            // 价格大小 坐标 长度
            int priceSize;
            // The character count of the formatted discount price picks a font size, a start x, a
            // baseline (keyY), the label font size (keySize) and the gap between label and price
            // (first). Longer strings get a smaller font and move left. For example, 4 characters
            // give an 84 px font at x 550, while lengths other than 4 to 6 fall back to a 98 px
            // font at x 560.
            int startX;
            int keyY;
            int keySize;
            int first;
            if (size == 4) {
                //4位数字
                priceSize = 84;
                startX = 550;
                first = 88;
                keyY = 899;
                keySize = 30;
            } else if (size == 5) {
                //5位数字
                priceSize = 78;
                startX = 538;
                first = 80;
                keyY = 895;
                keySize = 28;
            } else if (size == 6) {
                //6位数字
                priceSize = 65;
                startX = 532;
                first = 75;
                keyY = 889;
                keySize = 26;
            } else {
                //正常数字
                priceSize = 98;
                startX = 560;
                first = 90;
                keyY = 903;
                keySize = 32;
            }
            getPricePrint.setTextSize(priceSize);
            getPricePrint.setColor(context.getResources().getColor(R.color.color_spread_price));
            getPricePrint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            getPricePrint.setAntiAlias(true);
            // Traced for "99.9" (length 4): startX 550 minus getPriceXDiff("99.9", true), which is
            // 25 from the default case, gives x 525 on baseline 899.
            can.drawText(CommonUtil.getNumber(goodsModel.getItemDiscountPrice()), startX - getPriceXDiff(CommonUtil.getNumber(goodsModel.getItemDiscountPrice()), true), keyY, getPricePrint);
            // 说明文本
            Paint getPriceLightPrint = new Paint();
            getPriceLightPrint.setTextSize(keySize);
            getPriceLightPrint.setColor(context.getResources().getColor(R.color.color_spread_price));
            getPriceLightPrint.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
            getPriceLightPrint.setAntiAlias(true);
            // Traced for "99.9": 550 − 88 − getPriceXDiff(..., false), which is 25 − 10 = 15
            // because of the dot, gives x 447 for the 30 px label on baseline 878.
            can.drawText(context.getString(hasConpon ? R.string.label_rmb_conpon_after : R.string.label_rmb_conpon_rush_buy), startX - first - getPriceXDiff(CommonUtil.getNumber(goodsModel.getItemDiscountPrice()), false), 878, getPriceLightPrint);
        }
        // 二维码
        if (!TextUtils.isEmpty(goodsModel.gettToken())) {
            // The token is rendered as a 162 px square QR image file by
            // BitmapUtil.getBitmapFromQCode. It is decoded from the returned path and drawn at
            // (562, 980), inside the frame.
            int size = 162;
            int x = 562;
            int y = 980;
            String qrImageFilePath = BitmapUtil.getBitmapFromQCode(goodsModel.gettToken(), size, size);
            Bitmap qrImageBmp = BitmapFactory.decodeFile(qrImageFilePath);
            can.drawBitmap(qrImageBmp, x, y, null);
        }
        // 获取到这张图片
        String imgPath = BitmapUtil.saveImageFromBitmap(CommonUtil.getAppImageCachePath(), bitmap,
                Bitmap.CompressFormat.PNG, null, 100);
        // 清理内存
        recycleBitmap(list);
        // The output bitmap is in the list and was just recycled, so the caller gets only the
        // saved file path, or null when saving produced an empty path.
        if (!TextUtils.isEmpty(imgPath)) {
            return imgPath;
        }
        return null;
    }

    /**
     * "去淘宝领券，返现"
     *
     * @param context    context
     * @param srcPath    图片地址
     * @param mShareFree 活动商品信息
     * @return 图片地址
     */
    @SuppressLint("StringFormatMatches")
    public static String getSpreadFreeBugImage(Context context, String srcPath, ShareFreeBuyMobel mShareFree) {
        // Builds the free-claim share card with the same decode, draw, save and recycle pattern.
        // It uses a different background, shows a title of up to two lines, and encodes the share
        // URL, not a token, as the QR code.
        GoodsModel goodsModel = mShareFree.getObject();
        // 背景图
        List<Bitmap> list = new ArrayList<>();
        InputStream is = null;
        Bitmap generalzie = null;
        try {
            is = context.getAssets().open("bg.png");
            generalzie = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtil.showLongToast(context, context.getString(R.string.toast_memory_oom));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        list.add(generalzie);
        // 商家icon
        Bitmap icon = getShopIconBmp(context, goodsModel);
        list.add(icon);

        // 商品图
        int widthSize = 540;
        int heightSize = 540;
        // 商品
        Bitmap goodsImg = BitmapUtil.getCutBitmap(BitmapFactory.decodeFile(srcPath), widthSize, heightSize);
        list.add(goodsImg);

        // 绘制
        Bitmap bitmap = Bitmap.createBitmap(generalzie.getWidth(), generalzie.getHeight(), Bitmap.Config.ARGB_4444);
        list.add(bitmap);
        Canvas can = new Canvas(bitmap);
        can.drawBitmap(generalzie, 0, 0, null);
        //商家icon
        if (null != icon) {
            can.drawBitmap(icon, 80, 907, null);
        }
        // 商品图
        can.drawBitmap(goodsImg, 105, 300, null);
        //前两行字符长度
        int strLenght = ((generalzie.getWidth() - 200) / 36) + getStringInLetter(goodsModel.getItemTitle()) / 2;
        //商品名称
        Paint getTitleTextPaint = new Paint();
        getTitleTextPaint.setTextSize(36);
        getTitleTextPaint.setColor(context.getResources().getColor(R.color.colorTextOne));
        getTitleTextPaint.setAntiAlias(true);
        String title = goodsModel.getItemTitle();
        //商品名称只显示两行
        if (title != null && title.length() > strLenght) {
            // Titles over budget are split into two lines. The first holds exactly strLenght
            // characters at y 934, and the second, 50 px lower, holds the next strLenght
            // characters plus "..." when still more remain. For a budget of 15 and a 40-character
            // title, that is 0 to 15, then 15 to 30 plus "...".
            can.drawText(title.substring(0, strLenght), 129, 934, getTitleTextPaint);
            if (title.length() > strLenght * 2) {
                can.drawText(title.substring(strLenght, strLenght * 2) + "...", 129, 984, getTitleTextPaint);
            } else {
                can.drawText(title.substring(strLenght, title.length()), 129, 984, getTitleTextPaint);
            }
        } else {
            can.drawText(title, 129, 934, getTitleTextPaint);
        }

        // Stays 0 when there is no discount price, which puts the original price text at x 135.
        int priceWidth = 0;

        if (null != goodsModel.getItemDiscountPrice()) {
            Paint getRealReturnSymbolTextPaint = new Paint();
            getRealReturnSymbolTextPaint.setTextSize(36);
            getRealReturnSymbolTextPaint.setColor(context.getResources().getColor(R.color.colorRedTextTwo));

            getRealReturnSymbolTextPaint.setAntiAlias(true);
            // The currency symbol at x 71 and the 72 px number at x 94 share baseline 1073.
            can.drawText(context.getString(R.string.label_rmb), 71, 1073, getRealReturnSymbolTextPaint);

            Paint getFinalReturnPaint = new Paint();
            getFinalReturnPaint.setTextSize(72);
            getFinalReturnPaint.setColor(context.getResources().getColor(R.color.colorRedTextTwo));
            getFinalReturnPaint.setAntiAlias(true);

            can.drawText(CommonUtil.getNumber(goodsModel.getRealPrice()), 94, 1073, getFinalReturnPaint);

            // Measured with the same 72 px paint, so the original price text at 135 + priceWidth
            // starts after the large number.
            priceWidth = (int) getFinalReturnPaint.measureText(CommonUtil.getNumber(goodsModel.getItemDiscountPrice()));
        }
        if (null != goodsModel.getItemPrice()) {
            Paint lastSalePaint = new Paint();
            lastSalePaint.setTextSize(24);
            lastSalePaint.setColor(context.getResources().getColor(R.color.colorTextLightTwo));
            lastSalePaint.setAntiAlias(true);

            can.drawText(context.getString(R.string.label_goods_detail_original_price, CommonUtil.getNumber(goodsModel.getItemPrice())), 135 + priceWidth, 1073, lastSalePaint);
        }
        //已有人领取
        Paint getStatusTextPaint = new Paint();
        getStatusTextPaint.setTextSize(24);
        getStatusTextPaint.setColor(context.getResources().getColor(R.color.colorTextLightTwo));
        getStatusTextPaint.setAntiAlias(true);
        // The claimed count is concatenated directly into the literal sentence, so a count of 0 is
        // also printed.
        can.drawText("已有" + goodsModel.getTljNumAlready() + "人免费领取", 71, 1144, getStatusTextPaint);

        //长按识别二维码
        Paint getCheckQRCodePaint = new Paint();
        getCheckQRCodePaint.setTextSize(24);
        getCheckQRCodePaint.setColor(context.getResources().getColor(R.color.colorTextLightTwo));
        getCheckQRCodePaint.setAntiAlias(true);
        can.drawText("长按识别二维码", 524, 1154, getCheckQRCodePaint);
        // 二维码
        if (!TextUtils.isEmpty(mShareFree.getUrl())) {
            // A 124 px QR code at (545, 1008) ends at y 1132, just above the scan hint drawn on
            // baseline 1154.
            int size = 124;
            String qrImageFilePath = BitmapUtil.getBitmapFromQCode(mShareFree.getUrl(), size, size);
            Bitmap qrImageBmp = BitmapFactory.decodeFile(qrImageFilePath);

            can.drawBitmap(qrImageBmp, 545, 1008, null);
        }
        // 获取到这张图片
        String imgPath = BitmapUtil.saveImageFromBitmap(CommonUtil.getAppImageCachePath(), bitmap,
                Bitmap.CompressFormat.PNG, null, 100);

        // 清理内存
        recycleBitmap(list);
        if (!TextUtils.isEmpty(imgPath)) {
            return imgPath;
        }
        return null;
    }

    /**
     * 获取海报图地址
     *
     * @param context     context
     * @param srcPath     图片地址
     * @param posterModel 海报模型
     * @return 推广图片地址
     */
    public static String getPosterImage(Context context, String srcPath, PosterModel posterModel) {
        // Here the background is the poster image itself, loaded from srcPath. Coordinates for the
        // invite code and the QR code come from PosterModel, and the result is saved as JPEG at
        // quality 90.
        List<Bitmap> bitmapList = new ArrayList<>();
        // 本地图片
        String inviteCode = "";
        Bitmap localImg = BitmapUtil.getBitmap(srcPath, 1);
        // Returns before anything else is allocated when the poster image can't be loaded.
        if (localImg == null) {
            return null;
        }
        bitmapList.add(localImg);
        // ARGB_8888 keeps full colour depth for the poster, unlike the 4444 config used by the
        // other builders.
        Bitmap bitmap = Bitmap.createBitmap(localImg.getWidth(), localImg.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas can = new Canvas(bitmap);
        can.drawBitmap(localImg, 0, 0, null);

        bitmapList.add(bitmap);
        //获取邀请码
        if (AccountUtil.getInstance().getUser() != null && AccountUtil.getInstance().getUser().getUser() != null) {
            inviteCode = AccountUtil.getInstance().getUser().getUser().getRegisterCode();
        }

        // 绘制spread文字
        Paint textPaint = new Paint();
        textPaint.setTextSize(36);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        //绘制邀请码
        if (!posterModel.isRobot() && !TextUtils.isEmpty(inviteCode)) {
            can.drawText(inviteCode, posterModel.getInvitationCodeX(), posterModel.getInvitationCodeY() + 32, textPaint);
        }
        //二维码图
        // 没有二维码网址时使用默认下载网址
        if (TextUtils.isEmpty(posterModel.getQrcodeUrl())) {
            // This writes the fallback into the caller's model, so the model keeps the default URL
            // afterwards.
            posterModel.setQrcodeUrl(DEFAULT_DOWN);
        }
        // First requests a QR image 32 px wider than it is tall. If no file exists at the returned
        // path, it retries with a square, and returns null if that also yields no file.
        String qrCode = BitmapUtil.getBitmapFromQCode(posterModel.getQrcodeUrl(), posterModel.getQrcodeLength() + 32, posterModel.getQrcodeLength());
        if (!new File(qrCode).exists()) {
            qrCode = BitmapUtil.getBitmapFromQCode(posterModel.getQrcodeUrl(), posterModel.getQrcodeLength(), posterModel.getQrcodeLength());
        }
        if (!new File(qrCode).exists()) {
            return null;
        }
        Bitmap qrCodeBmp = BitmapFactory.decodeFile(qrCode);
        bitmapList.add(qrCodeBmp);
        can.drawBitmap(qrCodeBmp, posterModel.getQrcodeX(), posterModel.getQrcodeY(), null);
        // 获取到这张图片
        String imgPath = BitmapUtil.saveImageFromBitmap(CommonUtil.getAppImageCachePath(), bitmap,
                Bitmap.CompressFormat.JPEG, null, 90);
        // 清理内存
        recycleBitmap(bitmapList);
        // Like the other builders, it returns the saved path only when saving produced a non-empty
        // one.
        if (!TextUtils.isEmpty(imgPath)) {
            return imgPath;
        }
        localImg.recycle();
        return null;
    }

    /**
     * Returns null for zero or negative sales, which callers treat as a signal to skip the sales
     * text. Otherwise formatting is delegated to CommonUtil.getSaleNumber.
     */
    @SuppressLint("StringFormatInvalid")
    private static String getSaleNumber(Context context, GoodsModel goodsModel) {
        if (goodsModel.getItemSale() < 1) {
            return null;
        }
        return CommonUtil.getSaleNumber(goodsModel.getItemSale());

    }

    /**
     * Counts the characters in the first 17 (or fewer) that are ASCII A to Z, a to z, 0 to 9, a
     * space or a comma. For "iPhone 12, new", all 14 characters count. The result never exceeds
     * 17, so callers add at most 8 to their budget.
     */
    private static int getStringInLetter(String str) {
        int count = 0;
        for (int i = 0; i < (str.length() < 17 ? str.length() : 17); i++) {
            char temp = str.charAt(i);
            //大写字母
            if (temp >= 0x0041 && temp <= 0x005A) {
                count++;
            }
            //小写字母
            else if (temp >= 0x0061 && temp <= 0x007A) {
                count++;
            }
            //判断数字
            else if (temp >= 0x0030 && temp <= 0x0039) {
                count++;
            }
            //判断空格
            else if (temp == 0x0020) {
                count++;
            }
            //判断逗号
            else if (temp == 0x002C) {
                count++;
            }
        }
        return count;
    }


    /**
     * 获取商家icon图片
     *
     * @param context context
     * @return 商家icon图片
     */
    private static Bitmap getShopIconBmp(Context context, GoodsModel goodsModel) {
        // Shop type empty or "C" selects the first icon asset, while "B", "J" and "P" each select
        // their own asset. Any other type keeps the stream opened on the first line, so it gets
        // the same icon as "C". On failure it returns null, and callers draw the icon only when it
        // is non-null.
        InputStream is = null;
        Bitmap icon = null;
        try {
            is = context.getAssets().open("icon_tk_taobao.png");
            // 拉回商家icon
            if (TextUtils.isEmpty(goodsModel.getShopType()) || goodsModel.getShopType().equals("C")) {
                is = context.getAssets().open("icon_tk_taobao.png");
            } else if (goodsModel.getShopType().equals("B")) {
                is = context.getAssets().open("icon_tk_tmall.png");
            } else if (goodsModel.getShopType().equals("J")) {
                is = context.getAssets().open("icon_tk_jd.png");
            } else if (goodsModel.getShopType().equals("P")) {
                is = context.getAssets().open("icon_tk_pdd.png");
            }
            icon = BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtil.showLongToast(context, context.getString(R.string.toast_memory_oom));
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return icon;
    }

    /**
     * Maps the discount price's string length to the x of the label that follows it. Lengths 1 to
     * 7 give 95, 110, 130, 160, 195, 220 and 230, and any other length gives 240. Subtracting 10
     * when a dot is present accounts for the narrow dot. For example, "19.9" gives 160 − 10 = 150.
     */
    private static int getLastPriceLeftX(String money) {
        int length = money.length();
        int countLeft;
        switch (length) {
            case 1:
                countLeft = 145 - 50;
                break;
            case 2:
                countLeft = 160 - 50;
                break;
            case 3:
                countLeft = 180 - 50;
                break;
            case 4:
                countLeft = 210 - 50;
                break;
            case 5:
                countLeft = 245 - 50;
                break;
            case 6:
                countLeft = 270 - 50;
                break;
            case 7:
                countLeft = 280 - 50;
                break;
            default:
                countLeft = 290 - 50;
                break;
        }
        if (money.contains(".")) {
            countLeft = countLeft - 10;
        }
        return countLeft;
    }

    /**
     * Maps the original price's length to the x of the sales text. Lengths 1, 2 and 4 to 7 give
     * 143, 155, 179, 191, 203 and 215, while length 3 and every other length give 167; a dot
     * subtracts 10. For example, "59.9" gives 169, and the caller puts its label at 169 − 75 = 94.
     */
    private static int getLastSaleLeftX(String money) {
        int length = money.length();
        int countLeft;
        switch (length) {
            case 1:
                countLeft = 145 - 2;
                break;
            case 2:
                countLeft = 157 - 2;
                break;
            case 4:
                countLeft = 181 - 2;
                break;
            case 5:
                countLeft = 193 - 2;
                break;
            case 6:
                countLeft = 205 - 2;
                break;
            case 7:
                countLeft = 217 - 2;
                break;
            default:
                countLeft = 169 - 2;
                break;
        }
        if (money.contains(".")) {
            countLeft = countLeft - 10;
        }
        return countLeft;
    }

    /**
     * Longer coupon amounts start further left: lengths 1 to 4 give 544, 534, 526 and 514, and 504
     * otherwise, with 15 less when a dot is present. For example, "5" gives 544 and "10.5" gives
     * 499.
     */
    private static int getCouponLeftX(String money) {
        int length = money.length();
        int countLeft;
        switch (length) {
            case 1:
                countLeft = 546 - 2;
                break;
            case 2:
                countLeft = 536 - 2;
                break;
            case 3:
                countLeft = 528 - 2;
                break;
            case 4:
                countLeft = 516 - 2;
                break;
            default:
                countLeft = 506 - 2;
                break;
        }
        if (money.contains(".")) {
            countLeft = countLeft - 15;
        }
        return countLeft;
    }

    /**
     * Returns how far left of startX the large price (isFirst true) or its label (isFirst false)
     * begins. Length 1 gives −15, which moves the text right, so "9" starts at 560 + 15 = 575.
     * Lengths 2, 3 and 5 to 8 give 5, 20, 35, 30, 45 and 50, and length 4 or any other gives 25.
     * Only the label subtracts a further 10 for a dot.
     */
    private static int getPriceXDiff(String money, boolean isFirst) {
        int length = money.length();
        int diff;
        switch (length) {
            case 1:
                diff = -15;
                break;
            case 2:
                diff = 5;
                break;
            case 3:
                diff = 20;
                break;
            case 5:
                diff = 35;
                break;
            case 6:
                diff = 30;
                break;
            case 7:
                diff = 45;
                break;
            case 8:
                diff = 50;
                break;
            default:
                diff = 25;
                break;
        }
        if (money.contains(".") && !isFirst) {
            diff = diff - 10;
        }
        return diff;
    }

    /**
     * 清理内存
     */
    private static void recycleBitmap(List<Bitmap> bitmapList) {
        for (Bitmap temp : bitmapList) {
            if (temp != null && !temp.isRecycled()) {
                temp.recycle();
            }
        }
    }

}
