/*
 * Static helpers for sizing TextViews and their compound drawables, plus loading bitmaps from
 * assets and reading a config switch. The width helpers combine measureTextWidth with
 * getOrCreateLayoutParams and write the result back through setLayoutParams, while
 * setDrawableBounds derives a square size from getTextSizeOrDefault and vertical padding. A null
 * TextView gives a default or zero instead of an exception.
 */
package com.youku.player.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.player.base.logger.LG;
import com.youku.player.setting.ReleaseConfig;

import java.io.IOException;
import java.io.InputStream;

public class TextViewUtils {

    public static final int TEXT_PADDING_LARGE = 15; // px

    public static final int TEXT_PADDING_WIDE = 15; // px

    public static final int TEXT_PADDING_SMALL = 8; // px

    public static final int ICON_PADDING = 8; // px

    public static final int ICON_SPACING = 5; // px

    public static final int SHADOW_RADIUS = 7; // px

    public static final int SHADOW_COLOR = 0xb2000000; // a..rgb

    public static final int HIGHLIGHT_COLOR = 0xFFFF5417;

    public static final int WHITE_COLOR = 0xffffffff;

    /**
     * 详情页vip广告开关是否打开.
     *
     * @return ReleaseConfig中的开关值
     */
    public static boolean isDetailAndVipEnabled() {
        return ReleaseConfig.PLAYER_SDK_ADVERT_DETAIL_VIP_SWITCH;
    }

    /**
     * 从assets中加载图片.
     *
     * @param context 上下文
     * @param imgFileName assets中文件名.
     */
    public static Bitmap loadAssetBitmap(Context context, String imgFileName) {
        // Stays null when the asset cannot be opened or BitmapFactory cannot decode it, so callers
        // must check the result.
        Bitmap bp = null;
        InputStream istr = null;
        try {
            AssetManager asm = context.getResources().getAssets();
            istr = asm.open(imgFileName);
            bp = BitmapFactory.decodeStream(istr);
        } catch (IOException iox) {
            iox.printStackTrace();
        } finally {
            // The stream is closed in finally on both paths, and a failure while closing is
            // swallowed so the decoded bitmap is still returned.
            if (istr != null) {
                try {
                    istr.close();
                } catch (IOException iox) {
                    // ignore
                }
            }
        }
        return bp;
    }

    /**
     * 获取当前的drawable Padding, tv为空时默认9.
     */
    public static int getDrawablePadding(TextView tv) {
        int padding = 9;
        if (tv != null) {
            padding = tv.getCompoundDrawablePadding();
        }
        return padding;
    }

    /**
     * 根据textView的text大小和上下padding设置drawable的边界.
     *
     * @param tv
     * @param drawable
     * @return 返回边界的宽度
     */
    public static int setDrawableBounds(TextView tv, Drawable drawable) {
        int idp = 0;
        if (tv == null || drawable == null) {
            LG.d("TAG", "setTextViewDrawableBound tv|drawable is null.");
        } else {
            // Square side = text size plus top and bottom padding minus 14; e.g. size 22 with
            // padding 5 and 5 gives 22+5+5-14 = 18, so the bounds are 18x18.
            idp = TextViewUtils.getTextSizeOrDefault(tv) + tv.getPaddingTop() + tv.getPaddingBottom() - 14;
            drawable.setBounds(0, 0, idp, idp);
        }
        return idp;
    }

    /**
     * 获取当前的textsize大小, tv为空时默认22.
     *
     * @param tv
     */
    public static int getTextSizeOrDefault(TextView tv) {
        int size = 22;
        if (tv != null) {
            // The pixel text size is a float and the cast truncates, e.g. 22.8 becomes 22.
            size = (int) tv.getTextSize();
        }
        return size;
    }

    /**
     * 设置宽度
     * @param textView
     * @param viewWidth
     */
    public static void setViewWidth(TextView textView, int viewWidth) {
        if (textView != null) {
            // The params are changed and then reassigned so that the view requests a new layout
            // with the new width.
            LinearLayout.LayoutParams lp = getOrCreateLayoutParams(textView);
            lp.width = viewWidth;
            textView.setLayoutParams(lp);
        }
    }

    /**
     * 根据文本宽度和左右padding设置宽度.
     *
     * @param tv
     * @param text
     * @return 设置后的宽度
     */
    public static int fitWidthToText(TextView tv, String text) {
        int width = 0;
        if (tv != null) {
            LinearLayout.LayoutParams lp = getOrCreateLayoutParams(tv);
            // E.g. text measuring 40.7 px is cast to 40, and left and right padding of 8 each give
            // a width of 56.
            lp.width = measureTextWidth(tv, text) + tv.getPaddingLeft() + tv.getPaddingRight();
            tv.setLayoutParams(lp);
            width = lp.width;
        }
        return width;
    }

    public static int measureTextWidth(TextView tv, String text) {
        int width = 0;
        if (tv != null) {
            width = (int) tv.getPaint().measureText(text);
        }
        return width;
    }

    public static LinearLayout.LayoutParams getOrCreateLayoutParams(TextView tv) {
        LinearLayout.LayoutParams lp = null;
        if (tv != null) {
            // The cast throws ClassCastException if the view holds layout params of another type.
            lp = (LinearLayout.LayoutParams) tv.getLayoutParams();
        }
        if (lp == null) {
            // A view without params gets new WRAP_CONTENT params, which take effect only once a
            // caller passes them to setLayoutParams.
            lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return lp;
    }

}
