package com.torvevo.hebtv.standin;

/** Routes of the user area (filled by that area's work). */
final class UserRoutes {
    private UserRoutes() {
    }

    static void register(StandInServer s) {
    }
}
