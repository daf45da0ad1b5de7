/*
 * Shows a loading panel for a web page. Every constructor inflates the view_web_loading layout
 * into this view and keeps its icon, animation image and two text views, which setData then fills.
 */
package com.belnofen.handbag.activity.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belnofen.handbag.R;

/**
 * Web加载View
 *
 */

public class LoadingView extends RelativeLayout {

  private Context context = null;
  private ImageView icon = null;
  private ImageView wait = null;
  private TextView text = null;
  private TextView subText = null;

  public LoadingView(Context context) {
    super(context);
    init(context);
  }

  public LoadingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context) {
    this.context = context;
    inflate(context, R.layout.view_web_loading, this);
    icon = findViewById(R.id.loading_icon);
    wait = findViewById(R.id.loading_img);
    text = findViewById(R.id.loading_text);
    subText = findViewById(R.id.loading_sub_text);
  }

  /**
   * 设置数据
   *
   * @param iconUrl  icon地址
   * @param title    标题
   * @param subTitle 副标题
   */
  public void setData(String iconUrl, String title, String subTitle) {
    // One set of options serves both images: the placeholder appears while loading and on failure,
    // and each picture is centred without cropping.
    RequestOptions options = new RequestOptions()
        .placeholder(R.mipmap.image_placeholder)
        .error(R.mipmap.image_placeholder)
        .centerInside();

    // Glide loads the icon from the given address and the animated loading drawable from
    // resources, with requests tied to the context stored at construction.
    Glide.with(context).load(iconUrl).apply(options).into(icon);
    Glide.with(context).load(R.drawable.web_loading).apply(options).into(wait);
    text.setText(title);
    subText.setText(subTitle);
  }

}
