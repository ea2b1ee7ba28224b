package com.torvevo.hebtv.standin;

/** Routes of the huodong area (filled by that area's work). */
final class HuodongRoutes {
    private HuodongRoutes() {
    }

    static void register(StandInServer s) {
    }
}
