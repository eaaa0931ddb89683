/*
 * Wires MainActivity's fields to the views of its layout. bind looks up each id in source through
 * the Finder and stores the view in the matching target field. For the eight tool buttons it also
 * attaches a click listener that forwards to target.onClick. The background layout, version text
 * and notice text get fields only. unbind clears the eleven fields again but leaves the listeners
 * on the views.
 */
package com.solrivo.ontv;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MainActivity$$ViewBinder<T extends com.solrivo.ontv.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the description string names the field and
    // method that needed the view, so the error points at them.
    view = finder.findRequiredView(source, R.id.btn_film_zone, "field 'mBtnFilmZone' and method 'onClick'");
    // The same view object then gets the listener below, so the field and the click handler refer
    // to one widget.
    target.mBtnFilmZone = finder.castView(view, R.id.btn_film_zone, "field 'mBtnFilmZone'");
    // DebouncingOnClickListener passes a click on to doClick only while clicks are enabled, then
    // disables them until a reset posted to the view runs, so rapid repeat presses collapse into
    // one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every button routes to the same onClick, which tells the buttons apart by view id.
        target.onClick(p0);
      }
    });
    // Each button repeats the same three steps: look up the view by id, store it in its field, and
    // attach a forwarding listener.
    view = finder.findRequiredView(source, R.id.btn_my_app, "field 'mBtnMyApp' and method 'onClick'");
    target.mBtnMyApp = finder.castView(view, R.id.btn_my_app, "field 'mBtnMyApp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_app_market, "field 'mBtnAppMarket' and method 'onClick'");
    target.mBtnAppMarket = finder.castView(view, R.id.btn_app_market, "field 'mBtnAppMarket'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_system_update, "field 'mBtnSystemUpdate' and method 'onClick'");
    target.mBtnSystemUpdate = finder.castView(view, R.id.btn_system_update, "field 'mBtnSystemUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_file_manager, "field 'mBtnFileManager' and method 'onClick'");
    target.mBtnFileManager = finder.castView(view, R.id.btn_file_manager, "field 'mBtnFileManager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_clean_up, "field 'mBtnCleanUp' and method 'onClick'");
    target.mBtnCleanUp = finder.castView(view, R.id.btn_clean_up, "field 'mBtnCleanUp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting, "field 'mBtnSetting' and method 'onClick'");
    target.mBtnSetting = finder.castView(view, R.id.btn_setting, "field 'mBtnSetting'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_wallpaper, "field 'mBtnWallpaper' and method 'onClick'");
    target.mBtnWallpaper = finder.castView(view, R.id.btn_wallpaper, "field 'mBtnWallpaper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views have no listeners: only the lookup and cast are done, and the description
    // names the field alone.
    view = finder.findRequiredView(source, R.id.linear_home_bg, "field 'mlinearHomeBg'");
    target.mlinearHomeBg = finder.castView(view, R.id.linear_home_bg, "field 'mlinearHomeBg'");
    view = finder.findRequiredView(source, R.id.txt_version, "field 'mVersion'");
    target.mVersion = finder.castView(view, R.id.txt_version, "field 'mVersion'");
    view = finder.findRequiredView(source, R.id.textView_notice, "field 'mNotice'");
    target.mNotice = finder.castView(view, R.id.textView_notice, "field 'mNotice'");
  }

  @Override
  public void unbind(T target) {
    // Only the references are cleared, so the activity stops holding the views; listeners set in
    // bind stay attached and still point at target.
    target.mBtnFilmZone = null;
    target.mBtnMyApp = null;
    target.mBtnAppMarket = null;
    target.mBtnSystemUpdate = null;
    target.mBtnFileManager = null;
    target.mBtnCleanUp = null;
    target.mBtnSetting = null;
    target.mBtnWallpaper = null;
    target.mlinearHomeBg = null;
    target.mVersion = null;
    target.mNotice = null;
  }
}
