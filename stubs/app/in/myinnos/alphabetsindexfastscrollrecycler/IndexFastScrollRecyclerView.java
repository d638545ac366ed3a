// Stand-in for the alphabets index fast-scroll RecyclerView: draws a bar of the adapter's section
// letters at the right edge and jumps to a section when the bar is touched.
package in.myinnos.alphabetsindexfastscrollrecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SectionIndexer;

public class IndexFastScrollRecyclerView extends RecyclerView {

    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBar = new RectF();
    private final float mDensity;
    private float mCornerRadius;
    private Object[] mSections = new Object[0];
    private boolean mDragging;

    public IndexFastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexFastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mDensity = getResources().getDisplayMetrics().density;
        mCornerRadius = 5 * mDensity;
        mBarPaint.setColor(Color.BLACK);
        mBarPaint.setAlpha(153);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setWillNotDraw(false);
    }

    public void setIndexBarTextColor(String color) {
        mTextPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public void setIndexBarColor(String color) {
        int alpha = mBarPaint.getAlpha();
        mBarPaint.setColor(Color.parseColor(color));
        mBarPaint.setAlpha(alpha);
        invalidate();
    }

    public void setIndexBarCornerRadius(int dp) {
        mCornerRadius = dp * mDensity;
        invalidate();
    }

    public void setIndexBarTransparentValue(float alpha) {
        mBarPaint.setAlpha(Math.round(Math.max(0f, Math.min(1f, alpha)) * 255));
        invalidate();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        loadSections();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawRoundRect(bar(), mCornerRadius, mCornerRadius, mBarPaint);
        float cell = mBar.height() / Math.max(1, mSections.length);
        mTextPaint.setTextSize(Math.min(12 * mDensity, cell * 0.9f));
        for (int i = 0; i < mSections.length; i++) {
            float baseline = mBar.top + cell * i + cell / 2 + mTextPaint.getTextSize() / 3;
            canvas.drawText(String.valueOf(mSections[i]), mBar.centerX(), baseline, mTextPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return (e.getActionMasked() == MotionEvent.ACTION_DOWN && inBar(e))
                || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && inBar(e)) {
            // No preview of the touched letter is drawn here, unlike the library, which shows one
            // while the bar is dragged.
            mDragging = true;
        } else if (!mDragging) {
            return super.onTouchEvent(e);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mDragging = false;
        } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            scrollToSection(e.getY());
        }
        return true;
    }

    private RectF bar() {
        float margin = 5 * mDensity;
        mBar.set(getWidth() - margin - 20 * mDensity, margin, getWidth() - margin,
                getHeight() - margin);
        return mBar;
    }

    private boolean inBar(MotionEvent e) {
        return e.getX() >= bar().left && e.getY() >= mBar.top && e.getY() <= mBar.bottom;
    }

    private void loadSections() {
        Adapter<?> adapter = getAdapter();
        Object[] sections = adapter instanceof SectionIndexer
                ? ((SectionIndexer) adapter).getSections() : null;
        mSections = sections != null ? sections : new Object[0];
    }

    private void scrollToSection(float y) {
        loadSections();
        if (mSections.length == 0) {
            return;
        }
        int i = (int) ((y - bar().top) / (mBar.height() / mSections.length));
        i = Math.max(0, Math.min(mSections.length - 1, i));
        int position = ((SectionIndexer) getAdapter()).getPositionForSection(i);
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
