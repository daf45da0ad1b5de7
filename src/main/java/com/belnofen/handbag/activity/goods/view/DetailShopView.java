/*
 * Fills the shop block of a goods detail page from a GoodsModel. Construction inflates
 * view_detail_shop_info and looks up its views once. setData then shows the shop logo or a
 * platform fallback icon, the shop name, three scores, and a high, level or low badge beside each
 * score. A goods model without shop info hides the whole view.
 */
package com.belnofen.handbag.activity.goods.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.goods.ShopTypeConstants;
import com.belnofen.handbag.model.GoodsModel;
import com.belnofen.handbag.model.ShopModel;
import com.belnofen.handbag.utils.GlideUtil;

/**
 * description: 商品详情页店铺信息view
 *
 */

public class DetailShopView extends RelativeLayout {

    private Context context = null;
    private TextView shopName = null;

    /**
     * Each score has a value text and a status badge beside it; setData styles the badge from the
     * matching Bottom value.
     */
    private TextView descScore = null;
    private TextView descStatus = null;
    private TextView serverScore = null;
    private TextView serverStatus = null;
    private TextView logisticsScore = null;
    private TextView logisticsStatus = null;

    /**
     * Shows the shop logo URL when there is one; otherwise it shows a fixed icon picked by shop
     * type.
     */
    private ImageView shopIcon = null;

    public DetailShopView(Context context) {
        super(context);
        init(context);
    }

    public DetailShopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailShopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.view_detail_shop_info, this);
        // Must run after inflate, since the lookups search the inflated children.
        initView();
    }

    private void initView() {
        shopName = findViewById(R.id.shop_name);
        descScore = findViewById(R.id.desc_score);
        descStatus = findViewById(R.id.desc_status);
        serverScore = findViewById(R.id.server_score);
        serverStatus = findViewById(R.id.server_status);
        logisticsScore = findViewById(R.id.logistics_score);
        logisticsStatus = findViewById(R.id.logistics_status);
        shopIcon = findViewById(R.id.shop_icon);
    }

    /**
     * data must not be null, since getShopInfo is called on it straight away.
     */
    public void setData(GoodsModel data) {
        ShopModel shopInfo = data.getShopInfo();
        if (shopInfo == null) {
            this.setVisibility(View.GONE);
            return;
        }
        // An empty logo URL falls back to the platform icon, and that fallback may hide the icon
        // view.
        if (TextUtils.isEmpty(shopInfo.getShopLogo())) {
            setShopIcon(data.getShopType());
        } else {
            GlideUtil.load(shopIcon, shopInfo.getShopLogo());
        }

        shopName.setText(shopInfo.getShopTitle());
        // Appending an empty string converts the double to text, so a score of 5.0 shows as 5.0,
        // not 5.
        descScore.setText(shopInfo.getItemScoreDouble() + "");
        serverScore.setText(shopInfo.getServiceScoreDouble() + "");
        logisticsScore.setText(shopInfo.getDeliveryScoreDouble() + "");
        // Checked before the switch because switching on a null Integer unboxes it and throws
        // NullPointerException. 0 gives the high badge, 1 the level one and 2 the low one; any
        // other value leaves the badge as the layout defines it.
        if (shopInfo.getItemBottom() != null) {
            switch (shopInfo.getItemBottom()) {
                case 0:
                    descStatus.setBackgroundResource(R.drawable.shop_score_high);
                    descStatus.setTextColor(Color.parseColor("#C8161D"));
                    descStatus.setText("高");
                    break;
                case 1:
                    descStatus.setBackgroundResource(R.drawable.shop_score_draw);
                    descStatus.setTextColor(Color.parseColor("#999999"));
                    descStatus.setText("平");
                    break;
                case 2:
                    descStatus.setBackgroundResource(R.drawable.shop_score_low);
                    descStatus.setTextColor(Color.parseColor("#3BBA14"));
                    descStatus.setText("低");
                    break;
            }
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
            // shift.
            descStatus.setVisibility(INVISIBLE);
        }

        // Same mapping as the description badge, applied to the service score.
        if (shopInfo.getServiceBottom() != null) {
            switch (shopInfo.getServiceBottom()) {
                case 0:
                    serverStatus.setBackgroundResource(R.drawable.shop_score_high);
                    serverStatus.setTextColor(Color.parseColor("#C8161D"));
                    serverStatus.setText("高");
                    break;
                case 1:
                    serverStatus.setBackgroundResource(R.drawable.shop_score_draw);
                    serverStatus.setTextColor(Color.parseColor("#999999"));
                    serverStatus.setText("平");
                    break;
                case 2:
                    serverStatus.setBackgroundResource(R.drawable.shop_score_low);
                    serverStatus.setTextColor(Color.parseColor("#3BBA14"));
                    serverStatus.setText("低");
                    break;
            }
        } else {
            serverStatus.setVisibility(INVISIBLE);
        }
        // Same mapping again, applied to the delivery score.
        if (shopInfo.getDeliveryBottom() != null) {
            switch (shopInfo.getDeliveryBottom()) {
                case 0:
                    logisticsStatus.setBackgroundResource(R.drawable.shop_score_high);
                    logisticsStatus.setTextColor(Color.parseColor("#C8161D"));
                    logisticsStatus.setText("高");
                    break;
                case 1:
                    logisticsStatus.setBackgroundResource(R.drawable.shop_score_draw);
                    logisticsStatus.setTextColor(Color.parseColor("#999999"));
                    logisticsStatus.setText("平");
                    break;
                case 2:
                    logisticsStatus.setBackgroundResource(R.drawable.shop_score_low);
                    logisticsStatus.setTextColor(Color.parseColor("#3BBA14"));
                    logisticsStatus.setText("低");
                    break;
            }
        } else {
            logisticsStatus.setVisibility(INVISIBLE);
        }

    }

    /**
     * Only reached when the shop has no logo URL; shopType is expected to be one of the
     * ShopTypeConstants codes.
     */
    private void setShopIcon(@ShopTypeConstants.ShopType String shopType) {
        // No shop type hides the icon; GONE also frees its space.
        if (TextUtils.isEmpty(shopType)) {
            shopIcon.setVisibility(View.GONE);
            return;
        }
        switch (shopType) {
            case ShopTypeConstants.TB:
                shopIcon.setImageResource(R.mipmap.icon_tk_taobao);
                break;
            case ShopTypeConstants.TMALL:
                shopIcon.setImageResource(R.mipmap.icon_tk_tmall);
                break;
            case ShopTypeConstants.JD:
                shopIcon.setImageResource(R.mipmap.icon_tk_jd);
                break;
            case ShopTypeConstants.PDD:
                shopIcon.setImageResource(R.mipmap.icon_tk_pdd);
                break;
            // Any other code, TQ included, gets the same icon as TB.
            default:
                shopIcon.setImageResource(R.mipmap.icon_tk_taobao);
        }
    }
}
