/*
 * Builds one offerwall campaign row entirely in code and later fills it from a Campaign. The
 * constructor assembles a fixed tree and tags each child with a small integer id: an icon column
 * with play and badge overlays, a title plus badge/description column, a reward pill, a divider
 * and two hidden strips below. bindItem and bindIcon find those children by the same ids, so the
 * ids set here and the lookups must stay in step. Every pixel size is a base number multiplied by
 * the ScreenScale factors captured at construction, and the bind methods reuse those captured
 * factors. bindItem sets visibility, backgrounds and icon tint in both branches of its checks, so
 * a reused row does not keep values from an earlier campaign.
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
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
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
import com.igaworks.adpopcorn.style.StyleManager;

/**
 * Campaign Item View
 * 
 * Campaign의 레이아웃을 정의한다.
 *
 */
public class OfferItemView extends FrameLayout {
	
	/**
	 * Used by the constructor and by bindIcon; bindItem uses its own context parameter instead.
	 */
	private Context context;
	/**
	 * Read once from ScreenScale in the constructor; a later change in ScreenScale does not reach
	 * an existing row, because the bind methods use these copies.
	 */
	private double scaleWidth, scaleHeight;
	
	/**
	 * With isStatic the row takes the fixed staticWidth x staticHeight size; otherwise it fills
	 * the parent width at a scaled base height of 163.
	 */
	public OfferItemView(Context context, boolean isStatic, int staticWidth, int staticHeight) {
		super(context);
		this.context = context;
		
		this.scaleWidth = ScreenScale.getWidthScale();
		this.scaleHeight = ScreenScale.getHeightScale();
		
		// A zero size falls back to the 618 x 163 base row; with scaleWidth 1.5 and scaleHeight 2
		// that is 927 x 326 pixels. Only the static branches below read these two values.
		if (staticWidth == 0) staticWidth = (int) (618 * scaleWidth);
		if (staticHeight == 0) staticHeight = (int) (163 * scaleHeight);
		
		LinearLayout.LayoutParams layoutParam, layoutParam2, layoutParam3, layoutParam4;
		FrameLayout.LayoutParams frameParam, frameParam2, frameParam3, frameParam4;
		
		LinearLayout nativeLayout = new LinearLayout(this.context);
		if (isStatic) {
			frameParam = new FrameLayout.LayoutParams(staticWidth, staticHeight);
			frameParam.gravity = Gravity.TOP;
			nativeLayout.setLayoutParams(frameParam);	
		} else {
			// The fluid height of 163 is split into a 161-high content row and the 2-high divider
			// added at the end of the block.
			frameParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(163 * scaleHeight));
			nativeLayout.setLayoutParams(frameParam);
		}
		nativeLayout.setOrientation(LinearLayout.VERTICAL);
		nativeLayout.setId(14);
		{
			LinearLayout rootLayout = new LinearLayout(this.context);
			if (isStatic) {
				// Two scaled pixels are held back so that the row plus the 2-high divider fill
				// exactly staticHeight.
				layoutParam = new LinearLayout.LayoutParams(staticWidth, staticHeight - (int)(2  * scaleHeight));
				rootLayout.setLayoutParams(layoutParam);	
			} else {
				layoutParam = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(161 * scaleHeight));
				rootLayout.setLayoutParams(layoutParam);
			}
			rootLayout.setOrientation(LinearLayout.HORIZONTAL);
			rootLayout.setGravity(Gravity.CENTER_VERTICAL);
			// bindItem looks this row up by id 0 to paint its white background.
			rootLayout.setId(0);
			{
				FrameLayout iconLayout = new FrameLayout(this.context);
				// The 148-wide column is the icon's 24 left margin plus its 124 width; its height
				// follows the row height of the chosen mode.
				layoutParam2 = new LinearLayout.LayoutParams((int)(148 * scaleWidth), isStatic ? staticHeight : (int) (163 * scaleHeight));
				if (isStatic) layoutParam2.rightMargin = (int)(22  * scaleWidth);
				else layoutParam2.rightMargin = (int)(24  * scaleWidth);
				iconLayout.setLayoutParams(layoutParam2);
				{
					CampaignIconView appIcon = new CampaignIconView(this.context, (int) (20 * scaleWidth));
					frameParam2 = new FrameLayout.LayoutParams((int)(124  * scaleWidth), (int)(124  * scaleWidth));
					frameParam2.leftMargin = (int)(24  * scaleWidth);
					frameParam2.gravity = Gravity.CENTER_VERTICAL;
					appIcon.setLayoutParams(frameParam2);
					appIcon.setId(1);
					iconLayout.addView(appIcon);
					
					ImageView videoImg = new ImageView(this.context);
					frameParam3 = new FrameLayout.LayoutParams((int)(74  * scaleWidth), (int)(74  * scaleWidth));
					// The 74-square play image with a 48 left margin sits about centred over the
					// 124 icon, whose centre is at 24 + 62 = 86.
					frameParam3.leftMargin = (int)(48  * scaleWidth);
					frameParam3.gravity = Gravity.CENTER_VERTICAL;
					videoImg.setLayoutParams(frameParam3);
					videoImg.setId(2);
					iconLayout.addView(videoImg);
					
					ImageView badgeImage = new ImageView(this.context);
					// The badge sits at the top-left of the icon column, on top of the icon
					// because it is added last; its height uses scaleHeight, so it is square only
					// when both scales match.
					frameParam4 = new FrameLayout.LayoutParams((int)(80  * scaleWidth), (int)(80  * scaleHeight));
					frameParam4.gravity = Gravity.LEFT;
					badgeImage.setLayoutParams(frameParam4);
					badgeImage.setId(9);
					iconLayout.addView(badgeImage);
				}
				rootLayout.addView(iconLayout);
				
				LinearLayout descLayout = new LinearLayout(this.context);
				// Zero width with weight 1 lets the text column take whatever width the icon and
				// reward columns leave.
				layoutParam2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
				descLayout.setLayoutParams(layoutParam2);
				descLayout.setOrientation(LinearLayout.VERTICAL);
				descLayout.setGravity(Gravity.CENTER_VERTICAL);
				descLayout.setId(3);
				{
					TextView campaignTitleText = new TextView(this.context);
					layoutParam3 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					// The title keeps a 10-unit gap above the badge and description line and is
					// narrowed horizontally to 0.9 so more characters fit in its two lines.
					layoutParam3.bottomMargin = (int)(10 * scaleHeight);
					campaignTitleText.setLayoutParams(layoutParam3);
					campaignTitleText.setId(4);
					campaignTitleText.setMaxLines(2);
					campaignTitleText.setTextScaleX(0.9f);
					descLayout.addView(campaignTitleText);
					
					LinearLayout descTextLayout = new LinearLayout(this.context);
					layoutParam3 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					descTextLayout.setLayoutParams(layoutParam3);
					descTextLayout.setOrientation(LinearLayout.HORIZONTAL);
					descTextLayout.setGravity(Gravity.CENTER_VERTICAL);
					descLayout.addView(descTextLayout);
					{
						TextView badgeTextView = new TextView(this.context);
						// This fixed 110 x 40 label shows either the cost-type text or a
						// coming-soon label, depending on the branch bindItem takes.
						layoutParam4 = new LinearLayout.LayoutParams((int) (110 * scaleWidth), (int) (40 * scaleHeight));
						layoutParam4.rightMargin = (int) (10 * scaleWidth);
						badgeTextView.setLayoutParams(layoutParam4);
						badgeTextView.setId(10);
						badgeTextView.setSingleLine();
						badgeTextView.setIncludeFontPadding(false);
						badgeTextView.setGravity(Gravity.CENTER);
						
						descTextLayout.addView(badgeTextView);
						
						TextView campaignDescText = new TextView(this.context);
						// bindItem uses this view (id 5) for the coming-soon text only and hides
						// it otherwise, so the badge is then alone on its line.
						layoutParam4 = new LinearLayout.LayoutParams(0, FrameLayout.LayoutParams.WRAP_CONTENT, 1);
						campaignDescText.setLayoutParams(layoutParam4);
						campaignDescText.setId(5);
						campaignDescText.setIncludeFontPadding(false);
						campaignDescText.setMaxLines(2);
						descTextLayout.addView(campaignDescText);
					}
				}
				rootLayout.addView(descLayout);
				
				LinearLayout rewardRootLayout = new LinearLayout(this.context);
				// The reward column is exactly as wide as its pill; static rows use a 19 right
				// margin, fluid rows 28.
				layoutParam2 = new LinearLayout.LayoutParams((int)(142  * scaleWidth), FrameLayout.LayoutParams.WRAP_CONTENT);
				if (isStatic) {
					layoutParam2.leftMargin = (int)(15  * scaleWidth);
					layoutParam2.rightMargin = (int)(19  * scaleWidth);	
				} else {
					layoutParam2.leftMargin = (int)(15  * scaleWidth);
					layoutParam2.rightMargin = (int)(28  * scaleWidth);
				}
				rewardRootLayout.setLayoutParams(layoutParam2);
				rewardRootLayout.setOrientation(LinearLayout.VERTICAL);
				rewardRootLayout.setGravity(Gravity.CENTER_VERTICAL);
				rewardRootLayout.setId(6);
				{
					TextView rewardTextView = new TextView(this.context);
					// The 142 x 64 reward pill receives one of several border drawables in
					// bindItem.
					layoutParam3 = new LinearLayout.LayoutParams((int)(142  * scaleWidth), (int)(64  * scaleHeight));
					rewardTextView.setLayoutParams(layoutParam3);
					rewardTextView.setId(7);
					rewardTextView.setGravity(Gravity.CENTER);
					
					rewardRootLayout.addView(rewardTextView);
				}
				rootLayout.addView(rewardRootLayout);
			}
			nativeLayout.addView(rootLayout);
			
			ImageView dividerImg = new ImageView(this.context);
			// The divider's 2-unit height is the same amount subtracted from the content row
			// above, in both modes.
			layoutParam2 = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(2 * scaleHeight));
			dividerImg.setLayoutParams(layoutParam2);
			dividerImg.setBackgroundColor(Color.parseColor("#eeeeee"));
			dividerImg.setId(13);
			nativeLayout.addView(dividerImg);
		}
		this.addView(nativeLayout);
		
		ImageView topImg = new ImageView(this.context);
		frameParam2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(6 * scaleHeight));
		// The theme-coloured strip starts at 163, directly below the row, and is 6 high; it starts
		// hidden and bindItem shows it.
		frameParam2.topMargin = (int)(163 * scaleHeight);
		topImg.setLayoutParams(frameParam2);
		topImg.setBackgroundColor(Color.parseColor(StyleManager.getInstance().getColorString("OFFERWALL_THEME_COLOR")));
		topImg.setVisibility(ImageView.GONE);
		topImg.setId(11);
		
		ImageView bottomImg = new ImageView(this.context);
		frameParam3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(16 * scaleHeight));
		// The grey strip starts at 169, that is 163 + 6, just below the theme strip, and starts
		// hidden.
		frameParam3.topMargin = (int)(169 * scaleHeight);
		bottomImg.setLayoutParams(frameParam3);
		bottomImg.setBackgroundColor(Color.parseColor("#eeeeee"));
		bottomImg.setVisibility(ImageView.GONE);
		bottomImg.setId(12);
		
		this.addView(topImg);
		this.addView(bottomImg);
		
	}
	
	/**
	 * Builds a fluid row with wrap-content height and FrameLayout params; a top margin is applied
	 * only when marginTop is non-zero.
	 */
	public static OfferItemView create(Context context, int marginTop) {
		
		OfferItemView offerItemView = new OfferItemView(context, false, 0, 0);
		FrameLayout.LayoutParams frameParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		if (marginTop != 0) { frameParam.topMargin = marginTop; }
		offerItemView.setLayoutParams(frameParam);

		return offerItemView;
		
	}
	
	/**
	 * usingScaleBySprite selects the static mode and also passes the same size to the outer
	 * params, so the outer view and the inner row agree in size.
	 */
	public static OfferItemView createConfigured(Context context, boolean usingScaleBySprite, boolean useGrid, boolean isReward) {
		OfferItemView offerItemView = null;
		if (usingScaleBySprite) {
			int itemWidth = (int)(618 * ScreenScale.getWidthScale());
			int itemHeight = (int)(163 * ScreenScale.getHeightScale());

			if(isReward) {
				// Reward layouts use the raw scale factors on a 600 x 158 base instead of the 618
				// x 163 default.
				itemWidth = (int)(600 * ScreenScale.getRawWidthScale());
				itemHeight = (int)(158 * ScreenScale.getRawHeightScale());
			}

			offerItemView = new OfferItemView(context, usingScaleBySprite, itemWidth, itemHeight);
			// Grid parents get AbsListView params, others LinearLayout params, both at the
			// computed fixed size.
			if(useGrid) offerItemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
			else offerItemView.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
		} else {
			offerItemView = new OfferItemView(context, usingScaleBySprite, 0, 0);
			
			// Fluid rows fill their list cell; their visible height still comes from the 163-high
			// inner row.
			offerItemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
		}
		
		return offerItemView;
	}

	
	/**
	 * view must be a tree built by this constructor, since every child is found by id, while sizes
	 * come from this instance's scale fields. A null item leaves the row unchanged.
	 */
	public void bindItem(View view, Context context, Campaign item, boolean topVisible) {
		
		// Any exception is printed and swallowed, so a failure part-way leaves the row partly
		// bound with earlier values.
		try {
			if(item != null) {

				String campaignThumbUrl = item.getIconUrl();
				String campaignTitle = item.getTitle();
				String pointStr = item.getRewardText();
				int costType = item.getPartiType();
				final String campaignKey = item.getCampaignKey();
				int badge = item.getBadgeType();
				AdpopcornInfo adInfo = AdpopcornInfo.getInstance(context);
				boolean isComingSoon = item.isComingSoon();
				int type = item.getComingSoonType();
				String comingSoonStr = item.getComingSoonText();
				
				// The ids match those assigned in the constructor: 0 row, 1 icon, 2 play image, 3
				// text column, 4 title, 5 description, 7 reward, 9 badge image, 10 badge text, 11
				// and 12 strips, 13 divider.
				LinearLayout root = view.findViewById(0);
				
				CampaignIconView iconImg = view.findViewById(1);
				ImageView videoImg = view.findViewById(2);
				
				LinearLayout desc = view.findViewById(3);
				TextView titleText = view.findViewById(4);
				TextView comingSoonText = view.findViewById(5);
				TextView rewardText = view.findViewById(7);
				ImageView badgeImage = view.findViewById(9);
				TextView badgeText = view.findViewById(10);
				ImageView topImg = view.findViewById(11);
				ImageView bottomImg = view.findViewById(12);
				ImageView dividerImg = view.findViewById(13);

				GradientDrawable normalRewardBorder;
				// Default reward border: white fill, a 1-pixel outline in REWARD_VIEW_LINE_COLOR
				// and corners of 20 scaled units.
				normalRewardBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
				normalRewardBorder.setShape(GradientDrawable.RECTANGLE);
				normalRewardBorder.setCornerRadius((int)(20 * this.scaleWidth));
				normalRewardBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				normalRewardBorder.setStroke(1, Color.parseColor(StyleManager.getInstance().getColorString("REWARD_VIEW_LINE_COLOR")));

				GradientDrawable checkedRewardBorder;
				// Participated border: filled with the same line colour it is outlined with.
				checkedRewardBorder = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{StyleManager.getInstance().getColor("REWARD_VIEW_LINE_COLOR"), StyleManager.getInstance().getColor("REWARD_VIEW_LINE_COLOR")});
				checkedRewardBorder.setShape(GradientDrawable.RECTANGLE);
				checkedRewardBorder.setCornerRadius((int)(20 * this.scaleWidth));
				checkedRewardBorder.setGradientType(GradientDrawable.LINEAR_GRADIENT);
				checkedRewardBorder.setStroke(1, Color.parseColor(StyleManager.getInstance().getColorString("REWARD_VIEW_LINE_COLOR")));

				{
					// Badge text and fill colours are chosen by cost type through TextStyler.
					int pointTextColor = TextStyler.getPartiTypeTextColor(costType);
					int pointBadgeColor = TextStyler.getPartiTypeBackgroundColor(costType);

					int textSizeOffset = 0;
					int comingSoonTextSizeOffset = 0;

					// When the raw width scale exceeds the adjusted one, the coming-soon texts
					// shrink: the badge label by 3 and the description by 4. The cost-type badge
					// path does not use these offsets.
					if (ScreenScale.getRawWidthScale() > ScreenScale.getWidthScale()) {
						comingSoonTextSizeOffset = -3;
						textSizeOffset = -4;
					}
					//가격
					String payText = TextStyler.getPartiTypeText(adInfo, costType);
					// Cost-type badge: filled with the cost-type colour, white 1-pixel outline,
					// corners of 18 scaled height units.
					GradientDrawable pointBadgeShape;
					pointBadgeShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{pointBadgeColor,pointBadgeColor});
					pointBadgeShape.setShape(GradientDrawable.RECTANGLE);
					pointBadgeShape.setCornerRadius((int)(18 * this.scaleHeight));
					pointBadgeShape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
					pointBadgeShape.setStroke(1, Color.parseColor("#ffffff"));

					//Coming soon
					GradientDrawable comingSoonBadgeShape;
					// Coming-soon badge: transparent fill with an outline in
					// COMING_SOON_BADGE_LINE_COLOR.
					comingSoonBadgeShape = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, Color.TRANSPARENT});
					comingSoonBadgeShape.setShape(GradientDrawable.RECTANGLE);
					comingSoonBadgeShape.setCornerRadius((int)(20 * this.scaleHeight));
					comingSoonBadgeShape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
					comingSoonBadgeShape.setStroke(1, Color.parseColor(StyleManager.getInstance().getColorString("COMING_SOON_BADGE_LINE_COLOR")));

					GradientDrawable notComingSoonReward;
					// Used only in the coming-soon branch, where it replaces the reward border
					// chosen earlier with a transparent fill and a 2-pixel outline.
					notComingSoonReward = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{Color.TRANSPARENT, Color.TRANSPARENT});
					notComingSoonReward.setShape(GradientDrawable.RECTANGLE);
					notComingSoonReward.setCornerRadius((int)(20 * this.scaleWidth));
					notComingSoonReward.setGradientType(GradientDrawable.LINEAR_GRADIENT);
					notComingSoonReward.setStroke(2, Color.parseColor(StyleManager.getInstance().getColorString("REWARD_VIEW_LINE_COLOR")));

					// The icon image is requested at 128 scaled units square, while the icon view
					// itself is laid out at 124.
					ImageLoader.loadImage(context, campaignThumbUrl, iconImg, (int)(128 * this.scaleWidth), (int)(128 * this.scaleWidth), null);

					desc.setBackgroundColor(Color.TRANSPARENT);

					root.setBackgroundColor(Color.parseColor("#ffffff"));

					TextStyler.applyTextStyle(titleText, campaignTitle, 27, Typeface.NORMAL, Color.parseColor("#495057"), null, Gravity.NO_GRAVITY, 2, TextUtils.TruncateAt.END, true, this.scaleHeight);

					// Hidden by default; only the coming-soon branch below shows it again.
					comingSoonText.setVisibility(View.GONE);
					boolean isParticipate = false;
					String participateStr = "";

					// these cost types show a play icon over the campaign icon
					if(costType != 16 && costType != 26 && costType != 27) {
						videoImg.setVisibility(View.GONE);
					} else {
						videoImg.setVisibility(View.VISIBLE);
						AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/ic_play.png", videoImg, false);
					}

					// Cost types 7 and 23 read a stored participateFlag keyed by campaign key,
					// defaulting to false, and show participatedText when it is set.
					if(costType == 7 || costType == 23) {
						isParticipate = SharedPreferenceHelper.getInstance().getBoolean(context, "participateFlag", campaignKey, false);
						if(isParticipate) { participateStr = adInfo.participatedText; }
					}

					// Cost type 25 reads the same flag but shows alternateParticipatedText
					// instead.
					if(costType == 25) {
						isParticipate = SharedPreferenceHelper.getInstance().getBoolean(context, "participateFlag", campaignKey, false);
						if(isParticipate) { participateStr = adInfo.alternateParticipatedText; }
					}
					// Exactly one of three reward styles applies: empty with no border, the reward
					// amount in a white pill, or the participated text in a filled pill.
					if(!isParticipate) {
						// A null or empty reward string still goes through applyTextStyle with
						// empty text, and the border is removed.
						if(pointStr == null || pointStr.length() == 0) {
							TextStyler.applyTextStyle(rewardText, "", 24 , Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("REWARD_VIEW_CHECKED_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, true, this.scaleHeight);
							rewardText.setBackgroundDrawable(null);
						}
						else{
							// Longer rewards get smaller text: "500 P" has 5 characters and stays
							// at 28, "10,000 P" has 8 and gets 24, and 9 or more characters get
							// 20.
							int rewardTextSize = 28;
							if(pointStr != null && pointStr.length() >= 9) rewardTextSize = 20;
							else if(pointStr != null && pointStr.length() >= 7) rewardTextSize = 24;
							TextStyler.applyTextStyle(rewardText, pointStr, rewardTextSize , Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("REWARD_VIEW_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, true, this.scaleHeight);
							rewardText.setBackgroundDrawable(normalRewardBorder);
						}
					} else {
						// The participated text is padded with one space on each side inside the
						// filled border.
						TextStyler.applyTextStyle(rewardText, " " + participateStr + " ", 28 , Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("REWARD_VIEW_CHECKED_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, true, this.scaleHeight);
						rewardText.setBackgroundDrawable(checkedRewardBorder);
					}

					// This block runs after the reward block on purpose, because the coming-soon
					// case replaces the reward border chosen there.
					if(isComingSoon) {
						// Type 1 labels the badge with comingSoonText and any other type with
						// notAvailableText; the description gets the item's own coming-soon text
						// in both cases.
						if(type == 1) {
							TextStyler.applyTextStyle(badgeText, adInfo.comingSoonText, 23 + comingSoonTextSizeOffset, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("COMING_SOON_BADGE_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, false, this.scaleHeight);
							TextStyler.applyTextStyle(comingSoonText, comingSoonStr, 21 + textSizeOffset, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("COMING_SOON_BADGE_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 2, TextUtils.TruncateAt.END, false, this.scaleHeight);
						} else {
							TextStyler.applyTextStyle(badgeText, adInfo.notAvailableText, 23 + comingSoonTextSizeOffset, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("COMING_SOON_BADGE_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, false, this.scaleHeight);
							TextStyler.applyTextStyle(comingSoonText, comingSoonStr, 21 + textSizeOffset, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("COMING_SOON_BADGE_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 2, TextUtils.TruncateAt.END, false, this.scaleHeight);
						}
						badgeText.setBackgroundDrawable(comingSoonBadgeShape);

						comingSoonText.setVisibility(View.VISIBLE);

						rewardText.setBackgroundDrawable(notComingSoonReward);
						// The divider turns white for coming-soon rows and returns to #eeeeee in
						// the other branch.
						dividerImg.setBackgroundColor(Color.parseColor("#ffffff"));
						// The other branch clears this tint, so a recycled row does not keep it.
						iconImg.setColorFilter(0x1A000000, PorterDuff.Mode.SRC_ATOP);

					} else { // Not Coming Soon
						// The cost-type label starts at size 23; a label longer than 9 characters,
						// for example 10, is then reset to 18 scaled pixels, which overrides the
						// size just applied.
						TextStyler.applyTextStyle(badgeText, payText, 23, Typeface.NORMAL, pointTextColor, null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, false, this.scaleHeight);
						if(payText != null && payText.length() > 9) { badgeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18 * this.scaleHeight)); }
						badgeText.setBackgroundDrawable(pointBadgeShape);

						dividerImg.setBackgroundColor(Color.parseColor("#eeeeee"));

						iconImg.clearColorFilter();
					}
				}

				// The theme strip is shown on every bind and the grey strip is hidden in both
				// branches; topVisible only re-applies the strip's 6-high params at offset 163.
				topImg.setVisibility(View.VISIBLE);

				if(topVisible) {
					bottomImg.setVisibility(View.GONE);
					FrameLayout.LayoutParams topImgframeParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int)(6 * scaleHeight));
					topImgframeParam.topMargin = (int)(163 * scaleHeight);
					topImg.setLayoutParams(topImgframeParam);
				} else {
					bottomImg.setVisibility(View.GONE);
				}

				// 1: new, 2: hot, 3: end
				if(badge == 1) {
					badgeImage.setVisibility(View.VISIBLE);
					AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/badge_new.png", badgeImage, false);
				} else if(badge == 2) {
					badgeImage.setVisibility(View.VISIBLE);
					AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/badge_hot.png", badgeImage, false);
				} else if(badge == 3) {
					badgeImage.setVisibility(View.VISIBLE);
					AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/badge_end.png", badgeImage, false);
				} else {
					// Any badge value other than 1, 2 or 3 hides the badge image, which also
					// clears a badge left over from a reused row.
					badgeImage.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reloads only the icon of a row built by this constructor, at the same 128 scaled size as
	 * bindItem, using the context stored at construction. A null item does nothing, and load
	 * errors are printed and swallowed.
	 */
	public void bindIcon(
			View view,
			final Campaign item){
		
		if(item != null) {
			try {
				String campaignThumbUrl = item.getIconUrl();
				CampaignIconView iconImg = view.findViewById(1);
				ImageLoader.loadImage(context, campaignThumbUrl, iconImg, (int)(128 * this.scaleWidth), (int)(128 * this.scaleWidth), null);
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
