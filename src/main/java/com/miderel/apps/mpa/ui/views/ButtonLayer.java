package com.miderel.apps.mpa.ui.views;

/**
 * A view drawn as a stack of cached layers.
 */
public interface ButtonLayer {
}
