/*
 * Pairs a channel name with a Fragment instance and an optional id, as a mutable holder that
 * checks none of them.
 */
package com.fenvidor.golf.bean;

import androidx.fragment.app.Fragment;

public class ChannelBean {
    private String channelName;
    /**
     * Holds the Fragment instance itself, so the fragment stays reachable for as long as this bean
     * does.
     */
    private Fragment fragment;
    private String id;

    public ChannelBean() {
    }

    /**
     * Leaves id null; use the three-argument form when an id is needed.
     */
    public ChannelBean(String channelName, Fragment fragment) {
        this.channelName = channelName;
        this.fragment = fragment;
    }

    public ChannelBean(String channelName, Fragment fragment, String id) {
        this.channelName = channelName;
        this.fragment = fragment;
        this.id = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getId() {
        return id;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setId(String id) {
        this.id = id;
    }
}
