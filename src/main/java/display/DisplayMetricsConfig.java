package display;

import attrs.HashUtil;

import android.content.Context;

import android.support.v4.media.session.b_2;

public final class DisplayMetricsConfig {
  public static final int defaultSize = (int) Math.round(5.1);
  public final boolean enabled;
  public final int paddingStart;
  public final int paddingEnd;
  public final int iconSize;
  public final float density;

  public DisplayMetricsConfig(Context context) {
    this.enabled = HashUtil.readBoolean(context, 2130969013, false);
    this.paddingStart = b_2.m( 2130969012, 0, context);
    this.paddingEnd = b_2.m( 2130969011, 0, context);
    this.iconSize = b_2.m( 2130968869, 0, context);
    this.density = context.getResources().getDisplayMetrics().density;
  }
}
