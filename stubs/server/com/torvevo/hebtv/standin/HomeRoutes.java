package com.torvevo.hebtv.standin;

/** Routes of the home area (filled by that area's work). */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(StandInServer s) {
    }
}
