package com.torvevo.hebtv.standin;

/** Routes of the video area (filled by that area's work). */
final class VideoRoutes {
    private VideoRoutes() {
    }

    static void register(StandInServer s) {
    }
}
