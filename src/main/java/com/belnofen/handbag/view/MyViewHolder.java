/*
 * View holder that looks child views up by id inside its item view, sometimes setting text or an
 * image along the way. Nothing is cached, so each call searches the view tree again through
 * findViewById. An id that is not in the item layout gives null, and the setters then throw a
 * NullPointerException.
 */
package com.belnofen.handbag.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MyViewHolder extends RecyclerView.ViewHolder {

    private View itemView;

    public MyViewHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
    }

    /**
     * Returns the view it changed, so a caller can keep styling it without a second lookup.
     */
    public TextView setText(int id, String text) {

        TextView textView = itemView.findViewById(id);
        textView.setText(text);

        return textView;
    }

    public TextView getTextView(int id) {

        return itemView.findViewById(id);
    }

    public Button setButton(int id, String text) {

        Button button = itemView.findViewById(id);
        button.setText(text);

        return button;
    }

    /**
     * Only looks the button up; unlike the two-argument overload it changes no text.
     */
    public Button setButton(int id) {

        return itemView.findViewById(id);
    }

    public ImageView getImageView(int id) {

        return itemView.findViewById(id);

    }

    public void setImageView(int imageViewId, int res) {

        ImageView imageView = itemView.findViewById(imageViewId);

        imageView.setImageResource(res);
    }

    public RelativeLayout getRelativeLayout(int relativeId) {

        return itemView.findViewById(relativeId);
    }

    public LinearLayout getLinearLayout(int linearId) {

        return itemView.findViewById(linearId);
    }

    public View getView(int id) {

        return itemView.findViewById(id);
    }

}
