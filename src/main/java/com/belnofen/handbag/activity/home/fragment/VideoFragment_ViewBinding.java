/*
 * Binds six views of the fragment's layout to its fields in the constructor and clears them again
 * in unbind. Each lookup goes through Utils.findRequiredViewAsType on the root view passed in. A
 * missing id or a view of the wrong type therefore fails while the binding is built, not on first
 * use. The binding holds the fragment until unbind runs.
 */
package com.belnofen.handbag.activity.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.handbag.R;

public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv, "field 'ivCover'", ImageView.class);
    target.ivGoTaobao = Utils.findRequiredViewAsType(source, R.id.iv_goTaobao, "field 'ivGoTaobao'", ImageView.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", VideoView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    target.commonCircleProgress = Utils.findRequiredViewAsType(source, R.id.common_circle_progress, "field 'commonCircleProgress'", ProgressBar.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields means any second unbind hits the check above and
    // throws instead of silently succeeding.
    this.target = null;

    target.ivCover = null;
    target.ivGoTaobao = null;
    target.videoView = null;
    target.ivPlay = null;
    target.commonCircleProgress = null;
    target.rlPlay = null;
  }
}
