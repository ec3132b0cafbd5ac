package com.zenrelio.mycity.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.zenrelio.mycity.R;

/**
 * Shows one image full size in a popup over the given view as soon as it is constructed. The
 * bitmap is shown when given, otherwise the image is loaded from imageUrl. The close button
 * dismisses it.
 */
public class PhotoFullPopupWindow extends PopupWindow {

    public PhotoFullPopupWindow(Context ctx, int layout, View v, String imageUrl, Bitmap bitmap) {
        super(LayoutInflater.from(ctx).inflate(layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = getContentView();
        ImageView photoView = view.findViewById(R.id.image);
        view.findViewById(R.id.ib_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        if (bitmap != null) {
            photoView.setImageBitmap(bitmap);
        } else {
            Glide.with(ctx).load(imageUrl).into(photoView);
        }
        showAtLocation(v, Gravity.CENTER, 0, 0);
    }
}
