/*
 * Shows a full-screen promotional popup for one offerwall campaign. It stacks a theme-colored top
 * line, a cover image, a campaign row from `OfferItemView`, a tinted touch graphic, a flexible
 * blank area and a close button. Tapping the cover image or campaign row forwards to the caller's
 * listener. Tapping the touch graphic, the blank area, the close button or any uncovered part of
 * the root dismisses. `onCreate` must call `initScales` before `buildContent`, because every size
 * depends on the scales.
 */
package com.igaworks.adpopcorn.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.igaworks.adpopcorn.activity.campaign.list.OfferItemView;
import com.igaworks.adpopcorn.cores.AssetImageLoader;
import com.igaworks.adpopcorn.cores.SharedPreferenceHelper;
import com.igaworks.adpopcorn.cores.common.ImageLoader;
import com.igaworks.adpopcorn.cores.common.ScreenScale;
import com.igaworks.adpopcorn.cores.model.Campaign;
import com.igaworks.adpopcorn.style.StyleManager;
import com.igaworks.util.RecycleUtils;

public class OfferwallDialog extends Dialog{
	private Context context;
	/**
	 * Compact mode only shrinks the gap above the top line, from 111 to 17 scaled units.
	 */
	private boolean compact = false;
	private Campaign campaign;
	private View.OnClickListener clickListener;
	/**
	 * The pixel width the caller passes in; the cover image height is derived from it.
	 */
	private int screenWidth;
	
	
	public OfferwallDialog(Context context, int theme, int screenWidth, Campaign campaign, boolean compact,View.OnClickListener clickListener) {
		super(context, theme);
		this.context=  context;
		this.campaign = campaign;
		this.screenWidth = screenWidth;
		this.compact = compact;
		this.clickListener = clickListener;
	}
	
	/**
	 * Scales a width to a 720:376 aspect height.
	 */
	private int scaleImageHeight(int baseWidth){
		
		return (int) (baseWidth / 720d * 376);
	}
	
	
	private double widthScale;
	private double heightScale;
	
	private void initScales(){
		widthScale = ScreenScale.getWidthScale();
		heightScale = ScreenScale.getHeightScale();
	}
	
	private View buildContent(){
		
		// For example, with `screenWidth` 1080 and `widthScale` 1.5, the width is 1080 - 51 =
		// 1029, giving a height of 1029 / 720 * 376 = 537.
		int imageHeight = scaleImageHeight(screenWidth - (int) (34d * widthScale));
		
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mainLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setPadding((int) (11d * widthScale), 0, (int) (11d * widthScale), 0);
		
		// Taps on the root that no child consumes close the dialog, such as taps in the side
		// padding.
		mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		View topLine = new View(context);
		LayoutParams topLineLp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (6d * heightScale));
		
		if(compact){
			topLineLp.topMargin = (int) (17d * heightScale);
		}else{
			topLineLp.topMargin = (int) (111d * heightScale);
		}
		
		topLine.setLayoutParams(topLineLp);
		topLine.setBackgroundColor(Color.parseColor(StyleManager.getInstance().getColorString("OFFERWALL_THEME_COLOR")));
		mainLayout.addView(topLine);
		
		ImageView coverImageView = new ImageView(context);
		coverImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, imageHeight));
		
		// The bitmap and theme background are applied only when a non-null bitmap arrives;
		// otherwise the view stays empty at its fixed height.
		ImageLoader.loadImage(context, campaign.getImageUrl(), coverImageView, 0, 0, new ImageLoader.ImageLoadListener() {

            @Override
            public void onLoaded(Bitmap bitmap) {
                if(bitmap != null){
                    coverImageView.setImageBitmap(bitmap);
                    coverImageView.setBackgroundColor(Color.parseColor(StyleManager.getInstance().getColorString("OFFERWALL_THEME_COLOR")));
                }

            }
        });
		
			coverImageView.setPadding((int) (6d * widthScale), 0, (int) (6d * widthScale), 0);
		mainLayout.addView(coverImageView);
		// The cover image and campaign row both hand clicks to the caller instead of dismissing.
		coverImageView.setOnClickListener(clickListener);
		
		
		FrameLayout itemLayout = new FrameLayout(context);
		LayoutParams itemLayoutLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemLayout.setLayoutParams(itemLayoutLp);
		itemLayout.setBackgroundColor(Color.parseColor(StyleManager.getInstance().getColorString("OFFERWALL_THEME_COLOR")));
			itemLayout.setPadding((int) (6d * widthScale), 0, (int) (6d * widthScale), 0);
		itemLayout.setOnClickListener(clickListener);
		mainLayout.addView(itemLayout);
		
		// The row comes from `OfferItemView` and is bound to this dialog's campaign.
		OfferItemView itemView = OfferItemView.create(context, 0);
		itemView.bindItem(itemView, context, campaign, true);
		itemLayout.addView(itemView);
		
		ImageView touchImageView = new ImageView(context);
		LayoutParams touchImageViewLp = new LayoutParams((int) (255d * widthScale),(int) (255d * widthScale));
		touchImageViewLp.topMargin = (int) (36d * heightScale);
		touchImageViewLp.gravity = Gravity.CENTER;
		touchImageView.setLayoutParams(touchImageViewLp);
		AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/ic_pick.png", touchImageView, false);
		// The multiply mode tints the bundled graphic with the theme color.
		touchImageView.setColorFilter(StyleManager.getInstance().getColor("OFFERWALL_THEME_COLOR"), PorterDuff.Mode.MULTIPLY);
		mainLayout.addView(touchImageView);
		touchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		View bottomBlankLayout = new View(context);
		// A height of 0 with weight 1 lets this view take all remaining height, which pushes the
		// close button to the bottom of the screen.
		bottomBlankLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		bottomBlankLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		mainLayout.addView(bottomBlankLayout);
		
		
		ImageView closeButton = new ImageView(context);
		LayoutParams closeButtonLp = new LayoutParams((int) (28d * widthScale),(int) (28d * widthScale));
		// In a vertical `LinearLayout`, only the horizontal part of this gravity places the button
		// at the right.
		closeButtonLp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
		closeButtonLp.bottomMargin = (int) (35d * heightScale);
		closeButtonLp.rightMargin = (int) (35d * widthScale);
		closeButton.setLayoutParams(closeButtonLp);
		
		AssetImageLoader.loadAssetImage(context, "igaworks/adpopcorn/res/ic_close.png", closeButton, false);
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mainLayout.addView(closeButton);
		
		
		return mainLayout;
	}
	
	@Override
	public void onAttachedToWindow() {
		if(SharedPreferenceHelper.getInstance().getBoolean(context, "adpopcorn_sdk_flag", "use_flag_show_When_locked_sp", false)){
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A fresh `LayoutParams` is applied, dimming the content behind to 85 percent.
		WindowManager.LayoutParams wl = new WindowManager.LayoutParams();
		wl.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		wl.dimAmount = 0.85f;
		
		getWindow().setAttributes(wl);
		
		// The scales must be set before `buildContent` computes any sizes.
		initScales();
		setContentView(buildContent());
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		
		// The entire decor view tree is passed to `RecycleUtils` each time the dialog stops.
		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
	}
	
}
