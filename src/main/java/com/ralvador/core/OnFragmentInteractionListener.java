/*
 * Single-method callback interface, onHeadClick, taking nothing and returning nothing.
 */
package com.ralvador.core;

public interface OnFragmentInteractionListener{
    void onHeadClick();
}
