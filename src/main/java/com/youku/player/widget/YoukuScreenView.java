package com.youku.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.youku.player.entity.PauseAdvertShowParams;

/**
 * The view the host puts in its layout: the video surface, the advert bar over it and the pause
 * advert. A click on it is reported through the click listener the player sets.
 */
public class YoukuScreenView extends FrameLayout {

    private SurfaceView mSurfaceView;
    private VideoAdvertView mVideoAdvertView;
    private TextView mPauseAdvertView;

    public YoukuScreenView(Context context) {
        super(context);
        init(context);
    }

    public YoukuScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoAdvertView = new VideoAdvertView(context);
        addView(mVideoAdvertView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        mPauseAdvertView = new TextView(context);
        mPauseAdvertView.setGravity(Gravity.CENTER);
        mPauseAdvertView.setVisibility(View.GONE);
        addView(mPauseAdvertView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    public VideoAdvertView getVideoAdvertView() {
        return mVideoAdvertView;
    }

    public TextView getPauseAdvertView() {
        return mPauseAdvertView;
    }

    /**
     * Sizes the video: type is the video's width and height as a percent of this view (100 fills
     * it), left, right and top are margins in percent, -1 for none.
     */
    public void setScreenPercent(int type, int leftPercent, int rightPercent, int topPercent) {
        int width = getWidth();
        int height = getHeight();
        LayoutParams lp = (LayoutParams) mSurfaceView.getLayoutParams();
        if (type >= 100 || type <= 0) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        } else {
            lp.width = width * type / 100;
            lp.height = height * type / 100;
        }
        lp.gravity = Gravity.CENTER;
        lp.leftMargin = leftPercent > 0 ? width * leftPercent / 100 : 0;
        lp.rightMargin = rightPercent > 0 ? width * rightPercent / 100 : 0;
        lp.topMargin = topPercent > 0 ? height * topPercent / 100 : 0;
        if (leftPercent > 0 || topPercent > 0) {
            lp.gravity = (leftPercent > 0 ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL) | (topPercent > 0 ? Gravity.TOP : Gravity.CENTER_VERTICAL);
        }
        mSurfaceView.setLayoutParams(lp);
    }

    /**
     * Shows the pause advert: the item's image at the host's width and height (0 keeps the image's
     * own), above the host's text in its RGB colour and size.
     */
    public void showPauseAdvert(Bitmap image, PauseAdvertShowParams params) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), image);
        drawable.setBounds(0, 0, image.getWidth(), image.getHeight());
        if (params != null) {
            mPauseAdvertView.setText(params.text);
            mPauseAdvertView.setTextColor(0xFF000000 | params.textColor);
            if (params.textSize > 0) {
                mPauseAdvertView.setTextSize(params.textSize);
            }
            drawable.setBounds(0, 0, params.width > 0 ? params.width : image.getWidth(),
                    params.height > 0 ? params.height : image.getHeight());
        }
        mPauseAdvertView.setCompoundDrawables(null, drawable, null, null);
        mPauseAdvertView.setVisibility(View.VISIBLE);
    }

    public void hidePauseAdvert() {
        mPauseAdvertView.setVisibility(View.GONE);
    }
}
