/*
 * Plays one fixed video in a VideoView, with a cover image, a play icon, a loading spinner and a
 * button that launches another app. Tapping rlPlay calls toggleVideo, which pauses or starts
 * playback. The view's tag records whether playback has been paused at least once, and only a
 * start with no earlier pause shows the spinner. Playback pauses when the fragment is hidden or
 * stops being visible to the user. Completion or an error brings back the cover and hides the
 * video.
 */
package com.belnofen.handbag.activity.home.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseFragment;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ToastUtil;

public class VideoFragment extends BaseFragment {

    @BindView(R.id.video_view)
    VideoView videoView;
    @BindView(R.id.iv)
    ImageView ivCover;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_goTaobao)
    ImageView ivGoTaobao;
    @BindView(R.id.common_circle_progress)
    ProgressBar commonCircleProgress;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;

    public static Fragment getInstance() {
        return new VideoFragment();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pause();
        }
    }
    /**
     * A pager can call this before the view exists, which is why pause() checks for a null
     * videoView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(!isVisibleToUser){
            pause();
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_video;
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this, rootView);

        videoView.setVideoPath("https://media.example/video/intro.mp4");
        // The tag begins as false, and toggleVideo casts it to boolean, so it has to be set before
        // any click can arrive.
        videoView.setTag(false);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Preparation finished, so the spinner shown by the first start is hidden.
                commonCircleProgress.setVisibility(View.GONE);

            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                ToastUtil.showToast(getContext(), "播放视频出错");
                commonCircleProgress.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                ivGoTaobao.setVisibility(View.INVISIBLE);
                ivCover.setVisibility(View.VISIBLE);
                ivGoTaobao.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.GONE);
                // Returning false makes MediaPlayer also call the completion listener, which
                // repeats this reset of the cover and the views.
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                commonCircleProgress.setVisibility(View.GONE);
                ivPlay.setVisibility(View.GONE);
                ivCover.setVisibility(View.VISIBLE);
                ivGoTaobao.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.GONE);
            }
        });
        rlPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleVideo();
            }
        });
        ivGoTaobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The installation check comes first because getLaunchIntentForPackage returns
                // null when no launchable app has that package name.
                if (!CommonUtil.isPkgInstalledTb()) {
                    ToastUtil.showToast(getActivity(), "请先安装淘宝！！！");
                    return;
                }
                Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage("com.taobao.taobao");
                // NEW_TASK starts the other app in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }
        });
    }


    private void pause() {
        // Acts only while playing; otherwise (also before the view exists) the tag and the play
        // icon stay unchanged.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            videoView.setTag(true);
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    private void toggleVideo() {
        if (videoView.isPlaying()) {
            pause();
        } else {
            // The spinner is shown only while the tag is still false, meaning nothing has been
            // paused yet. A resumed video has no preparation to wait for.
            if (!((boolean) videoView.getTag())) {
                commonCircleProgress.setVisibility(View.VISIBLE);
            }
            ivPlay.setVisibility(View.GONE);
            // Makes the video visible and hides the cover before start, so frames appear in place
            // of the image.
            videoView.setVisibility(View.VISIBLE);
            ivGoTaobao.setVisibility(View.VISIBLE);
            ivCover.setVisibility(View.GONE);
            videoView.start();
        }
    }
}
