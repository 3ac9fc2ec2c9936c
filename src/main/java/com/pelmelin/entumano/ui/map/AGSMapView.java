/*
 * Adds nothing to MapMvpView and serves only as a separate type name.
 */
package com.pelmelin.entumano.ui.map;

public interface AGSMapView extends MapMvpView {


}
