/*
 * Shows images in a swipeable pager of zoomable PhotoView pages, opening at a given index. Both
 * getInstance forms put a string list and a position into the arguments, and init reads them back.
 * initView then attaches the adapter, which makes one page per image. A tap on any page closes the
 * dialog; a long press asks whether to save, and saveImage downloads the image to the app's image
 * cache and then copies it to the camera path.
 */
package com.belnofen.handbag.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.belnofen.handbag.R;
import com.belnofen.handbag.activity.base.BaseDialogFragment;
import com.belnofen.handbag.utils.CommonUtil;
import com.belnofen.handbag.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageBrowseDialog extends BaseDialogFragment {

    /**
     * Set by init from the arguments; the adapter reads its size and entries.
     */
    private List<String> images = null;

    private int position = 0;

    private ViewPager viewPager = null;

    public static ImageBrowseDialog getInstance(String imagePath, int position) {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add(imagePath);
        return getImageBrowseDialog(arrayList, position);
    }

    public static ImageBrowseDialog getInstance(List<String> images, int position) {
        ArrayList<String> arrayList = new ArrayList<>();
        // A null or empty list gives a pager with no pages.
        if (images != null && images.size() > 0) arrayList.addAll(images);
        return getImageBrowseDialog(arrayList, position);
    }

    private static ImageBrowseDialog getImageBrowseDialog(ArrayList<String> images, int position) {
        ImageBrowseDialog imageBrowseDialog = new ImageBrowseDialog();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("BUNDLE_DATA", images);
        bundle.putInt("BUNDLE_POSITION", position);
        imageBrowseDialog.setArguments(bundle);
        return imageBrowseDialog;
    }

    @Override
    public int getContentView() {
        return R.layout.dialog_image_browse;
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = rootView.findViewById(R.id.view_pager);
        viewPager.setAdapter(new ViewPagerAdapter());
        // ViewPager clamps the item to the valid range, so an out-of-range position shows the
        // first or last page.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void init() {
        super.init();
        images = getArguments().getStringArrayList("BUNDLE_DATA");
        position = getArguments().getInt("BUNDLE_POSITION");
    }

    private void saveImage(final int position) {
        // The toast shows when the download starts, not when it ends.
        ToastUtil.showToast(getContext(), R.string.toast_save_image);
        // The cached file is named from System.nanoTime, and the copy gets a second nanoTime name,
        // so repeated saves do not share a file name.
        OkGo.<File>get(images.get(position)).execute(new FileCallback(CommonUtil.getAppImageCachePath(), System.nanoTime() + ".jpg") {
            @Override
            public void onSuccess(Response<File> response) {
                // Copies only when the download produced a non-empty path.
                if (!TextUtils.isEmpty(response.body().getAbsolutePath()))
                    CommonUtil.copyFile(response.body().getAbsolutePath(), CommonUtil.getCameraPath() + System.nanoTime() + ".jpg", true);
            }
        });
    }

    public class ViewPagerAdapter extends PagerAdapter {

        /**
         * The placeholder image shows both while loading and on failure, and each image is scaled
         * to fit inside its page.
         */
        private RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.image_placeholder)
                .error(R.mipmap.image_placeholder)
                .centerInside();

        ViewPagerAdapter() {
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // A new view is made for each page and added to the container, and destroyItem removes
            // it again; because the view itself is the key, isViewFromObject compares by identity.
            final PhotoView photoView = new PhotoView(getContext());
            Glide.with(getContext())
                    .load(images.get(position))
                    .apply(options)
                    .into(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    new AlertDialog.Builder(getContext())
                            .setMessage(getContext().getString(R.string.label_isSave_pic))
                            .setPositiveButton(R.string.button_save, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Uses this page's position, not the dialog's starting
                                    // position field.
                                    saveImage(position);
                                }
                            })
                            .setNegativeButton(R.string.button_cancel, null)
                            .show();
                    // Returning false leaves the long press unconsumed.
                    return false;
                }
            });
            container.addView(photoView);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

}
