/*
 * Builds pop-up windows entirely in code, with no XML layouts: a titled message box with one or
 * two buttons and an optional checkbox, a dimmed spinner, and a single-choice list with radio
 * marks. Each dialog sets its window dim in the constructor. In onCreate it reads the screen scale
 * factors from ScreenScale, creates its drawables and assembles its view tree, multiplying every
 * size by those factors so a layout drawn in fixed units stretches to the device. On attach, each
 * dialog adds the show-when-locked window flag when a stored preference asks for it. getThemeStyle
 * returns a translucent theme id, choosing the fullscreen variant when the host activity is
 * fullscreen.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.view.RadioView;
import com.igaworks.adpopcorn.activity.view.ToggleView;
import com.igaworks.adpopcorn.cores.SharedPreferenceHelper;
import com.igaworks.adpopcorn.cores.common.AdpopcornInfo;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.common.TextStyler;
import com.igaworks.adpopcorn.style.StyleManager;

import java.util.ArrayList;
import java.util.List;

public class PopupDialogs {

	/**
	 * Message dialog made of a title strip, a scrolling message, an optional checkbox row whose
	 * label comes from the loaded info object, and a row of one or two rounded buttons. The
	 * constructor chosen fixes buttonMode, and every view is built in onCreate.
	 */
	public static class MessageDialog extends Dialog
	{
		private Context context;

		private View.OnClickListener leftClickListener;
		private View.OnClickListener rightClickListener;

		private String titleText;
		private String messageText;
		/**
		 * -1 leaves the message view's gravity as TextStyler set it; only the single-button
		 * constructor assigns this field, so two-button dialogs keep -1.
		 */
		private int gravity = -1;

		private String leftButtonText;
		private String rightButtonText;

		/**
		 * Mode 1 shows only the left button at 400 units wide; mode 2 shows left and right at 255
		 * units each plus a 10-unit gap, 520 of the 600-unit frame.
		 */
		private int buttonMode; // 1. Single mode, 2. Double mode

		/**
		 * Matters only for the left button: true gives it the positive style. The two-button
		 * constructors force false, so there the left button is negative and the right one is
		 * always positive.
		 */
		private boolean isPositive;

		private boolean isCompact;

		private boolean hasCheckbox;
		/**
		 * Created in buildLayout only when hasCheckbox is true and null otherwise; it is handed to
		 * rightClickListener as the clicked view so the listener can read its selected state.
		 */
		private ToggleView toggleView;

		private GradientDrawable titleBackground;
		private GradientDrawable bodyBackground;

		private GradientDrawable positiveButtonBackground;
		private GradientDrawable negativeButtonBackground;

		private AdpopcornInfo adpopcornInfo;

		/**
		 * Copied from ScreenScale in initDrawables; both are 0 until then, so any size computed
		 * before onCreate would collapse to 0.
		 */
		private double heightScale;
		private double widthScale;


		/**
		 * Single-button variant: only the left text and listener are set, isPositive picks the
		 * button style, and gravity, when not -1, aligns the message.
		 */
		public MessageDialog(Context context, int theme, String title, String message, int gravity, float dimAmount, String btnText, View.OnClickListener clickListener, boolean isCompact, boolean isPositive)
		{
			super(context, theme);

			// A fresh LayoutParams replaces the window's attributes; FLAG_DIM_BEHIND darkens
			// whatever is behind by dimAmount, from 0 for none to 1 for black.
			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = dimAmount;
			getWindow().setAttributes(lpWindow);

			this.context = context;
			this.leftClickListener = clickListener;

			this.titleText = title;
			this.messageText = message;
			this.gravity = gravity;
			this.leftButtonText = btnText;

			this.buttonMode = 1;

			this.isPositive = isPositive;

			this.isCompact = isCompact;

			this.hasCheckbox = false;
		}

		/**
		 * Two-button variant: left is the negative action and right the positive one; gravity
		 * stays at its -1 default and there is no checkbox.
		 */
		public MessageDialog(Context context, int theme, String title, String message, float dimAmount, String btnLeftText, View.OnClickListener clickLeftListener,
							 String btnRightText, View.OnClickListener clickRightListener, boolean isCompact)
		{
			super(context, theme);

			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = dimAmount;
			getWindow().setAttributes(lpWindow);

			this.context = context;
			this.leftClickListener = clickLeftListener;
			this.rightClickListener = clickRightListener;

			this.titleText = title;
			this.messageText = message;
			this.leftButtonText = btnLeftText;
			this.rightButtonText = btnRightText;

			this.buttonMode = 2;

			this.isPositive = false;

			this.isCompact = isCompact;

			this.hasCheckbox = false;
		}

		/**
		 * Same as the two-button variant but may add the checkbox row; with hasCheckbox the right
		 * listener receives the ToggleView instead of the button.
		 */
		public MessageDialog(Context context, int theme, String title, String message, float dimAmount, String btnLeftText, View.OnClickListener clickLeftListener,
							 String btnRightText, View.OnClickListener clickRightListener, boolean isCompact, boolean hasCheckbox)
		{
			super(context, theme);

			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = dimAmount;
			getWindow().setAttributes(lpWindow);

			this.context = context;
			this.leftClickListener = clickLeftListener;
			this.rightClickListener = clickRightListener;

			this.titleText = title;
			this.messageText = message;
			this.leftButtonText = btnLeftText;
			this.rightButtonText = btnRightText;

			this.buttonMode = 2;

			this.isPositive = false;

			this.isCompact = isCompact;

			this.hasCheckbox = hasCheckbox;
		}

		/**
		 * Must run before buildLayout: it loads the info object whose checkboxLabel the checkbox
		 * row reads, and sets the scale factors every size uses.
		 */
		private void initDrawables()
		{
			adpopcornInfo = AdpopcornInfo.getInstance(context);
			adpopcornInfo.load();

			widthScale = ScreenScale.getWidthScale();
			heightScale = ScreenScale.getHeightScale();

			// Example: widthScale 1.5 gives 7.5, and the int cast drops the fraction to a 7 px
			// radius.
			int cornerRadius = (int)(5 * widthScale);

			//타이틀 배경
			titleBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0xfff1f3f5, 0xfff1f3f5 });
			titleBackground.setShape(GradientDrawable.RECTANGLE);
			// Radii come in x,y pairs for top-left, top-right, bottom-right and bottom-left, so
			// only the top corners round here; the body drawable below rounds only the bottom, and
			// stacked they read as one card.
			titleBackground.setCornerRadii(new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0});
			titleBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);



			//하단 배경
			bodyBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
			bodyBackground.setShape(GradientDrawable.RECTANGLE);
			bodyBackground.setCornerRadii(new float[]{0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius});
			bodyBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);


			//Positive 버튼 배경
			positiveButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { StyleManager.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR") , StyleManager.getInstance().getColor("COMMON_DIALOG_POSITIVE_BTN_BG_COLOR") });
			positiveButtonBackground.setShape(GradientDrawable.RECTANGLE);
			// The radius is half the 70-unit button height, giving pill-shaped ends; at
			// heightScale 2 the button is 140 px tall with a 70 px radius.
			positiveButtonBackground.setCornerRadius((int)(heightScale * 35));
			positiveButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			//Negative 버튼 배경
			negativeButtonBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { StyleManager.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR") , StyleManager.getInstance().getColor("COMMON_DIALOG_NEGATIVE_BTN_BG_COLOR") });
			negativeButtonBackground.setShape(GradientDrawable.RECTANGLE);
			negativeButtonBackground.setCornerRadius((int)(heightScale * 35));
			negativeButtonBackground.setGradientType(GradientDrawable.LINEAR_GRADIENT);

			// The negative button gets a 1 px outline over its fill; Color.parseColor throws
			// IllegalArgumentException if the style string is not a valid color.
			negativeButtonBackground.setStroke(1, Color.parseColor(StyleManager.getInstance().getColorString("COMMON_DIALOG_NEGATIVE_BTN_LINE_COLOR")));
		}

		/**
		 * Assembles the tree top to bottom: title, scrolling message, optional checkbox row,
		 * button row, each 600 scaled units wide to match the frame.
		 */
		private View buildLayout()
		{


			LinearLayout mainFrame = new LinearLayout(context);
			mainFrame.setOrientation(LinearLayout.VERTICAL);
			mainFrame.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
			mainFrame.setGravity(Gravity.CENTER);

			//타이틀
			TextView titleView = new TextView(context);
			titleView.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
			titleView.setGravity(Gravity.CENTER);
			titleView.setBackgroundDrawable(titleBackground);

			if(hasCheckbox){
				TextStyler.applyTextStyle(titleView, titleText, 35, Typeface.NORMAL, Color.parseColor("#343a40"), null, Gravity.NO_GRAVITY, 0, TextUtils.TruncateAt.END, true, heightScale);
			} else {
				TextStyler.applyTextStyle(titleView, titleText, 35, Typeface.NORMAL, Color.parseColor("#343a40"), null, Gravity.NO_GRAVITY, 0, TextUtils.TruncateAt.END, true, heightScale);
			}
			titleView.setLineSpacing((int)(10 * heightScale), 1.0f);
			titleView.setPadding((int)(90 * widthScale), (int)(35 * heightScale), (int)(90 * widthScale), (int)(25 * heightScale));
			mainFrame.addView(titleView);

			//내용
			final ScrollView scrollView = new ScrollView(context);
			scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
			scrollView.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));

			final TextView messageView = new TextView(context);
			messageView.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
			messageView.setBackgroundColor(Color.parseColor("#ffffff"));

			// With the checkbox the message uses the sans-serif typeface and, below, tighter
			// vertical padding (22 and 22 instead of 42 and 30 units).
			if(hasCheckbox){
				TextStyler.applyTextStyle(messageView, messageText, 27, Typeface.NORMAL, Color.parseColor("#343a40"), Typeface.SANS_SERIF, Gravity.NO_GRAVITY, 0, null, false, heightScale);
			} else {
				TextStyler.applyTextStyle(messageView, messageText, 27, Typeface.NORMAL, Color.parseColor("#343a40"), null, Gravity.NO_GRAVITY, 0, null, false, heightScale);
			}

			// Runs after TextStyler, so an explicit gravity overrides what the styler applied.
			if(gravity != -1)
				messageView.setGravity(gravity);

			messageView.setLineSpacing((int)(12 * heightScale), 1.0f);
			if(hasCheckbox){
				messageView.setPadding((int)(55 * widthScale), (int)(22 * heightScale), (int)(55 * widthScale), (int)(22 * heightScale));
			} else {
				messageView.setPadding((int)(55 * widthScale), (int)(42 * heightScale), (int)(55 * widthScale), (int)(30 * heightScale));
			}

			scrollView.addView(messageView);

			// Deferred with post so it runs after layout, when messageView has a measured height.
			// The ScrollView starts as WRAP_CONTENT and is pinned only once the text reaches the
			// cap: at heightScale 1 a compact dialog caps at 320 px, so a 500 px message becomes a
			// 320 px scrolling area while a 200 px one keeps its natural size.
			scrollView.post(new Runnable() {
				public void run() {
					int maxHeight;
					if(isCompact)
						maxHeight = (int)(320 * heightScale);
					else
						maxHeight = (int)(460 * heightScale);

					if(messageView != null){
						int height = messageView.getHeight();

						if(height >= maxHeight){
							scrollView.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * widthScale), maxHeight));
						}
					}
				}
			});

			mainFrame.addView(scrollView);
			
			//체크박스
			if(hasCheckbox){
				// Checkbox row, 80 units tall, with the toggle and its label centered side by
				// side.
				LinearLayout checkboxFrame = new LinearLayout(context);
				checkboxFrame.setLayoutParams(new LinearLayout.LayoutParams((int) (600 * widthScale), (int) (80 * heightScale)));
				checkboxFrame.setGravity(Gravity.CENTER);
				checkboxFrame.setOrientation(LinearLayout.HORIZONTAL);
				checkboxFrame.setBackgroundColor(Color.parseColor("#ffffff"));
	
				toggleView = new ToggleView(context);
				toggleView.setSelected(false);
				
				LinearLayout.LayoutParams paramsCheckbox = new LinearLayout.LayoutParams((int) (50 * widthScale), (int)(50 * heightScale));
				paramsCheckbox.rightMargin = (int)(15 * widthScale);
				paramsCheckbox.gravity = Gravity.CENTER;
				toggleView.setLayoutParams(paramsCheckbox);
                toggleView.setSelected(false);
                // Each click flips the toggle's selection; the state is read only by whoever
                // receives toggleView from the right button's wrapped listener.
                toggleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(toggleView != null) {
                            toggleView.setSelected(!toggleView.isSelected());
                        }
                    }
                });
	
				checkboxFrame.addView(toggleView);
	
				TextView checkboxText = new TextView(context);
				checkboxText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int)(50 * heightScale)));
				checkboxText.setIncludeFontPadding(false);
				checkboxText.setBackgroundColor(Color.parseColor("#ffffff"));
				checkboxText.setGravity(Gravity.CENTER_VERTICAL);
				// adpopcornInfo is set in initDrawables, so calling buildLayout before it would
				// fail here with a null reference.
				TextStyler.applyTextStyle(checkboxText, adpopcornInfo.checkboxLabel, 27, Typeface.NORMAL, Color.parseColor("#343a40"), null, Gravity.NO_GRAVITY, 0, null, false, heightScale);
	
				checkboxFrame.addView(checkboxText);
	
				mainFrame.addView(checkboxFrame);
			}

			//버튼 레이아웃
			LinearLayout buttonFrame = new LinearLayout(context);
			buttonFrame.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * widthScale), (int)(100 * heightScale)));
			buttonFrame.setOrientation(LinearLayout.HORIZONTAL);
			buttonFrame.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			// The button row carries the bottom-rounded body drawable, closing the card shape the
			// title background starts.
			buttonFrame.setBackgroundDrawable(bodyBackground);

			//왼쪽 버튼
			TextView leftButton = new TextView(context);
			leftButton.setGravity(Gravity.CENTER);

			if(buttonMode == 1)
				leftButton.setLayoutParams(new LinearLayout.LayoutParams((int)(400 * widthScale), (int)(70 * heightScale)));
			else
			{
				LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams((int)(255 * widthScale), (int)(70 * heightScale));
				leftButtonParams.rightMargin = (int)(10 * widthScale);
				leftButton.setLayoutParams(leftButtonParams);
			}

			if(isPositive)
			{
				leftButton.setBackgroundDrawable(positiveButtonBackground);
				TextStyler.applyTextStyle(leftButton, leftButtonText, 28, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, true, heightScale);
			}
			else
			{
				leftButton.setBackgroundDrawable(negativeButtonBackground);
				TextStyler.applyTextStyle(leftButton, leftButtonText, 28, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("COMMON_DIALOG_NEGATIVE_BTN_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, true, heightScale);
			}

			leftButton.setOnClickListener(leftClickListener);

			//오른쪽 버튼 추가
			TextView rightButton = new TextView(context);
			rightButton.setGravity(Gravity.CENTER);
			rightButton.setLayoutParams(new LinearLayout.LayoutParams((int)(255 * widthScale), (int)(70 * heightScale)));

			TextStyler.applyTextStyle(rightButton, rightButtonText, 28, Typeface.NORMAL, Color.parseColor(StyleManager.getInstance().getColorString("COMMON_DIALOG_POSITIVE_BTN_TEXT_COLOR")), null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, true, heightScale);

			rightButton.setBackgroundDrawable(positiveButtonBackground);

			// With the checkbox the click is wrapped so the listener gets toggleView as its View
			// argument and can call isSelected(); otherwise the listener receives the button
			// itself.
			if(hasCheckbox){
				rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(rightClickListener != null)
                            rightClickListener.onClick(toggleView);
                    }
                });
			} else {
				rightButton.setOnClickListener(rightClickListener);
			}
		
			// A buttonMode other than 1 or 2 would add no buttons and leave an empty 100-unit bar.
			if(buttonMode == 1)
				buttonFrame.addView(leftButton);
			else if(buttonMode == 2)
			{
				buttonFrame.addView(leftButton);
				buttonFrame.addView(rightButton);
			}

			mainFrame.addView(buttonFrame);
			
			return mainFrame;
		}

		/**
		 * Reads the boolean use_flag_show_When_locked_sp from the adpopcorn_sdk_flag preferences,
		 * default false; when true the window may appear over the lock screen. Adding it on attach
		 * comes after the constructor's setAttributes, which replaced all window flags.
		 */
		@Override
		public void onAttachedToWindow() {
			if (SharedPreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag",
					"use_flag_show_When_locked_sp", false)) {
				getWindow()
						.addFlags(
								WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}

		}

		/**
		 * Order matters: initDrawables fills the scales, drawables and info object that
		 * buildLayout reads.
		 */
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initDrawables();
			setContentView(buildLayout());
		}
	}


	/**
	 * Spinner-only dialog at a fixed 0.4 dim; its frame has no background drawable, so only the
	 * indicator stands over the dimmed screen.
	 */
	public static class ProgressDialog extends Dialog
	{
		private Context context;
		/**
		 * 0 means no custom color, and buildLayout then tints the spinner white.
		 */
		private int indicatorColor = 0;

		private double heightScale;
		private double widthScale;

		/**
		 * Only context and theme vary; the dim amount is fixed.
		 */
		public ProgressDialog(Context context, int theme)
		{
			super(context, theme);

			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			lpWindow.dimAmount = 0.4f;
			getWindow().setAttributes(lpWindow);

			this.context = context;

			this.indicatorColor = 0;
		}

		/**
		 * Reads the scale factors itself because this dialog has no initDrawables step.
		 */
		private View buildLayout()
		{
			widthScale = ScreenScale.getWidthScale();
			heightScale = ScreenScale.getHeightScale();

			LinearLayout progressBarFrame = new LinearLayout(context);

			progressBarFrame.setLayoutParams(new LinearLayout.LayoutParams((int)(658 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
			progressBarFrame.setPadding(0, (int)(heightScale*20), 0, (int)(heightScale*20));
			progressBarFrame.setOrientation(LinearLayout.HORIZONTAL);
			progressBarFrame.setGravity(Gravity.CENTER);

			ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
			// Both sides use widthScale so the spinner stays square: widthScale 1.5 gives 150 by
			// 150 px.
			progressBar.setLayoutParams(new LinearLayout.LayoutParams((int)(widthScale*100), (int)(widthScale*100)));

			// MULTIPLY multiplies the drawable's colors by the filter color, so white keeps the
			// original shading while another color tints it.
			if(indicatorColor!=0)
				progressBar.getIndeterminateDrawable().setColorFilter(indicatorColor, PorterDuff.Mode.MULTIPLY);
			else
				progressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);

			progressBarFrame.addView(progressBar);

			return progressBarFrame;
		}

		@Override
		public void onAttachedToWindow() {
			if (SharedPreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag",
					"use_flag_show_When_locked_sp", false)) {
				getWindow()
						.addFlags(
								WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}

		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);


			setContentView(buildLayout());

		}
	}


	/**
	 * Single-choice list dialog: each row shows a string and a radio mark, the chosen row is kept
	 * in selectedIndex, and each tap is forwarded to the caller's listener after the selection is
	 * recorded.
	 */
	public static class ListDialog extends Dialog
	{
		private Context context;
		/**
		 * Held by reference and shared with the adapter, which casts each entry to String; any
		 * other element type throws ClassCastException when its row is drawn.
		 */
		private ArrayList items;
		private ItemAdapter adapter;
		private AdapterView.OnItemClickListener itemClickListener;

		/**
		 * -1 means nothing chosen yet, which the adapter shows by checking row 0; each tap
		 * overwrites it with the tapped position.
		 */
		private int selectedIndex;

		private GradientDrawable background;

		private double heightScale;
		private double widthScale;

		private boolean fixedHeight;

		/**
		 * Stores items as given without copying, so later changes to the list show on the next
		 * redraw; selIndex may be -1.
		 */
		public ListDialog(Context context, int theme, ArrayList items, int selIndex, boolean fixedHeight, AdapterView.OnItemClickListener onItemClickListener)
		{
			super(context, theme);

			WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
			lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
			// Dims more heavily than the spinner's 0.4; message dialogs take their dim from the
			// caller.
			lpWindow.dimAmount = 0.85f;
			getWindow().setAttributes(lpWindow);

			this.context = context;
			this.items = items;
			this.itemClickListener = onItemClickListener;
			this.fixedHeight = fixedHeight;
			this.selectedIndex = selIndex;
		}

		private void initDrawables()
		{
			widthScale = ScreenScale.getWidthScale();
			heightScale = ScreenScale.getHeightScale();

			//배경
			background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { Color.WHITE, Color.WHITE });
			background.setShape(GradientDrawable.RECTANGLE);
			background.setCornerRadius((int)(5 * heightScale));
			background.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		}

		private View buildLayout()
		{
			LinearLayout listFrame = new LinearLayout(context);

			listFrame.setOrientation(LinearLayout.VERTICAL);
			listFrame.setLayoutParams(new AbsListView.LayoutParams((int)(600 * widthScale), AbsListView.LayoutParams.WRAP_CONTENT));
			listFrame.setGravity(Gravity.CENTER);

			final ListView listView = new ListView(context);
			listView.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * widthScale), LinearLayout.LayoutParams.WRAP_CONTENT));
			adapter = new ItemAdapter(context, items);

			listView.setAdapter(adapter);
			listView.setDivider(new ColorDrawable(0xffced4da));
			listView.setDividerHeight(1);
			listView.setPadding((int)(40 * widthScale), (int)(11 * heightScale), (int)(40 * widthScale), (int)(11 * heightScale));
			listView.setBackgroundDrawable(background);
			listView.setVerticalScrollBarEnabled(false);
			// A transparent selector hides the press highlight, leaving the radio mark as the only
			// sign of selection.
			listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

			// With fixedHeight the list always takes the 430-unit height; otherwise the same
			// deferred clamp as in MessageDialog fixes it only once its measured height reaches it.
			listView.post(new Runnable() {
				public void run() {
					int maxHeight = (int)(430 * heightScale);

					if(fixedHeight)
					{
						if(listView != null){
							listView.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * widthScale), maxHeight));
						}
					}
					else
					{
						if(listView != null && listView.getHeight() >= maxHeight){
							listView.setLayoutParams(new LinearLayout.LayoutParams((int)(600 * widthScale), maxHeight));
						}
					}
				}
			});

			// Records the tapped position and calls notifyDataSetInvalidated so the list rebuilds
			// its rows and getView moves the check mark, then forwards the tap unchanged to the
			// caller's listener.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if(adapter != null) {
                        selectedIndex = i;
                        adapter.notifyDataSetInvalidated();
                    }

                    if(itemClickListener != null)
                        itemClickListener.onItemClick(adapterView, view, i, l);
                }
            });

			// Scrolls the chosen row into view; index 0 is already at the top and -1 means none
			// chosen, so both are skipped.
			if(selectedIndex > 0)
				listView.setSelection(selectedIndex);

			listFrame.addView(listView);

			return listFrame;
		}

		@Override
		public void onAttachedToWindow() {
			if (SharedPreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag",
					"use_flag_show_When_locked_sp", false)) {
				getWindow()
						.addFlags(
								WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			}

		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initDrawables();

			setContentView(buildLayout());
		}

		/**
		 * Inner, non-static class so getView can read the dialog's selectedIndex and scale
		 * factors. It only renders rows: getItem returns null and getItemId returns 0 for every
		 * position.
		 */
		public class ItemAdapter extends BaseAdapter
		{
			private Context context;
			private List items;

			public ItemAdapter(Context context, List items)
			{
				this.context = context;
				this.items = items;
			}

			@Override
			public int getCount() {
				// A null list yields an empty list rather than an exception.
				return items == null? 0 : items.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Reuses convertView when given one: new rows get ids 0 and 1 on the text and radio
			 * views so findViewById can find them on reuse. Text and check state are reapplied on
			 * every call because a recycled row still shows another position's values.
			 */
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout itemView = null;
				TextView contentView = null;
				RadioView radioView = null;

				if (convertView == null) {
					itemView = new LinearLayout(context);
					itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)(67 * heightScale)));
					itemView.setGravity(Gravity.CENTER_VERTICAL);

					contentView = new TextView(context);
					// Width 0 with weight 1 lets the text take all the width the radio view
					// leaves, less a 55-unit gap.
					LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
					contentParams.rightMargin = (int)(55 * widthScale);
					contentView.setLayoutParams(contentParams);
					contentView.setGravity(Gravity.CENTER_VERTICAL);

					contentView.setId(0);

					radioView = new RadioView(context);
					radioView.setLayoutParams(new LinearLayout.LayoutParams((int)(30 * widthScale), (int)(30 * heightScale)));
					radioView.setPadding((int)(5 * widthScale), (int)(5 * heightScale), (int)(5 * widthScale), (int)(5 * heightScale));

					radioView.setId(1);

					itemView.addView(contentView);
					itemView.addView(radioView);
				} else {
					itemView = (LinearLayout) convertView;
					contentView = itemView.findViewById(0);
					radioView = itemView.findViewById(1);
				}


				TextStyler.applyTextStyle(contentView, (String)items.get(position), 25, Typeface.NORMAL, Color.parseColor("#495057"), null, Gravity.NO_GRAVITY, 1, TextUtils.TruncateAt.END, false, heightScale);

				// Example: with selectedIndex -1 and three rows, row 0 shows checked and rows 1
				// and 2 unchecked; after a tap on row 2 only row 2 is checked.
				if(selectedIndex == -1)
				{
					if(position == 0)
						radioView.setChecked(true);
					else
						radioView.setChecked(false);
				}
				else
				{
					if(selectedIndex == position)
						radioView.setChecked(true);
					else
						radioView.setChecked(false);
				}

				return itemView;
			}
		}

	}

	/**
	 * Returns a translucent no-title theme id, using the fullscreen variant when the context is an
	 * Activity whose window has FLAG_FULLSCREEN, so the dialog keeps the host's fullscreen state.
	 */
	public static int getThemeStyle(Context context)
	{
		int themeId = android.R.style.Theme_Translucent_NoTitleBar;
		
		// Any exception, such as ClassCastException for a context that is not an Activity, is
		// swallowed and the non-fullscreen theme is kept.
		try {
		    int flags = ((Activity)context).getWindow().getAttributes().flags;
		    
		    if ((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
		        themeId = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
		    }
		} catch (Exception e) {
			
		}
		
		return themeId;
	}
}
