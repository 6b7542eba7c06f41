package com.fenvidor.golf.ui.view.api;

/**
 * Component shown below the content while pulling up to load more.
 */
public interface RefreshFooter extends RefreshComponent {
}
