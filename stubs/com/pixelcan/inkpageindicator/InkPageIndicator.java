// Stand-in for InkPageIndicator (com.pixelcan.inkpageindicator), which is not served. Only the member
// the app calls: setViewPager() follows a ViewPager and draws one dot per page, the current one filled.
package com.pixelcan.inkpageindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class InkPageIndicator extends View {
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private ViewPager viewPager;

  public InkPageIndicator(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setViewPager(ViewPager viewPager) {
    this.viewPager = viewPager;
    viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        invalidate();
      }
    });
    if (viewPager.getAdapter() != null) {
      viewPager.getAdapter().registerDataSetObserver(new DataSetObserver() {
        @Override public void onChanged() {
          invalidate();
        }
      });
    }
    invalidate();
  }

  public int getPageCount() {
    return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
  }

  @Override protected void onDraw(Canvas canvas) {
    float radius = getHeight() / 4f;
    for (int i = 0; i < getPageCount(); i++) {
      // Colours are fixed and the radius is a quarter of the height; the library reads dot colours
      // and size from XML attributes, which this stub ignores.
      paint.setColor(i == viewPager.getCurrentItem() ? Color.DKGRAY : Color.LTGRAY);
      canvas.drawCircle(radius * 2 + i * radius * 4, getHeight() / 2f, radius, paint);
    }
  }
}
