package com.fenvidor.golf.ui.view.api;

/**
 * Component shown above the content while pulling down to refresh.
 */
public interface RefreshHeader extends RefreshComponent {
}
