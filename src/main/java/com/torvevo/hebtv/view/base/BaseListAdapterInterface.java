package com.torvevo.hebtv.view.base;

/** Marks the list adapters whose contents make a play list (VideoPlaylistHandler, PreFragment). */
public interface BaseListAdapterInterface {
}
