package display;

import attrs.HashUtil;

import android.content.Context;

import android.support.v4.media.session.b_2;

import vn.wf.hoithokhoinguyen.R;

public final class DisplayMetricsConfig {
  public static final int defaultSize = (int) Math.round(5.1);
  public final boolean enabled;
  public final int paddingStart;
  public final int paddingEnd;
  public final int iconSize;
  public final float density;

  public DisplayMetricsConfig(Context context) {
    this.enabled = HashUtil.readBoolean(context, R.attr.enabled, false);
    this.paddingStart = b_2.m( R.attr.paddingStart, 0, context);
    this.paddingEnd = b_2.m( R.attr.paddingEnd, 0, context);
    this.iconSize = b_2.m( R.attr.iconSize, 0, context);
    this.density = context.getResources().getDisplayMetrics().density;
  }
}
