/*
 * Shows a wallpaper's image as a square, center-cropped thumbnail. Each constructor registers a
 * layout listener that sets the height to the width, and setWallpaper sets the height again before
 * Glide loads the image URL into this view.
 */
package com.raldenix.walapers.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.raldenix.walapers.model.Wallpaper;

public class WallpaperSmall extends AppCompatImageView {

    private Wallpaper wallpaper;

    public WallpaperSmall(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WallpaperSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WallpaperSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // keep the view square: height follows the laid-out width
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // This runs on every global layout pass, so a 320-pixel-wide cell gets height 320.
                getLayoutParams().height = getWidth();
            }
        });
    }

    public void setWallpaper(final Wallpaper wallpaper){
        this.wallpaper = wallpaper;
        // The image is scaled to cover the whole square and the overflow is trimmed, keeping its
        // aspect ratio.
        setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Posting defers this until the view's message queue runs, after layout, so getWidth
        // reports the laid-out width.
        post(new Runnable() {
            @Override
            public void run() {
                getLayoutParams().height = getWidth();
                Glide.with(getContext()).load(wallpaper.imageUrl).into(WallpaperSmall.this);
            }
        });
    }

}
