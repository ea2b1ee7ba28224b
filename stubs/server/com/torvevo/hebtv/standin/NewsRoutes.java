package com.torvevo.hebtv.standin;

/** Routes of the news area (filled by that area's work). */
final class NewsRoutes {
    private NewsRoutes() {
    }

    static void register(StandInServer s) {
    }
}
