/*
 * Binds the four views of an app list item onto an AppHolder's public fields and clears them
 * again. Each field is found by its resource id as a required view, then cast to the field's
 * declared type.
 */
package com.solrivo.ontv.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrivo.ontv.R;

public class AppHolder$$ViewBinder<T extends AppHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The string given with each lookup names the target field, so a missing view can be reported
   * against that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_app_icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.img_app_icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.tv_app_name, "field 'name'");
    target.name = finder.castView(view, R.id.tv_app_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.img_selection, "field 'selection'");
    target.selection = finder.castView(view, R.id.img_selection, "field 'selection'");
    view = finder.findRequiredView(source, R.id.img_list_item, "field 'mImgListItem'");
    target.mImgListItem = finder.castView(view, R.id.img_list_item, "field 'mImgListItem'");
  }

  /**
   * Nulls every field bound above, so the holder stops referencing the item's views.
   */
  @Override public void unbind(T target) {
    target.icon = null;
    target.name = null;
    target.selection = null;
    target.mImgListItem = null;
  }
}
