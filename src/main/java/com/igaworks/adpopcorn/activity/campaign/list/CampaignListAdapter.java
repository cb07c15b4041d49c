/*
 * Adapter that turns a list of Campaign objects into offerwall rows, building each row either from
 * the built-in OfferItemView or, when APCustomOfferwallLayout.layoutResId is non-zero, from an
 * inflated custom layout whose child ids come from that class's static fields. The constructor
 * caches screen densities and prepares shared rounded backgrounds coloured from StyleManager. For
 * each row, getView reads one campaign, looks up its stored participation flag in shared
 * preferences, and binds reward, title, status label, video and badge icons and the campaign icon
 * into a ViewHolder kept as the row's tag. Each bound row is also recorded as a weak reference so
 * that recycleViews can later pass it to RecycleUtils.recursiveRecycle and then drop the list.
 */
package com.igaworks.adpopcorn.activity.campaign.list;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.widget.CampaignIconView;
import com.igaworks.adpopcorn.cores.AssetImageLoader;
import com.igaworks.adpopcorn.cores.SharedPreferenceHelper;
import com.igaworks.adpopcorn.cores.common.AdpopcornInfo;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.APCustomOfferwallLayout;
import com.igaworks.adpopcorn.style.StyleManager;
import com.igaworks.util.RecycleUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CampaignListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list; getView casts each element to Campaign, so an element of another type fails only
	 * when its row is bound. A null list gives a count of zero.
	 */
	private List campaigns = null;
	/**
	 * When true, the first-item mark at position 0 stays hidden; the flag is also passed to
	 * OfferItemView.createConfigured when default rows are built.
	 */
	private boolean showFirstBadge = false;
	/**
	 * Read from ScreenScale once in the constructor and used for corner radii and the icon request
	 * size, so a density change after construction is not picked up.
	 */
	private double density;
	/**
	 * Used for text sizes handed to TextStyler and for the status-label corner radii.
	 */
	private double scaledDensity;
	/**
	 * These four drawables are built once, and the same instance becomes the background of many
	 * rows at once, so changing one of them changes every row that uses it.
	 */
	private GradientDrawable rewardBackground;
	private GradientDrawable checkedRewardBackground;

	/**
	 * Outline with a transparent fill for the status label of unavailable campaigns, with a 1 px
	 * stroke.
	 */
	private GradientDrawable badgeBackground;
	private GradientDrawable comingSoonRewardBackground;

	/**
	 * Filled by getView on every call, for new and reused rows alike, so a row that is rebound
	 * several times appears several times.
	 */
	private List recycledViews = new ArrayList();

	// 기본 항목 뷰를 만들 때 넘겨주는 레이아웃 플래그
	private boolean compactMode = false;

	// ----------------------------
	// ViewHolder
	// ----------------------------
	public class ViewHolder{
		/**
		 * Default rows always look this up; custom rows set it only when backgroundLayoutResId is
		 * non-zero and leave it null otherwise.
		 */
		public LinearLayout backgroundLayout;
		/**
		 * Filled only for custom rows; default rows use iconView instead.
		 */
		public ImageView campaignIcon;

		// 기본 레이아웃용
		public CampaignIconView iconView;

		public ImageView videoIcon;

		public LinearLayout statusLayout;
		public TextView titleText;
		public TextView scheduleText;

		public LinearLayout rewardLayout;
		public TextView rewardText;

		public LinearLayout infoLayout;
		public ImageView badgeIcon;
		public TextView partiTypeText;
		/**
		 * Filled only for custom rows; the default lookup never assigns it, so it stays null
		 * there.
		 */
		public TextView conditionText;

		// 구분선(배경색으로 표시)
		public ImageView dividerView;

		/**
		 * Recorded only when the row is first created; a reused row keeps the position of its
		 * first bind.
		 */
		public int position;

		// 첫 번째 항목 표시
		public ImageView firstItemMark;
		/**
		 * Looked up for default rows but set to GONE on every bind.
		 */
		public ImageView secondaryMark;
	}

	/**
	 * wr.get() returns null for rows already collected, and that value is passed on as is. After
	 * the loop the list is cleared and the field set to null. An exception anywhere stops the loop
	 * and is swallowed, leaving the list uncleared.
	 */
	public void recycleViews(){
		try{
			if(recycledViews != null){
				for(Object object : recycledViews){
					WeakReference wr = (WeakReference) object;
					View v = (View) wr.get();
					RecycleUtils.recursiveRecycle(v);
				}
				recycledViews.clear();
				recycledViews = null;
			}
		}catch(Exception e){

		}
	}

	// ----------------------------
	// BaseAdapter
	// ----------------------------
	public int getCount() {
		// Zero when no list was given; otherwise one row per campaign.
		return (campaigns == null) ? 0 : campaigns.size();
	}

	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0 for every position, so the
		// adapter itself exposes neither the campaign nor a distinct id.
		return null;
	}

	public long getItemId(int position) {
		return 0L;
	}

	// ----------------------------
	// Constructor
	// ----------------------------
	public CampaignListAdapter(Context context, List campaigns, AdpopcornInfo stringInfo, boolean showFirstBadge, boolean compactMode){
		this.context = context;
		// compactMode is only forwarded to OfferItemView.createConfigured and has no effect on
		// custom rows.
		this.compactMode = compactMode;
		this.campaigns = campaigns;
		this.strings = stringInfo;
		this.showFirstBadge = showFirstBadge;

		this.density = ScreenScale.getDensity();

		this.scaledDensity = ScreenScale.getScaledDensity();

		// White fill with a 2 px stroke in REWARD_VIEW_LINE_COLOR frames a plain reward amount.
		// The corner radius is 20 scaled by density, so density 2.0 gives 40 px.
		this.rewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		rewardBackground.setShape(GradientDrawable.RECTANGLE);
		this.rewardBackground.setCornerRadius((int) (density * 20));
		this.rewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, so an
		// invalid style colour makes the constructor fail.
		this.rewardBackground.setStroke(2, Color.parseColor(StyleManager.getInstance().getColorString("REWARD_VIEW_LINE_COLOR")));

		// Same shape filled solid with the line colour, used for campaigns whose participation
		// flag is set.
		this.checkedRewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StyleManager.getInstance().getColor("REWARD_VIEW_LINE_COLOR"), StyleManager.getInstance().getColor("REWARD_VIEW_LINE_COLOR")});
		checkedRewardBackground.setShape(GradientDrawable.RECTANGLE);
		this.checkedRewardBackground.setCornerRadius((int) (density * 20));
		this.checkedRewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.checkedRewardBackground.setStroke(2, Color.parseColor(StyleManager.getInstance().getColorString("REWARD_VIEW_LINE_COLOR")));

		// ---- 좌측 배지 스타일 ----
		this.badgeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, Color.TRANSPARENT});
		badgeBackground.setShape(GradientDrawable.RECTANGLE);
		// Radius uses scaledDensity, unlike the reward backgrounds.
		this.badgeBackground.setCornerRadius((int) (scaledDensity * 20));
		this.badgeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.badgeBackground.setStroke(1, Color.parseColor(StyleManager.getInstance().getColorString("COMING_SOON_BADGE_LINE_COLOR")));

		// ---- 우측 리워드 배경 ----
		this.comingSoonRewardBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, Color.TRANSPARENT});
		// Transparent fill with the same stroke and radius as rewardBackground; getView places it
		// on the reward text of unavailable campaigns.
		comingSoonRewardBackground.setShape(GradientDrawable.RECTANGLE);
		this.comingSoonRewardBackground.setCornerRadius((int) (density * 20));
		this.comingSoonRewardBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.comingSoonRewardBackground.setStroke(2, Color.parseColor(StyleManager.getInstance().getColorString("REWARD_VIEW_LINE_COLOR")));
	}

	/**
	 * Source of the participated, coming-soon and not-available labels read in getView.
	 */
	private AdpopcornInfo strings;

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vHolder = null;

		// The position indexes the list directly, so a position outside it throws from List.get.
		Campaign campaign = (Campaign) this.campaigns.get(position);
		String imgUrl = campaign.getIconUrl();
		String titleString = campaign.getTitle();
		String rewardCountString = campaign.getRewardText();
		int partiType = campaign.getPartiType();
		String campaignKey = campaign.getCampaignKey();
		int badge = campaign.getBadgeType();

		int partiTypeTextColor = TextStyler.getPartiTypeTextColor(partiType);
		int partiTypeBackgroundColor = TextStyler.getPartiTypeBackgroundColor(partiType);

		String partiTypeString = TextStyler.getPartiTypeText(strings, partiType);

		boolean isComingSoon = campaign.isComingSoon();
		int comingSoonStatus = campaign.getComingSoonType();
		String endDateInterval = campaign.getComingSoonText();

		// Built on each call because its fill colour depends on the participation type, unlike the
		// shared backgrounds. The radius is 18 scaled by scaledDensity, so 3.0 gives 54 px.
		GradientDrawable partiTypeBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{partiTypeBackgroundColor, partiTypeBackgroundColor});
		partiTypeBackground.setShape(GradientDrawable.RECTANGLE);
		partiTypeBackground.setCornerRadius((int) (18 * scaledDensity));
		partiTypeBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		partiTypeBackground.setStroke(1, Color.parseColor("#ffffff"));

		// A layoutResId of 0 selects the built-in row; any other value is inflated as the custom
		// row.
		if(APCustomOfferwallLayout.layoutResId == 0){
			// ============================
			// 기본 레이아웃 사용
			// ============================
			if (convertView == null){
				vHolder = new ViewHolder();

				// The children are then found by the fixed ids 0 to 14, with 8 never looked up.
				convertView = OfferItemView.createConfigured(context, showFirstBadge, true, compactMode);

				// 기본 항목 뷰의 하위 뷰 id
				vHolder.backgroundLayout = convertView.findViewById(0);
				vHolder.iconView = convertView.findViewById(1);
				vHolder.videoIcon = convertView.findViewById(2);

				vHolder.statusLayout = convertView.findViewById(3);
				vHolder.titleText = convertView.findViewById(4);
				vHolder.scheduleText = convertView.findViewById(5);

				vHolder.rewardLayout = convertView.findViewById(6);
				vHolder.rewardText = convertView.findViewById(7);

				vHolder.badgeIcon = convertView.findViewById(9);
				vHolder.partiTypeText = convertView.findViewById(10);

				vHolder.firstItemMark = convertView.findViewById(11);
				vHolder.secondaryMark = convertView.findViewById(12);

				// 구분선
				vHolder.dividerView = convertView.findViewById(13);

				vHolder.infoLayout = convertView.findViewById(14);

				vHolder.position = position;
				// Stored as the tag so that a reused row skips the lookups; the else branch casts
				// the tag back to a ViewHolder.
				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}

			// 글자 사이즈 오프셋
			int textSizeOffset = 0;
			// On screens denser than the reference density, the status label shrinks by 3 and the
			// schedule text by 4 units. For example, 23 becomes 20 and 21 becomes 17. Other texts
			// keep their sizes.
			int comingSoonTextSizeOffset = 0;
			if((ScreenScale.getDensity() > ScreenScale.getReferenceDensity())){
				textSizeOffset = -4;
				comingSoonTextSizeOffset = -3;
			}

			// 첫 번째 항목 표시
			if(position == 0 && (campaign.hasFirstItemMark()) && (!showFirstBadge)){
				// Shown only at position 0 when the campaign has a first-item mark and
				// showFirstBadge is false.
				vHolder.firstItemMark.setVisibility(View.VISIBLE);
				vHolder.secondaryMark.setVisibility(View.GONE);
			}
			else{
				vHolder.firstItemMark.setVisibility(View.GONE);
				vHolder.secondaryMark.setVisibility(View.GONE);
			}

			vHolder.statusLayout.setBackgroundColor(Color.TRANSPARENT);

			// 배경색
			if(isComingSoon==true){
				// Unavailable rows get a translucent black background with alpha 0x1a instead of
				// white.
				vHolder.backgroundLayout.setBackgroundColor(Color.parseColor("#1a000000"));
			}
			else{
				vHolder.backgroundLayout.setBackgroundColor(Color.parseColor("#ffffff"));
			}

			// ------------------------
			// Reward / Info
			// ------------------------
			String participationText = "";

			// video icon
			if(partiType == 16 || partiType == 26 || partiType == 27){
				// Types 16, 26 and 27 show the bundled play icon; all other types hide it.
				vHolder.videoIcon.setVisibility(View.VISIBLE);
				AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/ic_play.png", vHolder.videoIcon, false);
			}
			else{
				vHolder.videoIcon.setVisibility(View.GONE);
			}

			// Only types 7, 23 and 25 read the stored flag, keyed by campaign key under
			// "participateFlag" with a default of false. Types 7 and 23 take participatedText, and
			// type 25 takes alternateParticipatedText. For every other type isParticipate stays
			// false.
			boolean isParticipate = false;
			if(partiType == 7 || partiType == 23){
				isParticipate = SharedPreferenceHelper.getInstance().getBoolean(context, "participateFlag", campaignKey, false);
				if(isParticipate){
					participationText = strings.participatedText;
				}
			}
			if(partiType == 25){
				isParticipate = SharedPreferenceHelper.getInstance().getBoolean(context, "participateFlag", campaignKey, false);
				if(isParticipate){
					participationText = strings.alternateParticipatedText;
				}
			}

			// A participated campaign shows its label padded with one space on each side on the
			// filled background. An empty or null reward shows empty text with no background.
			// Otherwise the amount is drawn on the outlined background.
			if(isParticipate){
				TextStyler.applyTextStyle(vHolder.rewardText, " " + participationText + " ", 28, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("REWARD_VIEW_CHECKED_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 0, TextUtils.TruncateAt.END, true, scaledDensity);
				vHolder.rewardText.setBackgroundDrawable(checkedRewardBackground);
			}
			else if(rewardCountString == null || rewardCountString.length() == 0){
				TextStyler.applyTextStyle(vHolder.rewardText, "", 24, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("REWARD_VIEW_CHECKED_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, true, scaledDensity);
				vHolder.rewardText.setBackgroundDrawable(null);
			}
			else{
				// The size steps down with length: 9 or more characters gives 20, 7 or 8 gives 24,
				// and shorter text stays at 28. For example, a 7-character amount is drawn at 24.
				int rewardTextSize = 28;
				if(rewardCountString != null){
					if(rewardCountString.length() >= 9){
						rewardTextSize = 20;
					}
					else if(rewardCountString.length() >= 7){
						rewardTextSize = 24;
					}
				}
				TextStyler.applyTextStyle(vHolder.rewardText, rewardCountString, rewardTextSize, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("REWARD_VIEW_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 0, TextUtils.TruncateAt.END, true, scaledDensity);
				vHolder.rewardText.setBackgroundDrawable(this.rewardBackground);
			}

			// ------------------------
			// Title
			// ------------------------
			TextStyler.applyTextStyle(vHolder.titleText, titleString, 27, Typeface.NORMAL, Color.parseColor("#495057"), null, Gravity.NO_GRAVITY, 2, TextUtils.TruncateAt.END, true, scaledDensity);

			// isComingSoon marks a campaign that is not currently available. Such a row is
			// greyed out, shows a coming-soon or not-available badge with its end-date interval,
			// gets a white divider and a translucent dark tint over the icon. Available rows undo
			// each of these.
			if(!isComingSoon){
				// A label longer than 9 characters is then set to 18 units in pixels, so
				// scaledDensity 2.0 gives 36 px. This comes after applyTextStyle so it is the size
				// left on the view.
				TextStyler.applyTextStyle(vHolder.partiTypeText, partiTypeString, 23, Typeface.NORMAL, partiTypeTextColor, null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, false, scaledDensity);
				if(partiTypeString != null && partiTypeString.length() > 9){
					vHolder.partiTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(18 * scaledDensity));
				}
				vHolder.partiTypeText.setBackgroundDrawable(partiTypeBackground);
				// Schedule text is shown only in unavailable rows, so it is hidden here for rows
				// reused from one.
				vHolder.scheduleText.setVisibility(View.GONE);

				// 구분선 색(회색)
				vHolder.dividerView.setBackgroundColor(Color.parseColor("#EEEEEE"));

				// Clears a tint that an earlier unavailable campaign may have left on a reused
				// row.
				vHolder.iconView.clearColorFilter();
			}
			else{
				// A comingSoonType of 1 picks comingSoonText, and any other value picks
				// notAvailableText. Both show endDateInterval in the schedule text.
				if(comingSoonStatus == 1){
					TextStyler.applyTextStyle(vHolder.partiTypeText, strings.comingSoonText, 23 + comingSoonTextSizeOffset, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("COMING_SOON_BADGE_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, false, scaledDensity);
					TextStyler.applyTextStyle(vHolder.scheduleText, endDateInterval, 21 + textSizeOffset, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("COMING_SOON_BADGE_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 2, TextUtils.TruncateAt.END, false, scaledDensity);
				}
				else{
					TextStyler.applyTextStyle(vHolder.partiTypeText, strings.notAvailableText, 23 + comingSoonTextSizeOffset, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("COMING_SOON_BADGE_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, false, scaledDensity);
					TextStyler.applyTextStyle(vHolder.scheduleText, endDateInterval, 21 + textSizeOffset, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("COMING_SOON_BADGE_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 2, TextUtils.TruncateAt.END, false, scaledDensity);
				}
				vHolder.partiTypeText.setBackgroundDrawable(this.badgeBackground);

				vHolder.scheduleText.setVisibility(View.VISIBLE);
				// Runs after the reward step, so for unavailable campaigns this outline replaces
				// the checked or plain background, including for participated ones and where an
				// empty reward had none.
				vHolder.rewardText.setBackgroundDrawable(this.comingSoonRewardBackground);

				// 구분선 색(흰색)
				vHolder.dividerView.setBackgroundColor(Color.parseColor("#FFFFFF"));

				// The same translucent black as the row background, drawn with SRC_ATOP so only
				// the icon's non-transparent pixels are darkened.
				vHolder.iconView.setColorFilter(0x1A000000, PorterDuff.Mode.SRC_ATOP);
			}

			// badge icon
			if(badge == 1){
				// Badge types 1, 2 and 3 load the new, hot and end images from assets; any other
				// value hides the badge.
				vHolder.badgeIcon.setVisibility(View.VISIBLE);
				AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/badge_new.png", vHolder.badgeIcon, false);
			}
			else if(badge == 2){
				vHolder.badgeIcon.setVisibility(View.VISIBLE);
				AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/badge_hot.png", vHolder.badgeIcon, false);
			}
			else if(badge == 3){
				vHolder.badgeIcon.setVisibility(View.VISIBLE);
				AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/badge_end.png", vHolder.badgeIcon, false);
			}
			else{
				vHolder.badgeIcon.setVisibility(View.GONE);
			}

			// ------------------------
			// Icon
			// ------------------------
			vHolder.iconView.setTag(imgUrl);
			// The URL is stored as the icon's tag before the load starts. The request is 128 units
			// square at screen density, so density 3.0 gives 384 by 384 px.
			ImageLoader.loadImage(context, imgUrl, vHolder.iconView, (int) (128 * density), (int) (128 * density), null);

			recycledViews.add(new WeakReference(convertView));
		}
		else{
			// ============================
			// 커스텀 레이아웃(APCustomOfferwallLayout) 사용
			// ============================
			if (convertView == null){
				// Each child is looked up only when its id field is non-zero, and a zero id leaves
				// that holder field null. Each later use below checks the same id first.
				vHolder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated against parent without attaching, since the list view adds the returned
				// row itself.
				convertView = inflater.inflate(APCustomOfferwallLayout.layoutResId, parent, false);

				if(APCustomOfferwallLayout.backgroundLayoutResId != 0 ) vHolder.backgroundLayout = convertView.findViewById(APCustomOfferwallLayout.backgroundLayoutResId);
				if(APCustomOfferwallLayout.campaignIconIvResId != 0) 	vHolder.campaignIcon 	= convertView.findViewById(APCustomOfferwallLayout.campaignIconIvResId);
				if(APCustomOfferwallLayout.videoIconIvResId != 0) 		vHolder.videoIcon 		= convertView.findViewById(APCustomOfferwallLayout.videoIconIvResId);

				if(APCustomOfferwallLayout.titleTvResId != 0) 			vHolder.titleText 		= convertView.findViewById(APCustomOfferwallLayout.titleTvResId);
				if(APCustomOfferwallLayout.scheduleTvResId != 0) 		vHolder.scheduleText 	= convertView.findViewById(APCustomOfferwallLayout.scheduleTvResId);
				if(APCustomOfferwallLayout.rewardTvResId != 0)  		vHolder.rewardText 		= convertView.findViewById(APCustomOfferwallLayout.rewardTvResId);

				if(APCustomOfferwallLayout.badgeIconIvResId != 0) 		vHolder.badgeIcon 		= convertView.findViewById(APCustomOfferwallLayout.badgeIconIvResId);
				if(APCustomOfferwallLayout.partiTypeTvResId != 0) 		vHolder.partiTypeText 	= convertView.findViewById(APCustomOfferwallLayout.partiTypeTvResId);
				if(APCustomOfferwallLayout.conditionTvResId != 0) 		vHolder.conditionText 	= convertView.findViewById(APCustomOfferwallLayout.conditionTvResId);

				vHolder.position = position;
				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}

			if(APCustomOfferwallLayout.backgroundLayoutResId != 0) {
				if(isComingSoon==true){
					vHolder.backgroundLayout.setBackgroundColor(Color.parseColor("#1a000000"));
				}
				else{
					vHolder.backgroundLayout.setBackgroundColor(Color.parseColor("#ffffff"));
				}
			}

			// On every bind the background view gets full width and APCustomOfferwallLayout.height
			// as its height.
			if(APCustomOfferwallLayout.backgroundLayoutResId != 0) vHolder.backgroundLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, APCustomOfferwallLayout.height));

			// The flag is read only when a reward text view exists.
			String participationText = "";
			boolean isParticipate = false;

			if(APCustomOfferwallLayout.videoIconIvResId != 0) {
				if(partiType == 16 || partiType == 26 || partiType == 27){
					vHolder.videoIcon.setVisibility(View.VISIBLE);
					AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/ic_play.png", vHolder.videoIcon, false);
				}
				else{
					vHolder.videoIcon.setVisibility(View.GONE);
				}
			}

			// Same participation rules as the default row, but only the text is set; size, colour
			// and background come from the custom layout.
			if(APCustomOfferwallLayout.rewardTvResId != 0) {
				if(partiType == 7 || partiType == 23){
					isParticipate = SharedPreferenceHelper.getInstance().getBoolean(context, "participateFlag", campaignKey, false);
					if(isParticipate){
						participationText = strings.participatedText;
					}
				}
				if(partiType == 25){
					isParticipate = SharedPreferenceHelper.getInstance().getBoolean(context, "participateFlag", campaignKey, false);
					if(isParticipate){
						participationText = strings.alternateParticipatedText;
					}
				}

				if(isParticipate){
					vHolder.rewardText.setText(" " + participationText + " ");
				}
				else if(rewardCountString == null || rewardCountString.length() == 0){
					vHolder.rewardText.setText("");
				}
				else{
					vHolder.rewardText.setText(rewardCountString);
				}
			}

			if(APCustomOfferwallLayout.titleTvResId != 0) vHolder.titleText.setText(titleString);

			// Unlike the default row, no divider, label background or text styling is changed
			// here.
			if(!isComingSoon){
				if(APCustomOfferwallLayout.partiTypeTvResId != 0) vHolder.partiTypeText.setText(partiTypeString);
				if(APCustomOfferwallLayout.scheduleTvResId != 0) vHolder.scheduleText.setVisibility(View.GONE);
				if(APCustomOfferwallLayout.campaignIconIvResId != 0) vHolder.campaignIcon.clearColorFilter();
			}
			else{
				if(comingSoonStatus == 1){
					if(APCustomOfferwallLayout.partiTypeTvResId != 0) vHolder.partiTypeText.setText(strings.comingSoonText);
					if(APCustomOfferwallLayout.scheduleTvResId != 0) vHolder.scheduleText.setText(endDateInterval);
				}
				else{
					if(APCustomOfferwallLayout.partiTypeTvResId != 0) vHolder.partiTypeText.setText(strings.notAvailableText);
					if(APCustomOfferwallLayout.scheduleTvResId != 0) vHolder.scheduleText.setText(endDateInterval);
				}

				if(APCustomOfferwallLayout.scheduleTvResId != 0) vHolder.scheduleText.setVisibility(View.VISIBLE);

				if(APCustomOfferwallLayout.campaignIconIvResId != 0) {
					vHolder.campaignIcon.setColorFilter(0x1A000000, PorterDuff.Mode.SRC_ATOP);
				}
			}

			if(APCustomOfferwallLayout.badgeIconIvResId != 0) {
				if(badge == 1){
					vHolder.badgeIcon.setVisibility(View.VISIBLE);
					AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/badge_new.png", vHolder.badgeIcon, false);
				}
				else if(badge == 2){
					vHolder.badgeIcon.setVisibility(View.VISIBLE);
					AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/badge_hot.png", vHolder.badgeIcon, false);
				}
				else if(badge == 3){
					vHolder.badgeIcon.setVisibility(View.VISIBLE);
					AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/badge_end.png", vHolder.badgeIcon, false);
				}
				else{
					vHolder.badgeIcon.setVisibility(View.GONE);
				}
			}

			// Only custom rows show the campaign's condition text.
			if(APCustomOfferwallLayout.conditionTvResId != 0) vHolder.conditionText.setText(campaign.getCondition());

			// Same tag and 128-unit request as the default icon.
			if(APCustomOfferwallLayout.campaignIconIvResId != 0){
				vHolder.campaignIcon.setTag(imgUrl);
				ImageLoader.loadImage(context, imgUrl, vHolder.campaignIcon, (int) (128 * density), (int) (128 * density), null);
			}

			recycledViews.add(new WeakReference(convertView));
		}
		// The row is returned whether it was newly built or reused.
		return convertView;
	}
}
