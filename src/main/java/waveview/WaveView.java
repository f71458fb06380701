/*
 * Draws a round water gauge: clipped to a circle inset by the border, two sine waves fill up to
 * the water level, then the border and centred text go on top. Setters store a value and call
 * invalidate; WaveHelper calls setWaveShiftRatio each frame. One Path is reset and reused for the
 * clip and for each wave.
 */
package waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round gauge: inside a circle with a border, water up to the level ratio (0 empty, 1 full),
 * drawn as two waves, with a text in the middle. WaveHelper moves the waves.
 */
public class WaveView extends View {
    public enum ShapeType {
        CIRCLE
    }

    /**
     * Wave height as a share of the diameter: a 180 px water circle gives waves 9 px above and
     * below the level.
     */
    private static final float AMPLITUDE_RATIO = 0.05f;
    private static final int STEPS = 48;

    private float mWaterLevelRatio = 0f;
    private float mWaveShiftRatio = 0f;
    private String mText = "";
    private int mBorderWidth = 0;
    private int mBehindWaveColor = Color.LTGRAY;
    private int mFrontWaveColor = Color.GRAY;

    private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        mWaterLevelRatio = waterLevelRatio;
        invalidate();
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        // A circle is the only shape there is, and the one always drawn.
    }

    public void setBorder(int width, int color) {
        mBorderWidth = width;
        mBorderPaint.setStrokeWidth(width);
        mBorderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        mBehindWaveColor = behindWaveColor;
        mFrontWaveColor = frontWaveColor;
        invalidate();
    }

    /** Moves both waves sideways; 1 is one whole wave length. */
    void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Insetting by the whole border width keeps the water inside the stroke: with size 200 and
        // border 10, the water has radius 90 and the stroke, centred at 95 and 10 wide, covers 90
        // to 100.
        float radius = size / 2f - mBorderWidth;

        if (mWaterLevelRatio > 0) {
            mPath.reset();
            mPath.addCircle(cx, cy, radius, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(mPath);
            // The level rises from the circle's bottom by its share of the diameter: cy 100,
            // radius 90 and ratio 0.3 give 190 - 54 = 136.
            float waterY = cy + radius - 2 * radius * mWaterLevelRatio;
            // The behind wave runs a quarter wave length ahead, so its crests fall between the
            // front wave's, and it is drawn first so the front wave covers it.
            drawWave(canvas, mBehindWaveColor, cx - radius, cy + radius, 2 * radius, waterY, mWaveShiftRatio + 0.25f);
            drawWave(canvas, mFrontWaveColor, cx - radius, cy + radius, 2 * radius, waterY, mWaveShiftRatio);
            canvas.restore();
        }

        if (mBorderWidth > 0) {
            canvas.drawCircle(cx, cy, size / 2f - mBorderWidth / 2f, mBorderPaint);
        }

        mTextPaint.setTextSize(size / 6f);
        // Ascent is negative and descent positive, so subtracting half their sum lowers the
        // baseline until the glyphs sit centred on cy.
        canvas.drawText(mText, cx, cy - (mTextPaint.descent() + mTextPaint.ascent()) / 2f, mTextPaint);
    }

    private void drawWave(Canvas canvas, int color, float left, float bottom, float width, float waterY, float shift) {
        float amplitude = width * AMPLITUDE_RATIO;
        mPath.reset();
        mPath.moveTo(left, bottom);
        for (int i = 0; i <= STEPS; i++) {
            // i / STEPS runs 0 to 1 across the width, so one whole wave spans the circle; at i 12
            // and shift 0 the angle is pi/2 and the point lies one amplitude below waterY, since y
            // grows downward.
            double angle = 2 * Math.PI * ((float) i / STEPS + shift);
            mPath.lineTo(left + width * i / STEPS, waterY + amplitude * (float) Math.sin(angle));
        }
        mPath.lineTo(left + width, bottom);
        mPath.close();
        mWavePaint.setColor(color);
        canvas.drawPath(mPath, mWavePaint);
    }
}
