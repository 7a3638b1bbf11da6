/*
 * A bottom tab item that inflates an icon-and-label layout into itself and styles it from the
 * bottomBar XML attributes. It swaps between the normal and the selected icon and text color on
 * request. Touch, drawing and clicks pass through a MaterialBackgroundDetector created with this
 * view as both target and callback. The detector paints the background effect, and the base View
 * click runs only through the callback methods.
 */
package com.caldatra.kirakira.view;

import com.nineoldandroids.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldatra.kirakira.R;
import com.kifile.materialwidget.MaterialBackgroundDetector;

public class MainBottomView extends LinearLayout implements MaterialBackgroundDetector.Callback {
	/**
	 * The icon and color attributes default to 0 when missing, textSize defaults to 12, and
	 * textOffsetY defaults to 0.
	 */
	private int selectedIconRes;
	private int iconRes;
	private int selectedTextColor;
	private int textColor;
	private String text;
	private int textSize;
	private int textOffsetY;
	
	private View containerView;
	private ImageView iconView;
	private TextView titleView;
	private RelativeLayout tabLayout;

    private MaterialBackgroundDetector backgroundDetector;
	
	public MainBottomView(Context context) {
		// Passes defStyle 0 through the two-argument constructor.
		this(context, null);
	}

	public MainBottomView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.bottomBar);
		selectedIconRes = a.getResourceId(R.styleable.bottomBar_bottomSelectedIcon, 0);
		iconRes = a.getResourceId(R.styleable.bottomBar_bottomIcon, 0);
		selectedTextColor = a.getColor(R.styleable.bottomBar_bottomSelectedTextColor, 0);
		textColor = a.getColor(R.styleable.bottomBar_bottomTextColor, 0);
		text = a.getString(R.styleable.bottomBar_bottomText);
		textSize = a.getInteger(R.styleable.bottomBar_bottomTextSize, 12);
		textOffsetY = a.getInteger(R.styleable.bottomBar_bottomTextOffsetY, 0);
		a.recycle();
		
		// initViews must run after the attributes are read, since it applies them to the inflated
		// children.
		initViews(context);
		initBackground(attrs, defStyle);
	}

	public MainBottomView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	

	private void initViews(Context context){
		// Inflated with no root, so no layout params are built from the layout's root attributes;
		// addView below supplies default ones.
		containerView = LayoutInflater.from(context).inflate(R.layout.bottom_view, null);
		iconView = (ImageView) containerView.findViewById(R.id.img_bottom_tabbar);
		titleView = (TextView) containerView.findViewById(R.id.txt_bottom_tabbar);
		// Shifts the label vertically by textOffsetY pixels without changing layout.
		titleView.setTranslationY(textOffsetY);
		tabLayout = (RelativeLayout) containerView.findViewById(R.id.rela_bottom_tabbar);
		iconView.setImageResource(iconRes);
		titleView.setText(text);
		titleView.setTextColor(textColor);
		titleView.setTextSize(textSize);
		this.addView(containerView);
	}
	

	private void initBackground(AttributeSet attrs, int defStyle) {
		TypedArray a = getContext().obtainStyledAttributes(attrs, com.kifile.materialwidget.R.styleable.MaterialTextView, defStyle, 0);
		// The detector color comes from an app color resource; the attributes fetched above are
		// recycled without being read.
		int backgroundColor =  getResources().getColor(R.color.bottomBackgroud);
		a.recycle();

        backgroundDetector = new MaterialBackgroundDetector(getContext(), this, this, backgroundColor);
	}
	
	/**
	 * resetState and selectState only swap the icon and the label color; nothing here records
	 * which tab is selected.
	 */
	public void resetState(){
		iconView.setImageResource(iconRes);
		titleView.setTextColor(textColor);
	}
	
	public void selectState(){
		iconView.setImageResource(selectedIconRes);
		titleView.setTextColor(selectedTextColor);
	}
	
	public void setAnimator(ObjectAnimator animator){
		// Retargets the given animator to the icon before starting it.
		animator.setTarget(iconView);
		animator.start();
	}
	
	public ImageView getImgBottom(){
		return iconView;
	}

	public void setBottomImage(int res){
		iconView.setImageResource(res);
	}
	
	public void setBottomText(String title){
		titleView.setText(title);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		backgroundDetector.onSizeChanged(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The base handling runs first, and its result goes to the detector, whose answer is
		// returned.
		boolean superResult = super.onTouchEvent(event);
		return backgroundDetector.onTouchEvent(event, superResult);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Skipped in the layout editor preview.
		if (!isInEditMode()) {
			backgroundDetector.draw(canvas);
		}
	}

	@Override
	public boolean performClick() {
		// Clicks go to the detector. super.performClick runs only from performClickAfterAnimation
		// when the detector calls back.
		return backgroundDetector.performClick();
	}

	@Override
	public boolean performLongClick() {
		return backgroundDetector.performLongClick();
	}

	@Override
	public void performClickAfterAnimation() {
		super.performClick();
	}

	@Override
	public void performLongClickAfterAnimation() {
		super.performLongClick();
	}
}
