/*
 * Binds the time zone screen's spinner, confirm button, spinner layout and current-zone text onto
 * the activity's fields by resource id, and clears them on unbind.
 */
package com.solrivo.ontv.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solrivo.ontv.R;

public class TimeZoneActivity$$ViewBinder<T extends TimeZoneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required and cast to its field's type. The confirm button is bound from
   * button_confirm and the wrapping layout from layout_spinner, so those are the ids the activity
   * compares against in its listeners.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner, "field 'spinner'");
    target.spinner = finder.castView(view, R.id.spinner, "field 'spinner'");
    view = finder.findRequiredView(source, R.id.button_confirm, "field 'button'");
    target.button = finder.castView(view, R.id.button_confirm, "field 'button'");
    view = finder.findRequiredView(source, R.id.layout_spinner, "field 'layout'");
    target.layout = finder.castView(view, R.id.layout_spinner, "field 'layout'");
    view = finder.findRequiredView(source, R.id.text_current_timezone, "field 'textCurrentTimezone'");
    target.textCurrentTimezone = finder.castView(view, R.id.text_current_timezone, "field 'textCurrentTimezone'");
  }

  /**
   * Nulls all four fields so the activity no longer holds its views.
   */
  @Override public void unbind(T target) {
    target.spinner = null;
    target.button = null;
    target.layout = null;
    target.textCurrentTimezone = null;
  }
}
