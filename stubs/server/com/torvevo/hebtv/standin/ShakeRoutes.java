package com.torvevo.hebtv.standin;

/** Routes of the shake area (filled by that area's work). */
final class ShakeRoutes {
    private ShakeRoutes() {
    }

    static void register(StandInServer s) {
    }
}
