/*
 * Holds theme-driven layout settings in immutable fields. The constructor reads an enabled flag
 * and three dimensions from the context's theme attributes, with defaults of false and 0, and
 * copies the screen density.
 */
package display;

import attrs.ThemeAttributes;

import android.content.Context;

import vn.wf.hoithokhoinguyen.R;

public final class DisplayMetricsConfig {
  /**
   * Math.round(5.1) gives 5.
   */
  public static final int defaultSize = (int) Math.round(5.1);
  public final boolean enabled;
  public final int paddingStart;
  public final int paddingEnd;
  public final int iconSize;
  public final float density;

  public DisplayMetricsConfig(Context context) {
    this.enabled = ThemeAttributes.readBoolean(context, R.attr.enabled, false);
    this.paddingStart = ThemeAttributes.readDimension(R.attr.paddingStart, 0, context);
    this.paddingEnd = ThemeAttributes.readDimension(R.attr.paddingEnd, 0, context);
    this.iconSize = ThemeAttributes.readDimension(R.attr.iconSize, 0, context);
    this.density = context.getResources().getDisplayMetrics().density;
  }
}
