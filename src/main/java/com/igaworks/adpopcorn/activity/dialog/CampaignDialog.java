/*
 * Builds a campaign detail dialog entirely in code, with no layout XML. `onCreate` first dims the
 * window, then calls `initDrawables` to read the screen scales and build the shared background
 * shapes, and only then calls `buildContent`, which stacks a header card, a description area and a
 * button bar. The header card shows the icon, title and participation-type badge; the description
 * area shows the billboard image, description text and reward badge. The positive button forwards
 * to the caller's click listener and the negative button only dismisses. When the dialog stops,
 * its whole view tree is handed to `RecycleUtils`.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.widget.CampaignIconView;
import com.igaworks.adpopcorn.cores.AssetImageLoader;
import com.igaworks.adpopcorn.cores.SharedPreferenceHelper;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.AdpopcornInfo;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.StyleManager;
import com.igaworks.util.RecycleUtils;

/**
 * 대부분의 기존 디자인을 적용하는 다이얼로그<br>
 * 리워드 된다는 안내를 포함하는 다이얼로그도 구성되어 있음
 */
public class CampaignDialog extends Dialog{

	/**
	 * Scales a width to a 720:376 aspect height. For example, 600 px gives 600 / 720 * 376 =
	 * 313.33, truncated to 313.
	 */
	private int scaleImageHeight(int baseWidth){
		
		return (int) (baseWidth / 720d * 376);
	}
	
	/**
	 * When true, the header, description, divider and button bar are 974 scaled units wide instead
	 * of 600, and the billboard image is hidden.
	 */
	private boolean wideLayout = false;
	private View.OnClickListener clickListener;
	private AdpopcornInfo texts;
	private Campaign campaign;
	
	private Context context;
	
	/**
	 * Both scales are read in `initDrawables`, so every size computed in `buildContent` depends on
	 * `initDrawables` having run first.
	 */
	private double widthScale;
	private double heightScale;
	
	/**
	 * All five drawables are created in `initDrawables` and attached to views in `buildContent`;
	 * each view gets its own instance.
	 */
	private GradientDrawable rewardViewBg;
	private GradientDrawable topLayoutBg;
	private GradientDrawable bottomLayoutBg;
	
	private GradientDrawable positiveBtnBg;
	private GradientDrawable negativeBtnBg;
	
	/**
	 * Only stores its arguments. Nothing is built until `onCreate`, so `campaign` and `texts` are
	 * first dereferenced there.
	 */
	public CampaignDialog(Context context, int theme, Campaign campaign, AdpopcornInfo texts, android.view.View.OnClickListener clickListener, boolean wideLayout) {
		super(context, theme);
		
		this.context = context;
		this.campaign = campaign;
		this.texts = texts;
		this.clickListener = clickListener;
		this.wideLayout =wideLayout;
		
	}
	
	/**
	 * Must run before `buildContent`, because it sets the scales and drawables that `buildContent`
	 * reads. Each gradient uses the same color at both ends, so it draws as a flat fill.
	 */
	private void initDrawables(){
        widthScale = ScreenScale.getWidthScale();
        heightScale = ScreenScale.getHeightScale();
		
		// The corner radius scales with width, so with `widthScale` 1.5 it is (int)(20 * 1.5) = 30
		// px.
		this.rewardViewBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{Color.WHITE, Color.WHITE});
		this.rewardViewBg.setShape(GradientDrawable.RECTANGLE);
        this.rewardViewBg.setCornerRadius((int)(20d * widthScale));
        this.rewardViewBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        this.rewardViewBg.setStroke(2, Color.parseColor(StyleManager.getInstance().getColorString("CAMPAIGN_DIALOG_REWARD_VIEW_LINE_COLOR")));
		

        // A single radius is shared by the header and button-bar shapes, so their rounded corners
        // match.
        int topLayoutRadius = (int) (5d * heightScale);
        this.topLayoutBg = new GradientDrawable(
        		Orientation.TOP_BOTTOM, 
        		new int[]{
        				StyleManager.getInstance().getColor("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR"),
        				StyleManager.getInstance().getColor("CAMPAIGN_DIALOG_TOP_LAYOUT_BG_COLOR")
        		}
        );
        this.topLayoutBg .setShape(GradientDrawable.RECTANGLE);
        // The radii are x/y pairs for top-left, top-right, bottom-right and bottom-left. Only the
        // top corners are rounded here; the bottom bar below rounds the opposite pair, so the
        // stacked column reads as one card.
        this.topLayoutBg .setCornerRadii(new float[] {
        		topLayoutRadius, topLayoutRadius, 
        		topLayoutRadius, topLayoutRadius, 
        		0 ,0 , 
        		0 ,0 
        });
        this.topLayoutBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        
        this.bottomLayoutBg = new GradientDrawable(
        		Orientation.TOP_BOTTOM, 
        		new int[]{
        				StyleManager.getInstance().getColor("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR"),
        				StyleManager.getInstance().getColor("CAMPAIGN_DIALOG_BOTTOM_LAYOUT_BG_COLOR")
        		}
        );
        this.bottomLayoutBg.setShape(GradientDrawable.RECTANGLE);
        this.bottomLayoutBg.setCornerRadii(new float[] {
        		0,0,
        		0,0,
        		topLayoutRadius, topLayoutRadius,
        		topLayoutRadius, topLayoutRadius
        		});
        this.bottomLayoutBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		
		
		// The two button shapes differ only in color and in the 1 px outline on the negative one.
		// Their radius of 29 is half the buttons' 58 scaled-unit height, which makes them
		// pill-shaped.
		this.positiveBtnBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{StyleManager.getInstance().getColor("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR"), StyleManager.getInstance().getColor("CAMPAIGN_DIALOG_POSITIVE_BTN_BG_COLOR")});
		this.positiveBtnBg.setShape(GradientDrawable.RECTANGLE);  
		this.positiveBtnBg.setCornerRadius( (int) (29d * heightScale));
        this.positiveBtnBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		
        this.negativeBtnBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{StyleManager.getInstance().getColor("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR"), StyleManager.getInstance().getColor("CAMPAIGN_DIALOG_NEGATIVE_BTN_BG_COLOR")});
		this.negativeBtnBg.setShape(GradientDrawable.RECTANGLE);  
		this.negativeBtnBg.setCornerRadius((int) (29d * heightScale));
		this.negativeBtnBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		this.negativeBtnBg.setStroke(1, Color.parseColor(StyleManager.getInstance().getColorString("CAMPAIGN_DIALOG_NEGATIVE_BTN_LINE_COLOR")) );
		
	}

	/**
	 * Builds the whole view tree and returns it for `setContentView`. It reads the campaign fields
	 * once at the top. Some views are styled only after they are added, such as the play icon,
	 * title and reward badge, so the view order is fixed before the content-dependent styling
	 * runs.
	 */
	private View buildContent(){

		String iconUrl = campaign.getIconUrl(),
				title = campaign.getTitle(),
				reward = campaign.getRewardText(),//리워드 문구
				description = campaign.getDescription();
		int adType = campaign.getPartiType();
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainLayout.setGravity(Gravity.CENTER);
		
		//topLayout
		LinearLayout topLayout = new LinearLayout(context);
		// The header has a fixed height of 180 scaled units. Its width has to match the
		// description, divider and bottom bar widths, or the card edges will not line up.
		topLayout.setLayoutParams(new LayoutParams( wideLayout ? (int)(974d * widthScale) : (int)(600d * widthScale), (int)(180d * heightScale) ));
		topLayout.setOrientation(LinearLayout.HORIZONTAL);
		topLayout.setGravity(Gravity.CENTER_VERTICAL);
		topLayout.setBackgroundDrawable(topLayoutBg);
		
		//iconLayout
		FrameLayout iconLayout = new FrameLayout(context);
		// The icon cell is a `FrameLayout`, so the play overlay can sit on top of the 130-unit
		// icon. The overlay's 53-unit left margin is 25 + (130 - 74) / 2, which centers the
		// 74-unit overlay over the icon.
		LayoutParams iconLayoutLp = new LayoutParams((int)(170d * widthScale), (int)(180d * heightScale));
		iconLayoutLp.rightMargin = (int)(25d * widthScale);
		iconLayout.setLayoutParams(iconLayoutLp);
		
		CampaignIconView icon = new CampaignIconView(context, (int)(20d * widthScale));
		FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams((int)(130d * widthScale) , (int) (130d * widthScale));
		iconLp.leftMargin = (int)(25d * widthScale);
		iconLp.gravity = Gravity.CENTER_VERTICAL;
		icon.setLayoutParams(iconLp);
		iconLayout.addView(icon);
		
		//play
		ImageView playIcon = new ImageView(context);
		FrameLayout.LayoutParams playIconLp = new FrameLayout.LayoutParams((int) (74d * widthScale),(int) (74d * widthScale));
		playIconLp.leftMargin = (int) (53d * widthScale);
		playIconLp.gravity = Gravity.CENTER_VERTICAL;
		playIcon.setLayoutParams(playIconLp);
		iconLayout.addView(playIcon);
		
		topLayout.addView(iconLayout);
		
		//TextLayout
		LinearLayout textLayout = new LinearLayout(context);
		// A width of 0 with weight 1 gives the text column all header width left after the icon
		// cell.
		textLayout.setLayoutParams(new LayoutParams(0,LayoutParams.MATCH_PARENT,1.0f));
		textLayout.setOrientation(LinearLayout.VERTICAL);
		textLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		
		TextView titleText = new TextView(context);
		titleText.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		titleText.setSingleLine();
		
		textLayout.addView(titleText);
		
		TextView adTypeText = new TextView(context);
		// The badge is a fixed 110 by 40 scaled-unit box, so its text size must shrink for longer
		// labels.
		LayoutParams adTypeTextLp = new LayoutParams((int)(110d * widthScale), (int) (40d * heightScale));
		adTypeTextLp.topMargin = (int) (10d * heightScale);
		adTypeText.setLayoutParams(adTypeTextLp);
		adTypeText.setSingleLine();
		adTypeText.setIncludeFontPadding(false);
		adTypeText.setGravity(Gravity.CENTER);
		
		
		// The badge color, background and label all come from `TextStyler`, keyed by the
		// campaign's participation type.
		int adTypeColor = TextStyler.getPartiTypeTextColor(adType);
		
		int adTypeBgColor = TextStyler.getPartiTypeBackgroundColor(adType);
		
		String adTypeTextContent = TextStyler.getPartiTypeText(texts, adType);

		GradientDrawable adTypeColorBg = new GradientDrawable(Orientation.TOP_BOTTOM, new int[]{adTypeBgColor, adTypeBgColor});
		adTypeColorBg.setShape(GradientDrawable.RECTANGLE);  
		adTypeColorBg.setCornerRadius((int) (55d * heightScale));
		adTypeColorBg.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		adTypeColorBg.setStroke(1, 0xFFF1F3F5);
		adTypeText.setBackgroundDrawable(adTypeColorBg);
		TextStyler.applyTextStyle(adTypeText, adTypeTextContent, 23, Typeface.NORMAL, adTypeColor,
                null, Gravity.NO_GRAVITY, 1, TruncateAt.END, false, heightScale);
		// This runs after `applyTextStyle`, so it overrides the size just applied. A label of 10
		// or more characters drops to 18 scaled px; a 9-character label keeps the styled size.
		if(adTypeTextContent != null && adTypeTextContent.length() > 9){
			adTypeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (18d * heightScale));
		}
		textLayout.addView(adTypeText);
		
		topLayout.addView(textLayout);
		
		LinearLayout descriptionLayout = new LinearLayout(context);
        if(wideLayout)
		     descriptionLayout.setLayoutParams(new LayoutParams((int)(974d * widthScale), LayoutParams.WRAP_CONTENT));
        else 
        	descriptionLayout.setLayoutParams(new LayoutParams((int)(600d * widthScale), LayoutParams.WRAP_CONTENT));
		descriptionLayout.setOrientation(LinearLayout.VERTICAL);
		descriptionLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		
		// The image height is always derived from the 600-unit width, even in wide mode. This is
		// harmless, because the image is hidden in wide mode.
		int imageViewWidth = (int) (600d * widthScale);
		int imageViewHeight = scaleImageHeight(imageViewWidth);
		
		
		ImageView billboardImg = new ImageView(context);
		billboardImg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, imageViewHeight));
		// The image loads only in the narrow layout and only when the URL is longer than 4
		// characters. A null or short URL collapses the view with `GONE`, so it takes no space.
		if(!wideLayout && campaign.getImageUrl() != null && campaign.getImageUrl().length() > 4){
			ImageLoader.loadImage(context, campaign.getImageUrl(), billboardImg, 0, 0, null);
		}else{
			billboardImg.setVisibility(View.GONE);
		}
		
		descriptionLayout.addView(billboardImg);
		
		//descriptionTextLayout
		LinearLayout descriptionTextLayout = new LinearLayout(context);
		descriptionTextLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		descriptionTextLayout.setOrientation(LinearLayout.HORIZONTAL);
		descriptionTextLayout.setVerticalScrollBarEnabled(true);
		TextView descriptionText = new TextView(context);
		// The description gets a fixed height of 173 scaled units and shares the row with the
		// reward badge through weight 1. Longer text has to be scrolled rather than growing the
		// dialog.
		LayoutParams descriptionTextLp = new LayoutParams(0, (int) (173 * heightScale), 1);
		descriptionTextLp.gravity= Gravity.TOP;
        descriptionTextLp.leftMargin = (int) (34d * widthScale);
        descriptionText.setLayoutParams(descriptionTextLp);
		// The scrolling movement method is what makes the fixed-height description scrollable by
		// touch.
		descriptionText.setMovementMethod(new ScrollingMovementMethod());
		TextStyler.applyTextStyle(descriptionText, description, 22, Typeface.NORMAL, Color.parseColor("#222c23"),
                null, Gravity.NO_GRAVITY, 0, TruncateAt.END, false, heightScale);
		// The 25-unit top padding matches the reward badge's 25-unit top margin, so the badge
		// lines up with the first line of text.
		descriptionText.setPadding(0, (int)(25 * heightScale), 0, (int)(25 * heightScale));
		descriptionTextLayout.addView(descriptionText);
		
		// The reward badge's text, size and background are applied near the end of `buildContent`,
		// once the reward string has been measured.
		TextView rewardTextView = new TextView(context);
		LayoutParams rewardTextViewLp = new LayoutParams((int) (142d * widthScale) , (int) (64d * heightScale));
		rewardTextViewLp.topMargin = (int) (25 * heightScale);
		rewardTextViewLp.leftMargin = (int) (50d * widthScale);
		rewardTextViewLp.rightMargin = (int) (34d * widthScale);
		rewardTextViewLp.gravity = Gravity.TOP;
		rewardTextView.setLayoutParams(rewardTextViewLp);
		rewardTextView.setGravity(Gravity.CENTER);
		descriptionTextLayout.addView(rewardTextView);
		descriptionLayout.addView(descriptionTextLayout);
		
		// A 1 px divider between the description and the buttons, sized to the same width as the
		// card.
		ImageView line = new ImageView(context);
		LayoutParams lineLp = wideLayout? new LayoutParams((int)(974d * widthScale), 1) : new LayoutParams((int)(600d * widthScale), 1);
		line.setLayoutParams(lineLp);
		line.setBackgroundColor(Color.parseColor("#ced4da"));
		descriptionLayout.addView(line);
		
		//bottomLayout(confirm Layout)
		LinearLayout bottomLayout = new LinearLayout(context);
		LayoutParams bottomLayoutLp = wideLayout ? new LayoutParams((int)(974d * widthScale), LayoutParams.WRAP_CONTENT) : new LayoutParams((int)(600d * widthScale), LayoutParams.WRAP_CONTENT);
		bottomLayout.setGravity(Gravity.CENTER);
		bottomLayout.setLayoutParams(bottomLayoutLp);
		bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
		bottomLayout.setBackgroundDrawable(bottomLayoutBg);
		
		TextView positiveButton = new TextView(context);
		LayoutParams positiveButtonLp = new LayoutParams((int)(252d * widthScale), (int) (58d * heightScale));
		positiveButtonLp.gravity =Gravity.CENTER;
		positiveButtonLp.topMargin = (int) (21d * heightScale);
		positiveButtonLp.bottomMargin = (int) (21d * heightScale);
		positiveButtonLp.rightMargin = (int) (28d * widthScale);
		
		positiveButton.setLayoutParams( positiveButtonLp );
		positiveButton.setGravity(Gravity.CENTER);
		TextStyler.applyTextStyle(positiveButton, texts.positiveButtonText, 23, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("CAMPAIGN_DIALOG_POSITIVE_BTN_TEXT_COLOR")),
                null, Gravity.NO_GRAVITY, 1, TruncateAt.END, true, heightScale);
		positiveButton.setBackgroundDrawable(positiveBtnBg);
		// Only the positive button reaches the caller's listener. Whether the dialog closes after
		// that is left to the listener.
		positiveButton.setOnClickListener(clickListener);
		bottomLayout.addView(positiveButton);
		
		TextView negativeButton = new TextView(context);
		LayoutParams negativeButtonLp = new LayoutParams((int)(252d * widthScale), (int) (58d * heightScale));
		negativeButtonLp.gravity =Gravity.CENTER;
		negativeButtonLp.topMargin = (int) (21d * heightScale);
		negativeButtonLp.bottomMargin = (int) (21d * heightScale);
		negativeButton.setLayoutParams( negativeButtonLp );
		negativeButton.setGravity(Gravity.CENTER);
		TextStyler.applyTextStyle(negativeButton, texts.negativeButtonText, 23, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("CAMPAIGN_DIALOG_NEGATIVE_BTN_TEXT_COLOR")),
                null, Gravity.NO_GRAVITY, 1, TruncateAt.END, true, heightScale);
		negativeButton.setBackgroundDrawable(negativeBtnBg);
		// The negative button needs no caller involvement; it just dismisses.
		negativeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		bottomLayout.addView(negativeButton);
		
		
		// Views are stacked in this order: header, description, button bar. Their rounded-corner
		// drawables assume that order.
		mainLayout.addView(topLayout);
		mainLayout.addView(descriptionLayout);
		mainLayout.addView(bottomLayout);
		
		// Only these three participation-type values show the play overlay; every other type hides
		// it with `GONE`.
		if(adType == 16 || adType == 26 || adType == 27){
			
			playIcon.setVisibility(View.VISIBLE);
			
			AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/ic_play.png", playIcon, false);
		}else{
			playIcon.setVisibility(View.GONE);
		}
		
		TextStyler.applyTextStyle(titleText, title, 30, Typeface.NORMAL, Color.parseColor(
                StyleManager.getInstance().getColorString("CAMPAIGN_DIALOG_TITLE_TEXT_COLOR")),
                null, Gravity.NO_GRAVITY, 1, TruncateAt.END, true, heightScale);
		
		// The reward font shrinks with length so it fits the fixed 142 by 64 scaled-unit badge.
		// Nine or more characters get 20, seven or eight get 24, and anything shorter or null
		// keeps 28.
		int textSize = 28;
		if(reward != null && reward.length() >= 9){
			textSize = 20;
		}else if(reward != null && reward.length() >= 7){
			textSize = 24;
		}
        // A null or empty reward hides the badge, but the styling below still runs on the hidden
        // view.
        if(reward == null || reward.length() < 1){
        	rewardTextView.setVisibility(View.GONE);
        }
		
		TextStyler.applyTextStyle(rewardTextView,reward, textSize, Typeface.NORMAL, Color.parseColor(
                StyleManager.getInstance().getColorString("CAMPAIGN_DIALOG_REWARD_VIEW_TEXT_COLOR")),
                null, Gravity.NO_GRAVITY, 1, TruncateAt.END, true, heightScale);
		rewardTextView.setBackgroundDrawable(rewardViewBg);


        // `ImageLoader` is initialised here before the icon load. The billboard image above is
        // requested without this call.
        ImageLoader.init(context);
        // The icon bitmap is requested at 128 scaled units square, slightly below the 130-unit
        // view.
        int imageWidth = (int) (128d * widthScale);
        int imageHeight = (int) (128d * widthScale);
        ImageLoader.loadImage(context, iconUrl, icon, imageWidth, imageHeight, null);
		
		return mainLayout;
	}
	
	@Override
	public void onAttachedToWindow() {
		// The dialog shows over the lock screen only when this stored preference flag is true; the
		// default is false.
		if(SharedPreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fresh `LayoutParams` is applied, with dim-behind set and the background dimmed to 85
		// percent.
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wl.dimAmount = 0.85f;
		
		getWindow().setAttributes(wl);
		
		
		initDrawables();
		setContentView(buildContent());
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// The entire decor view tree is passed to `RecycleUtils` each time the dialog stops.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
	}
	
}
