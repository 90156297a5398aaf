/*
 * A horizontal strip that shows advert overlay texts: a close hint, optional detail and membership
 * hints, and a countdown. init builds the four text views, adds the detail and membership views
 * only when TextViewUtils.isDetailAndVipEnabled allows, and hides the whole strip. Callers then
 * drive it through showAdCloseText, showAdCountDownText and the two visibility setters. Countdown
 * values pass through adCountDownCheck, which keeps the last accepted second in each view's tag so
 * the shown time never rises, and getDisplayTimeFromSeconds formats them.
 */
package com.youku.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.player.base.logger.LG;
import com.youku.player.base.utils.ViewUtils;
import com.youku.player.statis.advert.AdvertManager;

public class VideoAdvertView extends LinearLayout {
	private static final String TAG = "VideoAdvertView";

	// 广告状态 例如 广告剩余时间
	public static final int CLOSE_AD_STATE_SMALL = 0;//广告关闭小窗口
	public static final int CLOSE_AD_STATE_COUNTING = 1;//广告关闭倒计时
	public static final int CLOSE_AD_STATE_END = 2;//关闭广告

	/**
	 * Countdown formats end with a seconds unit. The close formats end with a bare number, so
	 * caller text can follow or surround it.
	 */
	public static final String AD_COUNT_DOWN_TIME_FORMAT_MORE_120 = "%02d分%02d秒";
	public static final String AD_COUNT_DOWN_TIME_FORMAT_LESS_120 = "%02d秒";
	public static final String AD_COUNT_DOWN_TIME_FORMAT_HOUR = "%d时%02d分%02d秒";
	public static final String AD_CLOSE_TIME_FORMAT_MORE_120 = "%02d分%02d";
	public static final String AD_CLOSE_TIME_FORMAT_LESS_120 = "%02d";
	public static final String AD_CLOSE_TIME_FORMAT_MORE_HOUR = "%d时%02d分%02d";


	//广告图片资源
	private static String AD_CLOSE_NAME = "youku_player_sdk_ad_close.png";//关闭按钮
	private static String AD_SEE_DETAIL_NAME = "youku_player_sdk_ad_detail.png";
	private static String AD_VIP_NAME = "youku_player_sdk_ad_vip.png";

	//广告提示语资源
	private static String AD_SMALL_TIPS_TEXT = "全屏可关闭广告";
	private static String AD_NORMALL_TIPS_TEXT = "广告";
	private static String AD_SMALL_TIPS_VIP_TEXT = "会员免广告";
	private static String AD_NORMAL_TIPS_VIP_TEXT = "键会员免广告";
	/**
	 * Backup variants, used instead of the shorter texts when setDrawableBounds returns 0 for the
	 * icon.
	 */
	private static String AD_NORMAL_TIPS_VIP_TEXT_BACKUP = "右键会员免广告";
	private static String AD_SEE_DETAIL = "键查看详情";
	private static String AD_SEE_DETAIL_BACKUP = "OK键查看详情";

	/**
	 * The close and countdown views keep their countdown state in the view tag: adCountDownCheck
	 * stores an Integer there, and resetTextView clears it to restart the count.
	 */
	private TextView skipCloseTextView;
	private TextView skipCountDownTextView;
	private TextView advertDetailTextView;
	private TextView advertVipTextView;
	private LinearLayout.LayoutParams mAdvertCloseLP = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams mAdvertCountDownLP = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	private LinearLayout.LayoutParams mAdvertDetailLP = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//查看详情

	private LinearLayout.LayoutParams mAdvertVIPLP = new LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//会员免广告
	private Context context;


	/**
	 * 广告关闭按钮
	 */
	public Drawable closeAdvertDrawable;

	/**
	 * 查看详情
	 */
	public Drawable advertDetailDrawable ;

	/**
	 * 会员免广告
	 */
	public Drawable advertVipDrawable;

	public VideoAdvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public VideoAdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public VideoAdvertView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Every constructor calls this, and it must run before any other method. The close and
	 * countdown views start visible inside a hidden strip, while the detail and membership views
	 * start GONE. The countdown view differs from the other three in having white text and large
	 * padding on both sides.
	 */
	public void init(Context context) {
		this.context = context;
		setBackgroundColor(TextViewUtils.SHADOW_COLOR);
		setOrientation(HORIZONTAL);
		skipCloseTextView = new TextView(context);
		skipCloseTextView.setLayoutParams(TextViewUtils.getOrCreateLayoutParams(skipCloseTextView));
		skipCloseTextView.setTextColor(TextViewUtils.HIGHLIGHT_COLOR);
		skipCloseTextView.setPadding(TextViewUtils.TEXT_PADDING_LARGE, TextViewUtils.TEXT_PADDING_SMALL, TextViewUtils.TEXT_PADDING_SMALL, TextViewUtils.TEXT_PADDING_SMALL);
		skipCloseTextView.setTextSize(15);
		skipCloseTextView.setSingleLine();
		skipCloseTextView.setTag(null);


		advertDetailTextView = new TextView(context);
		advertDetailTextView.setLayoutParams(TextViewUtils.getOrCreateLayoutParams(advertDetailTextView));
		advertDetailTextView.setTextColor(TextViewUtils.HIGHLIGHT_COLOR);
		advertDetailTextView.setPadding(TextViewUtils.TEXT_PADDING_LARGE, TextViewUtils.TEXT_PADDING_SMALL, TextViewUtils.TEXT_PADDING_SMALL, TextViewUtils.TEXT_PADDING_SMALL);
		advertDetailTextView.setTextSize(15);
		advertDetailTextView.setSingleLine();
		advertDetailTextView.setTag(null);
		advertDetailTextView.setVisibility(View.GONE);


		advertVipTextView = new TextView(context);
		advertVipTextView.setLayoutParams(TextViewUtils.getOrCreateLayoutParams(advertVipTextView));
		advertVipTextView.setTextColor(TextViewUtils.HIGHLIGHT_COLOR);
		advertVipTextView.setPadding(TextViewUtils.TEXT_PADDING_LARGE, TextViewUtils.TEXT_PADDING_SMALL, TextViewUtils.TEXT_PADDING_SMALL, TextViewUtils.TEXT_PADDING_SMALL);
		advertVipTextView.setTextSize(15);
		advertVipTextView.setSingleLine();
		advertVipTextView.setTag(null);
		advertVipTextView.setVisibility(View.GONE);




		skipCountDownTextView = new TextView(context);
		skipCountDownTextView.setLayoutParams(TextViewUtils.getOrCreateLayoutParams(skipCountDownTextView));
		skipCountDownTextView.setTextColor(Color.WHITE);
		skipCountDownTextView.setPadding(TextViewUtils.TEXT_PADDING_LARGE, TextViewUtils.TEXT_PADDING_SMALL, TextViewUtils.TEXT_PADDING_LARGE, TextViewUtils.TEXT_PADDING_SMALL);
		skipCountDownTextView.setTextSize(15);
		skipCountDownTextView.setSingleLine();
		skipCountDownTextView.setTag(null);

		// Child order sets the on-screen order from left to right: close hint, then detail and
		// membership when enabled, then the countdown.
		addView(skipCloseTextView, mAdvertCloseLP);
		if (TextViewUtils.isDetailAndVipEnabled()){
			addView(advertDetailTextView, mAdvertDetailLP);
			addView(advertVipTextView , mAdvertVIPLP);
		}
		addView(skipCountDownTextView, mAdvertCountDownLP);
		// The strip stays hidden until a caller shows it; the show methods here change only the
		// visibility of the children.
		setVisibility(View.GONE);
		// Preloads the close icon, so the first CLOSE_AD_STATE_END display does not wait on an
		// asset read.
		getAdCloseBitmap();
	}

	/**
	 * Clearing the tag makes the next adCountDownCheck on this view accept any value as a fresh
	 * start.
	 */
	private void resetTextView(TextView textView) {
		if (textView != null) {
			textView.setTag(null);
			textView.setText("");
		}
	}

	/**
	 * 销毁视频广告
	 */
	public void uninit() {
		LG.d(TAG, "uninit");
		// Nulls the close and countdown views. After that showAdCloseText, showAdCountDownText and
		// hideAdCloseText do nothing, and the detail and membership views are left in place.
		try {
			resetTextView(skipCountDownTextView);
			skipCountDownTextView = null;
			resetTextView(skipCloseTextView);
			skipCloseTextView = null;
			closeAdvertDrawable = null;
			advertDetailDrawable = null;
			advertVipDrawable = null;
			context = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关闭视频广告
	 */
	public void close() {
		LG.d(TAG, "close");
		try {
			resetTextView(skipCountDownTextView);
			resetTextView(skipCloseTextView);
			// Drops only the close icon cache. The next getAdCloseBitmap reloads it through
			// getContext(), which clearing the context field does not affect.
			closeAdvertDrawable = null;
			context = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏关闭广告
	 */
	public void hideAdCloseText() {
		if(skipCloseTextView == null){
		}else if (skipCloseTextView.getVisibility() != View.GONE){
			skipCloseTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新关闭广告
	 * @param closeAdState
	 * 状态
	 * 0,
	 * 全屏可关闭广告
	 * 倒计时中
	 * 可以关闭广告
	 *
	 * @param second
	 * 剩余时间
	 *
	 * @param text
	 * 关闭文案
	 */
	public void showAdCloseText(int closeAdState, int second, String text) {
		LG.d(TAG , "showAdCloseText closeAdState : " + closeAdState + " ,second : " + second + " ,text : " + text);
		if (skipCloseTextView == null){
			LG.d(TAG , "showAdCloseText skipCloseTextView is null.");
		}else{
			String showText = "";
			//如果是非true view 广告则不显示关闭广告
			if (AdvertManager.getInstance().isTrueViewAdvert()){
				if (closeAdState ==  CLOSE_AD_STATE_SMALL){
					showText = AD_SMALL_TIPS_TEXT;
					TextViewUtils.fitWidthToText(skipCloseTextView, showText);
					skipCloseTextView.setCompoundDrawables(null, null, null, null);
					LG.d(TAG , "showAdCloseText CLOSE_AD_STATE_SMALL showText " + showText);
				}else if (closeAdState == CLOSE_AD_STATE_COUNTING){
					// The time is held so it never rises above the last value shown, then
					// formatted without a unit. For example, second 5 gives "05": text "a|b"
					// becomes "a05b", text "b" without a bar becomes "05b", and null text gives
					// just "05".
					int checkSecond = adCountDownCheck(skipCloseTextView, second);
					String showSecond = getDisplayTimeFromSeconds(checkSecond, false);
					if (!TextUtils.isEmpty(text) && text.contains("|")){
						showText = text.replace("|" , showSecond);
					}else{
						showText = showSecond + (text == null ? "" : text);
					}
					TextViewUtils.fitWidthToText(skipCloseTextView, showText);
					skipCloseTextView.setCompoundDrawables(null, null, null, null);
					LG.d(TAG , "showAdCloseText CLOSE_AD_STATE_COUNTING showText : " + showText);
				}else if (closeAdState  == CLOSE_AD_STATE_END){
					showText = text;
					// The width is set by hand to the icon bound plus the drawable padding plus
					// the measured text width, so the left icon and the text both fit.
					int drawableBound = TextViewUtils.setDrawableBounds(skipCloseTextView, getAdCloseBitmap());

					int drawablePadding = TextViewUtils.getDrawablePadding(skipCloseTextView);
					int textLength = TextViewUtils.fitWidthToText(skipCloseTextView , text);
					TextViewUtils.setViewWidth(skipCloseTextView , drawableBound + drawablePadding + textLength);
					skipCloseTextView.setCompoundDrawablePadding(TextViewUtils.ICON_SPACING);
					skipCloseTextView.setCompoundDrawables(getAdCloseBitmap() , null , null , null);

					LG.d(TAG , "showAdCloseText CLOSE_AD_STATE_END showText : " + showText + " ,drawableBound : " + drawableBound
							+ " ,drawablePadding : " + drawablePadding + " ,textLength: " + textLength);
				}
				// Reached for every state, including unknown ones, where showText stays empty.
				skipCloseTextView.setText(showText);
				skipCloseTextView.setVisibility(View.VISIBLE);
			}else{
				ViewUtils.setViewVisibility(skipCloseTextView , View.GONE);
			}
		}
	}


	/**
	 * 是否显示查看详情按钮
	 */
	public void  setAdvertDetailVisibility(int visible){
		// Does nothing when detail and membership are disabled, in line with init, which does not
		// add these views to the layout in that case.
		if (TextViewUtils.isDetailAndVipEnabled()){
			if (visible == View.VISIBLE){


				int drawableBound = TextViewUtils.setDrawableBounds(advertDetailTextView, getAdvertDetailBitmap());
				int drawablePadding = TextViewUtils.getDrawablePadding(advertDetailTextView);
				// A zero icon bound selects the backup text, so the hint is complete without the
				// icon.
				int textLength = TextViewUtils.fitWidthToText(advertDetailTextView , drawableBound == 0 ? AD_SEE_DETAIL_BACKUP : AD_SEE_DETAIL);
				TextViewUtils.setViewWidth(advertDetailTextView , drawableBound + drawablePadding + textLength);
				ViewUtils.setCompoundDrawablePadding(advertDetailTextView , TextViewUtils.ICON_SPACING);
				ViewUtils.setCompoundDrawables(advertDetailTextView , getAdvertDetailBitmap() , null , null, null);
				ViewUtils.setViewText(advertDetailTextView , drawableBound == 0 ? AD_SEE_DETAIL_BACKUP : AD_SEE_DETAIL);
			}
			//显示查看详情
			ViewUtils.setViewVisibility(advertDetailTextView , visible);

		}
	}

	public void setAdvertVipVisibility(boolean isSmallScreen , int visible){
		if (TextViewUtils.isDetailAndVipEnabled()){
			// Any value other than VISIBLE only changes visibility; the text and icon are rebuilt
			// only when showing.
			if (visible != View.VISIBLE){
				ViewUtils.setViewVisibility(advertVipTextView , visible);
			}else{
				String vipTips = "";
				if (isSmallScreen){
					vipTips = AD_SMALL_TIPS_VIP_TEXT;
				}else{
					vipTips = AD_NORMAL_TIPS_VIP_TEXT;
				}


				// A small screen shows the plain hint with no icon. Otherwise the icon goes on the
				// left and the width is computed as for the detail view.
				if (isSmallScreen){
					TextViewUtils.fitWidthToText(advertVipTextView , vipTips);
					ViewUtils.setCompoundDrawables(advertVipTextView , null , null , null , null);
					ViewUtils.setViewText(advertVipTextView , vipTips);
				}else{
					int drawableBound = 	TextViewUtils.setDrawableBounds(advertVipTextView, getAdvertVipBitmap());
					int drawablePadding = TextViewUtils.getDrawablePadding(advertVipTextView);
					int textLength = TextViewUtils.fitWidthToText(this.advertVipTextView ,   drawableBound == 0 ? AD_NORMAL_TIPS_VIP_TEXT_BACKUP : vipTips);
					TextViewUtils.setViewWidth(advertVipTextView , drawableBound + drawablePadding +textLength);
					ViewUtils.setCompoundDrawablePadding(advertVipTextView , TextViewUtils.ICON_SPACING);
					ViewUtils.setCompoundDrawables(advertVipTextView , getAdvertVipBitmap() , null , null , null);
					ViewUtils.setViewText(advertVipTextView ,  drawableBound == 0 ? AD_NORMAL_TIPS_VIP_TEXT_BACKUP : vipTips);
				}
				ViewUtils.setViewVisibility(advertVipTextView , visible);
			}
		}
	}

	/**
	 * 显示 剩余秒数
	 * @param second
	 */
	public void showAdCountDownText(int second) {
		// Does nothing once uninit has cleared the view.
		if (skipCountDownTextView != null){
			int checkSecond = adCountDownCheck(skipCountDownTextView, second);
			String showSecond = getDisplayTimeFromSeconds(checkSecond, true);

			// For non-true-view adverts, the AD_NORMALL_TIPS_TEXT label is put in front of the
			// formatted time.
			if (!AdvertManager.getInstance().isTrueViewAdvert()) {
				showSecond = AD_NORMALL_TIPS_TEXT+  showSecond;
			}
			TextViewUtils.fitWidthToText(skipCountDownTextView, showSecond);
			LG.d(TAG , "showAdCountDownText second : " + second
					+ " ,checkSecond : " + checkSecond + " ,showSecond : " + showSecond);
			skipCountDownTextView.setText(showSecond);
			skipCountDownTextView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Returns the second to display, never negative and never above the last value accepted for
	 * this view. Example: a first call with 10 stores and returns 10, then 12 is rejected and 10
	 * is returned with the tag unchanged, then 9 is stored and returned, then -1 is stored and 0
	 * returned. A null view returns 0.
	 */
	private int adCountDownCheck(View view, int newSecond) {
		int result = 0;
		if (view == null){
			LG.d(TAG , "adCountDownCheck default 0. ");
		}else{
			if (view.getTag() == null) {
				view.setTag(newSecond);
				result = (newSecond < 0 ? 0 : newSecond);
			} else {
				// The cast assumes the tag was set only by this method; resetTextView is the way
				// to clear it.
				int oldSecond = (Integer) view.getTag();
				if (newSecond <= oldSecond) {
					view.setTag(newSecond);
					result = (newSecond >= 0 ? newSecond : result);
				} else {
					result = (oldSecond >= 0 ? oldSecond : result);
				}
			}
		}
		return result;
	}

	/**
	 * @param seconds  转换的时间秒数
	 * @param isCountDownAd true:倒计时false:关闭
	 */
	public static String getDisplayTimeFromSeconds(int seconds, boolean isCountDownAd) {
		// Splits the input into hours, minutes within the hour and seconds within the minute; e.g.
		// 3725 gives hour 1, min 2, sec 5, which the countdown format turns into "1时02分05秒".
		int sec = seconds % 60;
		int min = seconds / 60 % 60;
		int hour = seconds / 3600;

		//大于一个小时
		if (hour > 0) {
			return isCountDownAd ? String.format(AD_COUNT_DOWN_TIME_FORMAT_HOUR, hour, min, sec) :
					String.format(AD_CLOSE_TIME_FORMAT_MORE_HOUR, hour, min, sec);
		} else {
			//不超过两分钟
			if (seconds <= 120) {
				return isCountDownAd ? String.format(AD_COUNT_DOWN_TIME_FORMAT_LESS_120, seconds) :
						String.format(AD_CLOSE_TIME_FORMAT_LESS_120, seconds);
			} else {
				return isCountDownAd ? String.format(AD_COUNT_DOWN_TIME_FORMAT_MORE_120, min, sec) :
						String.format(AD_CLOSE_TIME_FORMAT_MORE_120, min, sec);
			}
		}
	}

	/**
	 * 加载关闭按钮图片
	 * @return
	 * Drawable
	 */
	public Drawable getAdCloseBitmap() {
		// Decodes the asset once and caches the result. Any exception is swallowed and the current
		// cache, which may be null, is returned.
		try {
			if (closeAdvertDrawable == null){
				Bitmap bitmap = TextViewUtils.loadAssetBitmap(getContext(), AD_CLOSE_NAME);
				closeAdvertDrawable = new BitmapDrawable(bitmap);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return closeAdvertDrawable;
	}

	/**
	 * 会员关闭按钮，返回图片资源
	 */
	public Drawable getAdvertVipBitmap(){
		// Same lazy caching as getAdCloseBitmap, for the membership icon.
		try {
			if (advertVipDrawable == null){
				Bitmap bitmap = TextViewUtils.loadAssetBitmap(getContext(), AD_VIP_NAME);
				advertVipDrawable = new BitmapDrawable(bitmap);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return  advertVipDrawable;
	}

	/**
	 * 获取查看详情图片
	 */
	public Drawable getAdvertDetailBitmap(){
		// Same lazy caching for the detail icon; uninit clears this cache but close does not.
		try {
			if (advertDetailDrawable == null){
				Bitmap bitmap = TextViewUtils.loadAssetBitmap(getContext(), AD_SEE_DETAIL_NAME);
				advertDetailDrawable = new BitmapDrawable(bitmap);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return  advertDetailDrawable;
	}

}
