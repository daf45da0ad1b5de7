/*
 * Binds sales orders into item_order rows for a RecyclerView. Each row shows the order time, a
 * 78dp product image, the trade id, the paid total, the rebate message and rebate fee, and the
 * order type as a platform label. A long press on the trade id hands that id, as a string, to the
 * listener given through setmOnLongClickListener. That listener has to be set before a row can be
 * long-pressed.
 */
package com.belnofen.handbag.activity.me.adpater;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.belnofen.handbag.R;
import com.belnofen.handbag.model.OrderMobel;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.RequestOptionsUtil;

/**
 * Description:销售订单列表
 */
public class OrderListAdapter extends RecyclerArrayAdapter<OrderMobel> {

    private Context mContext = null;
    /**
     * Set through setmOnLongClickListener; the long-press handler calls it directly.
     */
    private setOnLongCopyOrderNunListener mOnLongClickListener;
    private setOnClickListener mOnClickListener;


    public OrderListAdapter(Context context, RequestOptions options) {
        super(context);
        this.mContext = context;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new SalesOrderViewHolder(parent);
    }

    public class SalesOrderViewHolder extends BaseViewHolder<OrderMobel> {
        private TextView mOrderTimeTv = $(R.id.order_time_tv);
        private ImageView mCommodityImgIv = $(R.id.commodity_img_iv);
        private TextView mOrderNumTv = $(R.id.order_num_tv);
        private TextView mAccountTimeTv = $(R.id.account_time_tv);
        private TextView mOrderMoneyTv = $(R.id.order_money_tv);
        private TextView mPlatformTv = $(R.id.platform_tv);
        private TextView mSalesBackMoneyTv = $(R.id.sales_back_money_tv);

        public SalesOrderViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_order);
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        public void setData(final OrderMobel data) {
            // Each text is built from a string resource with the model value as its argument;
            // amounts first go through CommonUtil.getNumber.
            mOrderTimeTv.setText(getContext().getString(R.string.label_sales_order_time, data.getCreateTime()));
            Glide.with(getContext()).load(data.getImageUrl())
                    .apply(RequestOptionsUtil.getOptions(getContext(), new int[]{CommonUtil.dip2px(getContext(), 78), CommonUtil.dip2px(getContext(), 78)})).into(mCommodityImgIv);
            mOrderNumTv.setText(getContext().getString(R.string.label_sales_order_num, String.valueOf(data.getTradeId())));
            mOrderMoneyTv.setText(getContext().getString(R.string.label_sales_money, CommonUtil.getNumber(data.getAlipayTotalPrice())));
            mAccountTimeTv.setText(data.getRebateMsg());
            mSalesBackMoneyTv.setText(getContext().getString(R.string.label_sales_back_money, CommonUtil.getNumber(data.getRebateFee())));
            // An empty order type clears the platform text a recycled row may still show.
            if (!TextUtils.isEmpty(data.getOrderType())) {
                mPlatformTv.setText(data.getOrderType());
            } else {
                mPlatformTv.setText("");
            }
            // The listener is set again on every bind, so a recycled holder copies the id of the
            // order it now shows, not the earlier one.
            mOrderNumTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only positive trade ids are copied; an id of 0 or below does nothing.
                    // Returning false reports the long press as not consumed.
                    if (data != null && data.getTradeId() > 0) {
                        mOnLongClickListener.copy(String.valueOf(data.getTradeId()));
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Callback for copying an order number; tradeId arrives as the decimal string of the order's
     * trade id.
     */
    public interface setOnLongCopyOrderNunListener {
        void copy(String tradeId);
    }

    public void setmOnLongClickListener(setOnLongCopyOrderNunListener mOnLongClickListener) {
        this.mOnLongClickListener = mOnLongClickListener;
    }

    /**
     * Callback type for a row tap, carrying the row position and its order.
     */
    public interface setOnClickListener {
        void onClick(int position, OrderMobel orderMobel);
    }

    public void setmOnClickListener(setOnClickListener mOnClickListener) {
        this.mOnClickListener = mOnClickListener;
    }
}
