/*
 * Draws an LCD-style panel whose background brightness follows the light level of an
 * LcdScreenModel, with its content painted by a replaceable LcdScreenRenderer (a
 * MatrixLcdScreenRenderer by default). getCharX, getCharY and drawLabel are package-visible
 * helpers that map columns, rows and labels onto a text area inset inside the rounded border, and
 * onSizeChanged sizes the text paints to fit those columns. Model changes call onModelChanged,
 * which redraws. The model and renderer are saved as parcelables in a Bundle beside the View's own
 * state and rebound on restore.
 */
package com.miderel.apps.mpa.ui.views.lcd;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.miderel.apps.mpa.ui.graphics.ColorUtils;
import com.miderel.apps.mpa.ui.graphics.ViewUtils;

public final class LcdScreen extends View implements LcdModelListener {
    @SuppressWarnings("unused")
    private static final String TAG = LcdScreen.class.getSimpleName();

    private LcdScreenModel model;
    private LcdScreenRenderer renderer;
    private LcdScreenLayout layout;
    private float cellWidth;
    private float fontSize;
    private float columnWidth;
    private float valueTextSize;


    /**
     * Base panel colour; each background shade is this darkened by the model light level.
     */
    private int backgroundColor = 0xffadba7d;
    /**
     * Black at alpha 0x70, so the background shows through the text.
     */
    private int textColor = 0x70000000;
    private Paint backgroundPaint;

    private Paint titlePaint;
    private Paint valuePaint;
    private Paint borderPaint;

    public LcdScreen(Context context) {
        super(context);
        this.backgroundPaint = new Paint();
        this.borderPaint = new Paint();
        readAttributes(null);
    }

    public LcdScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.backgroundPaint = new Paint();
        this.borderPaint = new Paint();
        readAttributes(attrs);
    }

    public LcdScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.backgroundPaint = new Paint();
        this.borderPaint = new Paint();
        readAttributes(attrs);
    }

    private int getBlendedColor(float lightLevel) {
        return ColorUtils.shade(backgroundColor, lightLevel);
    }

    /**
     * Counts spaces back from the end, stopping at the first other character: "AB  " gives 2, "
     * " gives 3 and "" gives 0.
     */
    private int countTrailingSpaces(String label) {
        int result = 0;
        if (label.length() > 0) {
            int idx = label.length() - 1;
            while (idx >= 0 && label.charAt(idx) == ' ') {
                idx--;
                result++;
            }
        }
        return result;
    }

    /**
     * Fills the inner bounds with a slightly slanted gradient, from a darker tinted variant at the
     * top to the light-level colour at the bottom, then strokes a blurred near-black border at
     * least 3 px wide over the same rounded rectangle.
     */
    private void drawBackground(Canvas canvas, int w, int h, float lightLevel) {
        int bgColor1 = getBlendedColor(lightLevel);
        int bgColor2 = ColorUtils.tint(ColorUtils.shade(bgColor1, 0.8f), 1.2f);

        RectF rect = getInnerBounds();

        backgroundPaint.reset();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setShader(new LinearGradient(
                rect.left + rect.width() / 2f,
                rect.top,
                rect.left + rect.width() / 2f + rect.width() / 10f,
                rect.bottom,
                bgColor2, bgColor1,
                Shader.TileMode.CLAMP));
        int cornerRadius = ViewUtils.toPixels(getContext(), 0.04f);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);

        int borderStroke = Math.max(3, ViewUtils.toPixels(getContext(), 0.02f));
        borderPaint.reset();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderStroke);
        borderPaint.setAntiAlias(true);
        BlurMaskFilter filter = new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL);
        borderPaint.setMaskFilter(filter);
        borderPaint.setColor(0xf0001000);
        int closeRadius = ViewUtils.toPixels(getContext(), 0.04f);
        canvas.drawRoundRect(rect, closeRadius, closeRadius, borderPaint);
    }

    /**
     * Every constructor ends here: it builds a model from the optional startLightLevel attribute
     * in the "urn:mpa" namespace (0 when absent), loads the fonts, creates both text paints and
     * installs the default renderer without redrawing; onSizeChanged later sets the paint sizes.
     */
    private void readAttributes(AttributeSet attrs) {
        float startLightLevel = 0;
        if (attrs != null) {
            startLightLevel = attrs.getAttributeFloatValue(
                    "urn:mpa",
                    "startLightLevel",
                    0f);
        }
        LcdScreenModel model = new LcdScreenModel();
        model.setLightLevel(startLightLevel);
        setModel(model);

        // The typefaces are static, so the assets are read once and shared by all instances; only
        // labelFont is checked because both are assigned together.
        if (labelFont == null) {
            labelFont = Typeface.createFromAsset(getContext().getAssets(), "psb.ttf");
            valueFont = Typeface.createFromAsset(getContext().getAssets(), "WHITRABT.TTF");
        }
        titlePaint = new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(textColor);
        titlePaint.setTypeface(labelFont);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setColor(textColor);
        valuePaint.setTypeface(valueFont);

        setRenderer(new MatrixLcdScreenRenderer(this), false);
    }

    private void setModel(LcdScreenModel model) {
        this.model = model;
        model.addListener(this);
        this.layout = new LcdScreenLayout(model);
    }

    private RectF getInnerBounds() {
        RectF bounds = new RectF(0, 0, getWidth() - 1, getHeight() - 1);
        float offset = ViewUtils.toPixels(getContext(), 0.02f);
        bounds.inset(offset, offset);
        return bounds;
    }

    /**
     * Rounds up to whole pixels so columns start on pixel boundaries. Example: column width 12.5
     * and text area left 20 put column 3 at ceil(57.5) = 58.
     */
    float getCharX(int column) {
        return (float) Math.ceil(column * columnWidth + getTextArea().left);
    }

    /**
     * Measured with valuePaint; trailing spaces leave no ink in getTextBounds, so one column width
     * per trailing space is added, and left is forced to 0 so the width runs from the origin.
     * Nothing is drawn unless highlight is set, but the returned x plus width still places the
     * next label. Example: ink right edge 18, two trailing spaces, column width 10: returns x +
     * 38.
     */
    float drawLabel(Canvas canvas, String label, float x, float y, boolean underscore, boolean highlight, boolean bold) {
        Rect bounds = new Rect();
        valuePaint.getTextBounds(label, 0, label.length(), bounds);

        int trailingSpaces = countTrailingSpaces(label);
        bounds.right = (int) (bounds.right + trailingSpaces * columnWidth);
        bounds.left = 0;

        if (highlight) {
            // Draws an inverted cell: a box in the text colour padded by at least 1 px, then the
            // label in a background shade at 90 % of the light level, with the text colour
            // restored afterwards.
            if (underscore) {
                RectF r = new RectF(bounds);
                r.offset(Math.round(x), 0);
                r.top = (int) (y + valuePaint.ascent());
                r.bottom = (int) (y + valuePaint.descent());
                r.inset(
                        -Math.max(1, ViewUtils.toPixels(getContext(), 0.015f)),
                        -Math.max(1, ViewUtils.toPixels(getContext(), 0.01f)));
                canvas.drawRect(r, valuePaint);
                valuePaint.setColor(getBlendedColor(model.getLightLevel() * 0.9f));
            }

            // Bold is shown as underlining, switched off again so the shared paint stays plain.
            if (bold) valuePaint.setUnderlineText(true);
            canvas.drawText(label, x, y, valuePaint);
            if (bold) valuePaint.setUnderlineText(false);
            if (underscore) valuePaint.setColor(textColor);
        }

        return x + bounds.width();
    }

    public RectF getTextArea() {
        RectF bounds = getInnerBounds();
        float offset = ViewUtils.toPixels(getContext(), 0.04f);
        bounds.inset(offset, offset);
        return bounds;
    }

    @Override
    public void onModelChanged(LcdScreenModel model) {
        invalidate();
    }

    public void setRenderer(LcdScreenRenderer renderer, boolean redraw) {
        this.renderer = renderer;
        if (redraw) invalidate();
    }


    /**
     * Centres the ascent box in the row; ascent is negative. Example: row height 40 and ascent -20
     * put the baseline 30 px below the row top, leaving 10 px above and below the 20 px box.
     */
    float getCharY(int row) {
        float totalHeight = getTextArea().height();
        float rowHeight = totalHeight / model.getRowCount();
        return getTextArea().top + row * rowHeight + (rowHeight + valuePaint.ascent()) / 2f - valuePaint.ascent();
    }

    public LcdScreenModel getModel() {
        return model;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas, getWidth(), getHeight(), model.getLightLevel());
        if (renderer != null) {
            renderer.draw(canvas);
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension((widthMode == MeasureSpec.UNSPECIFIED) ? 100 : widthSize,
                (heightMode == MeasureSpec.UNSPECIFIED) ? 100 : heightSize);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast relies on onSaveInstanceState returning a Bundle with the "super", "model" and
        // "renderer" keys.
        Bundle stash = (Bundle) state;
        Parcelable superState = stash.getParcelable("super");
        super.onRestoreInstanceState(superState);

        LcdScreenModel model = stash.getParcelable("model");
        setModel(model);

        // Attached to this view before setRenderer requests the redraw; setModel above registers
        // this view with the restored model and rebuilds the layout.
        LcdScreenRenderer renderer = stash.getParcelable("renderer");
        renderer.attach(this);
        setRenderer(renderer, true);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle stash = new Bundle();
        Parcelable superState = super.onSaveInstanceState();
        stash.putParcelable("super", superState);

        stash.putParcelable("model", model);
        stash.putParcelable("renderer", renderer);
        return stash;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);


        // Measures "W" at size 100 to get width per unit of text size, then picks the size that
        // makes it fill one slot: titles use the cell count, floored to whole pixels, and values
        // use the column count, kept fractional. Example: a 400 px text area with 20 columns and a
        // 60 px "W" gives a value size of 20 / 0.6 ≈ 33.3.
        RectF textArea = getTextArea();
        titlePaint.setTextSize(100f);
        float charWidth = titlePaint.measureText("W") / 100;

        cellWidth = (textArea.width() / model.getCellCount());
        fontSize = cellWidth / charWidth;
        fontSize = (float) Math.floor(fontSize);


        titlePaint.setTextSize(fontSize);


        valuePaint.setTextSize(100f);
        charWidth = valuePaint.measureText("W") / 100;
        columnWidth = (textArea.width() / model.getColumnCount());
        valueTextSize = columnWidth / charWidth;
        valuePaint.setTextSize(valueTextSize);
    }

    public static Typeface valueFont;
    private static Typeface labelFont;
}
