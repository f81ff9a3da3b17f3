/*
 * Draws a raised button with a blurred outline glow, a rounded body shaded by a diagonal gradient
 * and four edge gradients, an optional centered icon, and an uppercase caption in a strip above
 * the body. Four ChildButton layers with ids 0 to 3 are created at construction, and drawLayer
 * paints background, pressed body, unpressed body or caption for each id. onDraw always draws
 * layers 0 and 3. While the shared ButtonState's progress is at most 0.01 it then draws the
 * pressed or unpressed layer; otherwise it paints a shadow and a body tinted by progress directly.
 * Touches go to a TouchHandler built around that same ButtonState, and every state change triggers
 * a redraw.
 */
package com.miderel.apps.mpa.ui.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.miderel.apps.mpa.ui.drawing.ButtonStateListener;
import com.miderel.apps.mpa.ui.graphics.ButtonDrawer;
import com.miderel.apps.mpa.ui.graphics.ButtonGroup;
import com.miderel.apps.mpa.ui.graphics.ChildButton;
import com.miderel.apps.mpa.ui.graphics.ColorUtils;
import com.miderel.apps.mpa.ui.graphics.ViewUtils;
import com.miderel.libs.util.Platform;

public class AnalogButton extends View implements ButtonDrawer, ButtonStateListener, ButtonLayer {
	private static final String TAG = AnalogButton.class.getSimpleName();

	/**
	 * Base ARGB color that XML attributes can override; shadeColor derives every body color from
	 * it according to progress.
	 */
	private int baseColor = 0xFFA82407;

	/**
	 * Fraction passed to ViewUtils.scaleX and scaleY to get the corner radii in pixels.
	 */
	private float cornerRadiusIn = 0.03f;
	private int outlineColor = 0x33000900;
	/**
	 * Scaled to pixels, this is how far the shadow reaches past the body, and four times it is the
	 * shadow's blur radius.
	 */
	private float ambience = 0.01f;
	private int captionColor = 0xF9FEFFFE;

	private Drawable icon = null;
	/**
	 * Stays -1 when the messageId attribute is absent.
	 */
	private int messageId = -1;

	private Paint fillPaint = new Paint();
	private Paint captionPaint = new Paint();
	private Paint glowPaint = new Paint();
	private Paint shadowPaint = new Paint();

	private ButtonGroup buttons = new ButtonGroup();

	/**
	 * Registered as a listener through setState and passed to the touch handler in init.
	 */
	private ButtonState state;
	private TouchHandler touchHandler;

	/**
	 * Static, so the first instance to call loadTypeface loads it and every later instance reuses
	 * it.
	 */
	public static Typeface typeface;

	public AnalogButton(Context context) {
		super(context);
		init(null);
	}

	public AnalogButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public AnalogButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	private int withAlpha(float fraction) {
		// The maximum alpha is (int)(0.3f * 255) = 76, scaled by fraction; for example fraction
		// 0.5 gives alpha 38. The RGB part comes from the body color at the same progress.
		return (int)((int)(0.3f * 255) * fraction) << 24 | (shadeColor(fraction) & 0x00FFFFFF);
	}
	
	private void drawCaption(Canvas canvas) {
		int width = getWidth();

		float x = width / 2.0f;
		// The ascent is negative, so this puts the baseline at half of textSize plus the ascent's
		// magnitude, then lifts it a little. That keeps the caption inside the strip about
		// textSize tall that getButtonRect leaves above the body.
		float y = (getTextSize() - captionPaint.ascent()) / 2.0f - ViewUtils.scaleY(getContext(), 0.015f);

		canvas.drawText(state.getCaption().toUpperCase(), x, y, captionPaint);
	}

	private void drawShadow(Canvas canvas, float progress) {
		// At progress 0 or below nothing is drawn.
		if (progress > 0) {
			RectF buttonRect = getButtonRect();
			float cornerRadiusX = getCornerRadiusX();
			float cornerRadiusY = getCornerRadiusY();

			int ambienceX = ViewUtils.scaleX(getContext(), ambience);
			int ambienceY = ViewUtils.scaleY(getContext(), ambience);

			RectF shadowRect = new RectF(buttonRect);
			// A negative inset grows the rectangle by the ambience on every side.
			shadowRect.inset(-ambienceX, -ambienceY);

			// The alpha rises with progress, so the shadow fades in as the button animates.
			int shadowColor = withAlpha(progress);
			shadowPaint.setColor(shadowColor);

			canvas.drawRoundRect(shadowRect, cornerRadiusX, cornerRadiusY, shadowPaint);
		}
	}

	private void drawGlow(Canvas canvas, float cornerRadiusX, float cornerRadiusY, RectF buttonRect) {
		glowPaint.reset();
		glowPaint.setAntiAlias(true);
		glowPaint.setStyle(Paint.Style.FILL);
		glowPaint.setColor(outlineColor);

		// The blur radius is half the glow's spread and is clamped to at least 1, because
		// BlurMaskFilter needs a positive radius.
		int blurRadius = ViewUtils.scaleX(getContext(), 0.015f/2);
		blurRadius = blurRadius >= 1 ? blurRadius : 1;
		BlurMaskFilter maskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
		glowPaint.setMaskFilter(maskFilter);

		RectF bounds = new RectF(buttonRect);
		// The glow rectangle extends 0.015 in scaled units past the body on every side.
		bounds.inset(-ViewUtils.scaleX(getContext(), 0.015f),-ViewUtils.scaleY(getContext(), 0.015f));

		canvas.drawRoundRect(bounds, cornerRadiusX, cornerRadiusY, glowPaint);
	}

	private void drawHighlight(Canvas canvas, float cornerRadiusX, float cornerRadiusY, RectF buttonRect, float progress, Paint paint, int shadeColor) {
		if (progress > 0) {
			// Alpha tops out at 85 when progress is 1; for example progress 0.5 gives 42.
			int alpha = (int)(85 * progress);
			int highlightColor = (getHighlightColor() & 0x00FFFFFF) | (alpha << 24);

			// Half the longer side makes the gradient reach the edges along that axis. The
			// highlight stays solid out to 20% of the radius and then blends into shadeColor.
			float radius = Math.max(buttonRect.width(), buttonRect.height()) / 2;
			RadialGradient radialGradient = new RadialGradient(
					buttonRect.centerX(), buttonRect.centerY(), radius,
					new int[] {highlightColor, highlightColor, shadeColor},
					new float[] {0, 0.2f, 1},
					Shader.TileMode.CLAMP);

			paint.setShader(radialGradient);
			canvas.drawRoundRect(buttonRect, cornerRadiusX, cornerRadiusY, paint);
		}
	}

	private void drawCaptionLayer(Canvas canvas, int width, int height) {
		drawCaption(canvas);
	}

	private void drawLayers(Canvas canvas, int width, int height, float progress) {
		// The background glow and the caption are drawn in every frame, whatever the progress.
		buttons.get(0).draw(canvas, 0, 0);
		buttons.get(3).draw(canvas, 0, 0);

		// Progress at or below 0.01 counts as at rest, so the static pressed or unpressed layer is
		// used; above that the body is repainted with progress-dependent colors.
		if (progress <= 0.01f) {
			if (state.isPressed()) {
				buttons.get(1).draw(canvas, 0, 0);
			} else {
				buttons.get(2).draw(canvas, 0, 0);
			}
		} else {
			drawShadow(canvas, progress);
			drawBody(canvas, state.isPressed(), progress);
		}
	}

	private void drawIcon(Canvas canvas, RectF buttonRect, boolean pressed) {
		if (icon != null) {
			icon.setAlpha(0xE0);

			RectF rect = new RectF(buttonRect);
			// The same horizontal scaled inset is applied on both axes.
			float inset = ViewUtils.scaleX(getContext(), 0.04f);
			rect.inset(inset, inset);

			Rect iconRect = new Rect();
			// The icon is a square sized to the shorter side of the inset rectangle and centered
			// within it.
			float size = Math.min(rect.width(), rect.height());
			int left = (int) (rect.left + (rect.width() - size) / 2);
			int top = (int) (rect.top + (rect.height() - size) / 2);
			int right = (int) (left + size);
			int bottom = (int) (top + size);
			iconRect.set(left, top, right, bottom);

			if (pressed) {
				// When pressed, the icon moves down slightly so it appears pushed in.
				iconRect.offset(0, ViewUtils.scaleY(getContext(), 0.004f));
			}

			icon.setBounds(iconRect);
			icon.setFilterBitmap(true);

			icon.draw(canvas);
		}
	}

	private void drawBody(Canvas canvas, boolean pressed, float progress) {
		RectF buttonRect = getButtonRect();
		float cornerRadiusX = getCornerRadiusX();
		float cornerRadiusY = getCornerRadiusY();

		fillPaint.reset();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);

		// For example, an unpressed body uses 0.65 and 1.1 times the body color for the gradient
		// ends, while a pressed body uses 0.55 and 1.0, which makes it darker overall.
		int bodyColor = shadeColor(progress);
		int darkColor = ColorUtils.scale(bodyColor, pressed ?   0.55f : 0.65f);
		int lightColor = ColorUtils.scale(bodyColor, pressed ? 1.0f : 1.1f);

		//
		// fill the button with a dark-to-light gradient
		//

		LinearGradient fillGradient = new LinearGradient(
				buttonRect.left, buttonRect.bottom,
				buttonRect.right, buttonRect.top,
				new int[]{ darkColor, lightColor },
				new float[]{ 0.0f, 1.0f },
				Shader.TileMode.CLAMP);

		// The gradient runs from bottom-left (dark) to top-right (light), so light appears to come
		// from the upper right.
		fillPaint.setShader(fillGradient);
		canvas.drawRoundRect(buttonRect, cornerRadiusX, cornerRadiusY, fillPaint);

		//
		// draw the edges
		//

		float offsetFactor = pressed ? 0.02f : 0.03f;

		int offsetX = ViewUtils.scaleX(getContext(), offsetFactor);
		int offsetY = ViewUtils.scaleY(getContext(), offsetFactor);

		float stepFactor = pressed ? 1.3f : 1.4f;
		// When pressed, the light edges also use the dark shade, so every edge darkens and the
		// button reads as sunken.
		int darkShadeColor = ColorUtils.scale(darkColor, 1.0f/stepFactor);
		int lightShadeColor = pressed ? darkShadeColor : ColorUtils.scale(lightColor, stepFactor);

		// apply highlight gradient to right edge
		int sharedLightColor = (lightColor & 0x00FFFFFF);
		int sharedDarkColor = (darkColor & 0x00FFFFFF);

		// This runs left to right, so the opaque band sits on the right edge; the left gradient
		// runs the opposite way.
		LinearGradient rightGradient = new LinearGradient(
				buttonRect.left, buttonRect.top,
				buttonRect.right, buttonRect.top,
				new int[]{ sharedLightColor, sharedLightColor, lightShadeColor },
				new float[]{ 0.0f, 1 - (offsetX / buttonRect.width()), 1.0f },
				Shader.TileMode.CLAMP);
		fillPaint.setShader(rightGradient);
		canvas.drawRoundRect(buttonRect, cornerRadiusX, cornerRadiusY, fillPaint);

		// apply highlight gradient to top edge
		LinearGradient topGradient = new LinearGradient(
				buttonRect.left, buttonRect.bottom,
				buttonRect.left, buttonRect.top,
				new int[]{ sharedLightColor, sharedLightColor, lightShadeColor },
				new float[]{ 0.0f, 1 - (offsetY / buttonRect.height()), 1.0f },
				Shader.TileMode.CLAMP);
		fillPaint.setShader(topGradient);
		canvas.drawRoundRect(buttonRect, cornerRadiusX, cornerRadiusY, fillPaint);

		// apply shadow gradient to left edge
		LinearGradient leftGradient = new LinearGradient(
				buttonRect.right, buttonRect.top,
				buttonRect.left, buttonRect.top,
				new int[]{ sharedDarkColor, sharedDarkColor, darkShadeColor },
				new float[]{ 0.0f, 1 - (offsetX / buttonRect.width()), 1.0f },
				Shader.TileMode.CLAMP);
		fillPaint.setShader(leftGradient);
		canvas.drawRoundRect(buttonRect, cornerRadiusX, cornerRadiusY, fillPaint);

		// apply shadow gradient to bottom edge
		LinearGradient bottomGradient = new LinearGradient(
				buttonRect.left, buttonRect.top,
				buttonRect.left, buttonRect.bottom,
				new int[]{
					sharedDarkColor,
					sharedDarkColor,
					darkShadeColor},
				new float[]{
					0.0f,
					1 - (offsetY / buttonRect.height()),
					1.0f },
				Shader.TileMode.CLAMP);
		fillPaint.setShader(bottomGradient);
		canvas.drawRoundRect(buttonRect, cornerRadiusX, cornerRadiusY, fillPaint);

		// draw center glare
		if (progress > 0) {
			// Passing the zero-alpha light color makes the glare fade to transparent at its rim
			// rather than to an opaque color.
			drawHighlight(canvas, cornerRadiusX, cornerRadiusY, buttonRect, progress, fillPaint, sharedLightColor);
		}

		// The icon is drawn last, on top of every gradient.
		drawIcon(canvas, buttonRect, pressed);
	}

	private void init(AttributeSet attrs) {
		// The state must exist before the touch handler is built from it and before readAttributes
		// sets its caption.
		setState(new ButtonState());

		touchHandler = createTouchHandler(state);

		// The typeface and the attributes have to be in place before initPaints, which reads
		// typeface, captionColor and ambience.
		loadTypeface();
		readAttributes(attrs);
		initPaints();
		initButtons();
	}

	private int shadeColor(float progress) {
		// At progress 1 the saturation factor is 2/3 and the brightness factor is 1 + 1/1.1, about
		// 1.91, so a moving button looks lighter and paler.
		int shaded = ColorUtils.saturate(baseColor, 1.0f - progress/3.0f);
		shaded = ColorUtils.scale(shaded, 1.0f + progress/1.1f);
		return shaded;
	}

	private void drawBackground(Canvas canvas, int width, int height) {
		drawGlow(canvas, getCornerRadiusX(), getCornerRadiusY(), getButtonRect());
	}

	private void drawUnpressed(Canvas canvas, int width, int height, float progress) {
		drawBody(canvas, false, progress);
	}

	private void readAttributes(AttributeSet attrs) {
		if (attrs != null) {
			// Each attribute falls back to the current field value, so the defaults set above
			// survive when an attribute is missing.
			baseColor = attrs.getAttributeIntValue("urn:mpa", "baseColor", baseColor);
			cornerRadiusIn = attrs.getAttributeFloatValue("urn:mpa", "cornerRadiusIn", cornerRadiusIn);
			outlineColor = attrs.getAttributeIntValue("urn:mpa", "outlineColor", outlineColor);
			ambience = attrs.getAttributeFloatValue("urn:mpa", "ambience", ambience);
			captionColor = attrs.getAttributeIntValue("urn:mpa", "captionColor", captionColor);

			String caption = attrs.getAttributeValue("urn:mpa", "caption");
			if (caption != null) {
				state.setCaption(caption);
			}

			// A value of -1 means no icon attribute was given, and icon stays null.
			int drawableId = attrs.getAttributeResourceValue("urn:mpa", "icon", -1);
			if (drawableId != -1) {
				icon = getContext().getResources().getDrawable(drawableId);
			}

			messageId = attrs.getAttributeIntValue("urn:mpa", "messageId", -1);
		}
	}

	private void initButtons() {
		// These ids are the partIds that drawLayer switches on.
		buttons.add(new ChildButton(0, this));
		buttons.add(new ChildButton(1, this));
		buttons.add(new ChildButton(2, this));
		buttons.add(new ChildButton(3, this));
	}

	private void drawPressed(Canvas canvas, int width, int height, float progress) {
		drawBody(canvas, true, progress);
	}

	private void loadTypeface() {
		if (typeface == null) {
			// The font file is chosen by Platform.useRobotoFont and loaded from the app's assets.
			String fontName = Platform.useRobotoFont() ? "Roboto-Black.ttf" : "SWANSE_B.TTF";

			typeface = Typeface.createFromAsset(
					getContext().getAssets(),
					fontName);
		}
	}

	private void initPaints() {
		captionPaint.reset();
		captionPaint.setAntiAlias(true);
		captionPaint.setColor(captionColor);
		captionPaint.setTypeface(typeface);
		// The caption paint is set to 75% of the height that getTextSize reserves for the caption
		// strip.
		captionPaint.setTextSize(getTextSize() * 0.75f);
		captionPaint.setTextAlign(Paint.Align.CENTER);
		captionPaint.setTextScaleX(1.0f);
		captionPaint.setSubpixelText(true);

		int ambienceX = ViewUtils.scaleX(getContext(), ambience);
		int ambienceY = ViewUtils.scaleY(getContext(), ambience);

		shadowPaint.reset();
		shadowPaint.setAntiAlias(true);
		shadowPaint.setStyle(Paint.Style.FILL);
		// The shadow blur is four times the larger ambience in pixels, clamped to at least 1 for
		// BlurMaskFilter.
		int blurRadius = Math.max(ambienceX, ambienceY) * 4;
		blurRadius = blurRadius >= 1 ? blurRadius : 1;
		BlurMaskFilter maskFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
		shadowPaint.setMaskFilter(maskFilter);
	}

	private RectF getBounds() {
		int width = getWidth();
		int height = getHeight();

		// width - width is 0, as is the offsetY difference, so the bounds always cover the whole
		// view starting at the origin.
		int offsetX = (width - width)/2;
		int offsetY = (height - height)/2;

		return new RectF(offsetX, offsetY, offsetX + width, offsetY + height);
	}

	private RectF getButtonRect() {
		RectF bounds = getBounds();

		int textSize = getTextSize();
		// The horizontal inset is 0.05 in scaled units on each side, and the vertical insets are
		// computed from the text size.
		int insetBottom = ViewUtils.scaleY(getContext(), 0.05f);
		// The top inset works out to textSize and the bottom to insetBottom; for example textSize 40
		// and insetBottom 20 give an inset of 30 on each side, then a shift down of 10, leaving 40
		// above and 20 below.
		bounds.inset(ViewUtils.scaleX(getContext(), 0.05f), (textSize - insetBottom)/2 + insetBottom);
		bounds.offset(0, (textSize - insetBottom)/2);
		return bounds;
	}
	
	private int getCornerRadiusY() {
		return ViewUtils.scaleY(getContext(), cornerRadiusIn);
	}

	private int getCornerRadiusX() {
		return ViewUtils.scaleX(getContext(), cornerRadiusIn);
	}

	private int getTextSize() {
		float textSizeDensity = 0.07f;
		float density = ViewUtils.getDensity(getContext());
		// On displays with density above 3, the fraction doubles from 0.07 to 0.14.
		if (density > 3.0f) {
			textSizeDensity = 0.14f;
		}
		return ViewUtils.scaleY(getContext(), textSizeDensity);
	}

	private int getHighlightColor() {
		return 0xFFFFF7D1;
	}

	public int getMessageId() {
		return messageId;
	}

	protected TouchHandler createTouchHandler(ButtonState state) {
		// Subclasses can override this to supply a different handler; init calls it once.
		return new DefaultTouchHandler(state, 0.2f);
	}

	// part ids are the ones the child buttons are created with in initButtons()
	@Override
	public void drawLayer(int partId, Canvas canvas, int width, int height) {
		// Layers 1 and 2 are drawn with progress 0, so the static layers always use the resting
		// colors; any other id draws nothing.
		switch (partId) {
			case 0:
				drawBackground(canvas, width, height);
				break;

			case 1:
				drawPressed(canvas, width, height, 0);
				break;

			case 2:
				drawUnpressed(canvas, width, height, 0);
				break;

			case 3:
				drawCaptionLayer(canvas, width, height);
				break;

			default:
				break;
		}
	}

	public void setTouchHandler(TouchHandler touchHandler) {
		this.touchHandler = touchHandler;
	}

	public ButtonState getState() {
		return state;
	}

	public void setState(ButtonState state) {
		// The listener is removed from the old state before the new one is attached, so the view
		// does not receive callbacks from both; the new state must not be null.
		if (this.state != null) {
			this.state.removeListener(this);
		}
		this.state = state;
		state.addListener(this);
	}

	@Override
	public void onStateChanged(ButtonState state) {
		// Any state change schedules a redraw through onDraw.
		invalidate();
	}

	@Override
	public void onLayoutChanged(ButtonState state) {
		// Only the caption layer is resized here, and only after the view has a real size.
		if (getWidth() > 0 && getHeight() > 0 && buttons.get(3) != null) {
			buttons.get(3).resize(getWidth(), getHeight());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clearing the group releases the child layers when the view leaves the window.
		buttons.clear();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawLayers(canvas, getWidth(), getHeight(), state.getProgress());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int logicalWidth = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		int logicalHeight = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width;
		int height;

		// With no constraint from the parent, each side defaults to 0.5 in scaled units. Otherwise
		// the spec size is used as given, including for AT_MOST.
		if (widthMode == MeasureSpec.UNSPECIFIED) {
			width = ViewUtils.scaleX(getContext(), 0.5f);
		} else {
			width = logicalWidth;
		}

		if (heightMode == MeasureSpec.UNSPECIFIED) {
			height = ViewUtils.scaleY(getContext(), 0.5f);
		} else {
			height = logicalHeight;
		}

		setMeasuredDimension(width, height);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		return super.onSaveInstanceState();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the child layers the same size as the view.
		buttons.setSize(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Extracts the pointer index from the action bits, so pointer-down and pointer-up events
		// read the coordinates of the pointer that changed.
		final int index = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		final int eventType = (event.getAction() & MotionEvent.ACTION_MASK);

		final int x = (int)event.getX(index);
		final int y = (int)event.getY(index);

		// A single-pointer touch counts as inside even outside the view, so only extra pointers
		// are tested against the view's area.
		boolean inside = ViewUtils.isTouchInside(this, x, y) || (event.getPointerCount() == 1);

		boolean handled = true;

		switch (eventType) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				if (inside) {
					TouchFeedback.instance().start();
					touchHandler.onPress(event);
				} else {
					// Returning false on an initial down means Android delivers no further events
					// from that gesture to this view.
					handled = false;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
                // Release and feedback stop run for every up or cancel, including pointers that
                // were never accepted as presses.
                touchHandler.onRelease(event);
				TouchFeedback.instance().stop();
				break;

			default:
				// Moves and other actions get the default View handling.
				handled = super.onTouchEvent(event);
		}

		return handled;
	}


}
