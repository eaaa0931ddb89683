/*
 * Declares no methods; MainPresenter only keeps a reference of this type.
 */
package com.solrivo.ontv.iview;

public interface IMainView {

}
