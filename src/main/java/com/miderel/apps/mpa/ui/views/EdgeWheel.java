/*
 * Draws a horizontal ridged thumb-wheel and turns finger drags into one-tick spins of a
 * WheelModel. initWheel builds the model, registers this view as its listener and adds one rim
 * layer, with this view as its ButtonDrawer, to a ButtonGroup; drawLayer maps layer 0 to drawRim.
 * onDraw paints that layer and then the ticks. Spins come back through onWheelChanged, which
 * invalidates, and onWheelJump, which picks a small random horizontal offset for the ticks.
 */
package com.miderel.apps.mpa.ui.views;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.miderel.apps.mpa.ui.graphics.ButtonDrawer;
import com.miderel.apps.mpa.ui.graphics.ButtonGroup;
import com.miderel.apps.mpa.ui.graphics.ChildButton;
import com.miderel.apps.mpa.ui.graphics.ColorUtils;
import com.miderel.apps.mpa.ui.graphics.ViewUtils;
import com.miderel.libs.util.MathUtils;

public final class EdgeWheel extends View implements ButtonDrawer, WheelListener {

    /**
     * Base grey of the wheel; the rim gradient, the inner shading and the tick colour are all
     * derived from it by shading and tinting.
     */
    private int color = 0xff909290;
    private ButtonGroup layers;
    private WheelModel wheel;
    /**
     * Relative height of each tick position, a fraction of the tick area height, fixed for the
     * life of the view.
     */
    private float[] tickHeights;
    /**
     * Pixel jitter added to every tick's x; changed only in onWheelJump.
     */
    private float offset = 0;
    /**
     * X of the initial down or of the touch that last spun the wheel; NaN while no finger is
     * tracked.
     */
    private float lastTouchX = Float.NaN;

    private Paint tickPaint;
    private Paint shadowPaint;
    private Paint blurPaint;
    private boolean touching = false;

    public EdgeWheel(Context context) {
        super(context);
        layers = new ButtonGroup();
        tickPaint = new Paint();
        shadowPaint = new Paint();
        blurPaint = new Paint();
        initWheel();
    }

    public EdgeWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        layers = new ButtonGroup();
        tickPaint = new Paint();
        shadowPaint = new Paint();
        blurPaint = new Paint();
        initWheel();
    }

    public EdgeWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layers = new ButtonGroup();
        tickPaint = new Paint();
        shadowPaint = new Paint();
        blurPaint = new Paint();
        initWheel();
    }

    /**
     * Gives a virtual-key haptic pulse, ignoring the global haptic setting, then advances the
     * model, whose listener callbacks redraw the view.
     */
    private void spinWheel(int ticks) {
        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        wheel.spin(ticks);
    }

    /**
     * Paints four passes in order: a blurred translucent halo inset by its own blur radius, a
     * horizontal gradient from a lighter edge colour to the base colour at the centre, a vertical
     * dark overlay that fades toward the middle, and a blurred dark outline.
     */
    private void drawRim(Canvas canvas, int w, int h) {
        blurPaint.reset();
        blurPaint.setAntiAlias(true);
        blurPaint.setColor(0x33666666);
        int blurRadius = MathUtils.max(ViewUtils.toPixels(getContext(), 0.01f), 1);
        blurPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        int rimRadius = ViewUtils.toPixels(getContext(), 0.04f);
        RectF rimRect = new RectF(0, 0, w, h);
        rimRect.inset(blurRadius, blurRadius);
        canvas.drawRoundRect(rimRect, rimRadius, rimRadius, blurPaint);

        int rimEdge = ColorUtils.tint(ColorUtils.shade(color, 0.6f), 1.5f);

        shadowPaint.reset();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setShader(new LinearGradient(0, 0, w, 0,
                new int[]{rimEdge, color, color, rimEdge},
                new float[]{0, 0.5f, 0.5f, 1}, Shader.TileMode.CLAMP));

        RectF bounds = getInnerBounds();
        int cornerRadius = ViewUtils.toPixels(getContext(), 0.04f);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);

        // Fraction of the height taken by each fade band; getFadeHeight caps a band at height /
        // 2.5, so this is at most 0.4 and the gradient stops 0, m, 1 - m, 1 stay in order.
        float shadowMargin = (float) getFadeHeight() / getHeight();

        int shadowLayer = ColorUtils.withAlpha(ColorUtils.shade(color, 0.05f), 204);
        int bottomLayer = ColorUtils.withAlpha(shadowLayer, 16);
        final LinearGradient shader = new LinearGradient(0, 0, 0, h,
                new int[]{shadowLayer, bottomLayer, bottomLayer, shadowLayer},
                new float[]{0, shadowMargin, 1 - shadowMargin, 1}, Shader.TileMode.CLAMP);
        shadowPaint.setShader(shader);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);

        final int stroke = ViewUtils.toPixels(getContext(), 0.01f);
        shadowPaint.reset();
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setShader(null);
        shadowPaint.setColor(0xee000000);
        shadowPaint.setStrokeWidth(stroke);
        final BlurMaskFilter filter = new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL);
        shadowPaint.setMaskFilter(filter);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, shadowPaint);
    }

    private void initWheel() {
        // 180 / 6 evaluates to 30, the number of tick positions the model is built with.
        wheel = new WheelModel(180 / 6);
        wheel.addListener(this);

    /*
        Rim
     */
        layers.add(new ChildButton(0, this));

    /*
        Ticks
     */
        tickHeights = new float[wheel.getSize()];
        // Every fifth tick (indices 0, 5, 10, ...) gets a height between 0.85 and 1.0 and the rest
        // between 0.7 and 0.8, so major ticks stand out; Math.random makes the pattern differ per
        // instance.
        for (int i = 0; i < tickHeights.length; i++) {
            if (i % 5 == 0)
                tickHeights[i] = 1f - (0.15f * (float) Math.random());
            else
                tickHeights[i] = 0.8f - (0.1f * (float) Math.random());
        }

        tickPaint.reset();
        tickPaint.setColor(ColorUtils.shade(color, 0.55f));
        tickPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        tickPaint.setAntiAlias(true);
        final BlurMaskFilter filter = new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL);
        tickPaint.setMaskFilter(filter);
    }

    /**
     * Draws half the wheel's positions starting at the model offset, wrapping modulo the wheel
     * size; each tick is centred in its slot and vertically in the tick area. Example: a 300 px
     * tick area with 15 visible ticks gives a spacing of 20, so tick t is centred at left + offset
     * + 20t + 10.
     */
    private void drawTicks(Canvas canvas, int w, int h) {
        final int visibleTicks = getVisibleTickCount();
        final RectF tickArea = getTickArea();
        final float tickSpacing = getTickSpacing();
        final float tickWidth = Math.max(2, ViewUtils.toPixels(getContext(), 0.005f));
        for (int t = 0; t < visibleTicks; t++) {
            final int tickIndex = (wheel.getOffset() + t) % wheel.getSize();

            float x = tickArea.left + offset + t * tickSpacing + tickSpacing / 2f;
            float tickHeight = tickArea.height() * tickHeights[tickIndex];
            float y = tickArea.top + (tickArea.height() - tickHeight) / 2f;
            canvas.drawRect(x - tickWidth / 2f, y, x + tickWidth / 2f, y + tickHeight, tickPaint);
        }

    }

    private RectF getInnerBounds() {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        int offset = ViewUtils.toPixels(getContext(), 0.015f);
        bounds.inset(offset, offset);
        return bounds;
    }

    /**
     * Never more than height / 2.5, so the two bands cover at most 80 % of the height; a 50 px
     * view caps a band at 20 px.
     */
    private int getFadeHeight() {
        return (int) MathUtils.min(ViewUtils.toScaledPixels(getContext(), 0.05f), getHeight() / 2.5f);
    }

    /**
     * Also the drag distance that triggers one spin in onTouchEvent.
     */
    private float getTickSpacing() {
        return getTickArea().width() / getVisibleTickCount();
    }

    private RectF getTickArea() {
        RectF bounds = getInnerBounds();
        bounds.inset(0, getFadeHeight());
        return bounds;
    }

    /**
     * Integer half of the wheel size, so an odd size rounds down.
     */
    private int getVisibleTickCount() {
        return (wheel.getSize() / 2);
    }

    private int getJitter() {
        return ViewUtils.toPixels(getContext(), 0.005f);
    }

    public WheelModel getWheel() {
        return wheel;
    }

    @Override
    public void drawLayer(int layer, Canvas canvas, int w, int h) {
        switch (layer) {
            case 0:
                drawRim(canvas, w, h);
                break;
        }
    }

    @Override
    public void onWheelChanged(WheelModel wheel) {
        invalidate();
    }

    @Override
    public void onWheelJump(WheelModel wheel, int ticks) {
        // Uniform in [-j/2, j/2) for j = getJitter(); j / 2 is integer division, so j = 3 gives
        // [-1, 2).
        offset = (float) (Math.random() * getJitter() - getJitter() / 2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        layers.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        layers.get(0).draw(canvas, 0, 0);
        drawTicks(canvas, getWidth(), getHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Falls back to 200 x 50 px only when a dimension is unspecified; AT_MOST and EXACTLY both
        // take the offered size.
        setMeasuredDimension((widthMode == MeasureSpec.UNSPECIFIED) ? 200 : widthSize,
                (heightMode == MeasureSpec.UNSPECIFIED) ? 50 : heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layers.setSize(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                touching = true;
                lastTouchX = event.getX(ViewUtils.getActionIndex(event));
                handled = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                if (touching) {
                    touching = false;
                    lastTouchX = Float.NaN;
                    handled = true;
                } else {
                    handled = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    float newX = event.getX(ViewUtils.getActionIndex(event));
                    // At most one tick per move event, and only after the finger travels a full
                    // tick spacing since the last spin; smaller moves accumulate because
                    // lastTouchX is kept. Dragging right spins -1, left +1. Example: spacing 20,
                    // last x 100: a move to 115 does nothing, a later move to 123 spins -1 and
                    // stores 123.
                    if (Math.abs(newX - lastTouchX) >= getTickSpacing()) {
                        spinWheel((newX > lastTouchX) ? -1 : 1);
                        lastTouchX = newX;
                    }
                    handled = true;
                } else {
                    handled = false;
                }
                break;
            default:
                handled = super.onTouchEvent(event);
                break;
        }
        return handled;
    }
}
