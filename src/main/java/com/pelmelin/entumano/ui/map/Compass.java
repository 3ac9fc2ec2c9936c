/*
 * Empty class that declares no fields or methods.
 */
package com.pelmelin.entumano.ui.map;

public class Compass {
}
