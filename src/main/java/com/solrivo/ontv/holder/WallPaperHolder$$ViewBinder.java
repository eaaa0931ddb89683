/*
 * Binds a wallpaper grid item's image and its pitch-on marker onto a WallPaperHolder, each as a
 * required view cast to the field's type, and nulls both on unbind.
 */
package com.solrivo.ontv.holder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.solrivo.ontv.R;

public class WallPaperHolder$$ViewBinder<T extends WallPaperHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup names its target field so a missing id can be reported against it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_wallpaper_item, "field 'mImgItem'");
    target.mImgItem = finder.castView(view, R.id.img_wallpaper_item, "field 'mImgItem'");
    view = finder.findRequiredView(source, R.id.img_pitch_on, "field 'mImgPitchOn'");
    target.mImgPitchOn = finder.castView(view, R.id.img_pitch_on, "field 'mImgPitchOn'");
  }

  /**
   * Clears both bound fields so the holder drops its view references.
   */
  @Override public void unbind(T target) {
    target.mImgItem = null;
    target.mImgPitchOn = null;
  }
}
