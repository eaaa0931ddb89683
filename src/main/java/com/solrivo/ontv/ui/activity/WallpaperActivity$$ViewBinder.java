/*
 * Binds the wallpaper screen's grid and background layout onto the activity's fields by resource
 * id as required views, and nulls them on unbind.
 */
package com.solrivo.ontv.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.solrivo.ontv.R;

public class WallpaperActivity$$ViewBinder<T extends WallpaperActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The grid is looked up under recyclerView_wallpager and the background under
   * linear_wallpaper_bg. Each lookup names its field so a missing view can be reported.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView_wallpager, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView_wallpager, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.linear_wallpaper_bg, "field 'mLinearBg'");
    target.mLinearBg = finder.castView(view, R.id.linear_wallpaper_bg, "field 'mLinearBg'");
  }

  /**
   * Clears both fields so the activity drops its view references.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mLinearBg = null;
  }
}
