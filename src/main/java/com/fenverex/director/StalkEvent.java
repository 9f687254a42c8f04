/*
 * Catalogues every stalking event as an enum constant that fixes a category, a lowest stage, a
 * weight and a location rule. Where.test checks a location rule against a Context's underground,
 * indoors, building and near-home flags, so a caller can filter the constants by the player's
 * surroundings. All four fields are final and are set once from each constant's arguments.
 */
package com.fenverex.director;

/**
 * The evidence catalogue. Every event is something the entity can do in the world; the
 * Director decides whether, where and when. Listed roughly in order of escalation:
 * presence → far sight → sound → close sight → environment → escalation.
 */
public enum StalkEvent {

    // --- Presence -------------------------------------------------------------
    DISTANT_FOOTSTEPS(Cat.PRESENCE, 0, 10, Where.ANY),
    /**
     * Arguments run category, lowest stage, weight, location rule: TWIG_SNAP may fire from stage 0
     * with weight 8, and only where Where.OUTDOORS passes, that is neither underground nor
     * indoors.
     */
    TWIG_SNAP(Cat.PRESENCE, 0, 8, Where.OUTDOORS),
    DIGGING(Cat.PRESENCE, 0, 10, Where.UNDERGROUND),
    FAR_WHISPER(Cat.PRESENCE, 1, 6, Where.ANY),
    DISTANT_KNOCK(Cat.PRESENCE, 2, 6, Where.NOT_UNDERGROUND),
    SILHOUETTE(Cat.PRESENCE, 1, 8, Where.OUTDOORS),

    // --- Sight, far -------------------------------------------------------------
    FIELD_WATCHER(Cat.SIGHT_FAR, 0, 12, Where.OUTDOORS),
    CLIFF_WATCHER(Cat.SIGHT_FAR, 1, 8, Where.OUTDOORS),
    TREE_TOP(Cat.SIGHT_FAR, 1, 6, Where.OUTDOORS),
    ROOFTOP(Cat.SIGHT_FAR, 1, 8, Where.OUTDOORS),
    WALK_PAST_FAR(Cat.SIGHT_FAR, 0, 8, Where.OUTDOORS),
    CAVE_END(Cat.SIGHT_FAR, 0, 14, Where.UNDERGROUND),
    OUTSIDE_HOUSE(Cat.SIGHT_FAR, 1, 10, Where.INDOORS),

    // --- Sound --------------------------------------------------------------------
    FOOTSTEPS_NEAR(Cat.SOUND, 1, 10, Where.ANY),
    BREATHING(Cat.SOUND, 2, 6, Where.ANY),
    WHISPER(Cat.SOUND, 1, 6, Where.ANY),
    FOOTSTEPS_ABOVE(Cat.SOUND, 1, 8, Where.ENCLOSED),
    DOOR_CREAK(Cat.SOUND, 2, 6, Where.INDOORS),
    WINDOW_TAP(Cat.SOUND, 2, 6, Where.INDOORS),

    // --- Sight, close -------------------------------------------------------------
    TREE_PEEK(Cat.SIGHT_CLOSE, 0, 12, Where.OUTDOORS),
    CORNER_PEEK(Cat.SIGHT_CLOSE, 1, 10, Where.NOT_INDOORS),
    STARE(Cat.SIGHT_CLOSE, 1, 7, Where.NOT_INDOORS),
    PERIPHERAL(Cat.SIGHT_CLOSE, 1, 7, Where.NOT_INDOORS),
    WALK_PAST_NEAR(Cat.SIGHT_CLOSE, 2, 6, Where.OUTDOORS),
    OTHER_TUNNEL(Cat.SIGHT_CLOSE, 1, 10, Where.UNDERGROUND),
    HANGING(Cat.SIGHT_CLOSE, 2, 7, Where.NOT_INDOORS),
    /**
     * BUILDING reads only the building flag, so this event can pass indoors, outdoors or
     * underground alike.
     */
    BUILD_ROOF(Cat.SIGHT_CLOSE, 1, 14, Where.BUILDING),

    // --- Environment ----------------------------------------------------------------
    WINDOW(Cat.ENVIRONMENT, 2, 14, Where.INDOORS),
    /**
     * NEAR_HOME also passes outdoors when the context reports near home, unlike the INDOORS rule
     * of the events around it.
     */
    DOOR_WATCH(Cat.ENVIRONMENT, 2, 8, Where.NEAR_HOME),
    KNOCK(Cat.ENVIRONMENT, 2, 10, Where.INDOORS),
    CIRCLE_HOUSE(Cat.ENVIRONMENT, 2, 9, Where.INDOORS),
    ROOF_FOOTSTEPS(Cat.ENVIRONMENT, 2, 7, Where.INDOORS),
    TORCH_OUT(Cat.ENVIRONMENT, 2, 6, Where.ANY),
    DOOR_OPEN(Cat.ENVIRONMENT, 2, 5, Where.INDOORS),

    // --- Escalation -------------------------------------------------------------------
    BEHIND(Cat.ESCALATE, 2, 10, Where.ANY),
    APPROACH(Cat.ESCALATE, 3, 8, Where.NOT_INDOORS),
    PORTAL_KNOCK(Cat.ESCALATE, 3, 6, Where.INDOORS);

    /**
     * The constants above are grouped by these six categories in declaration order.
     */
    public enum Cat { PRESENCE, SIGHT_FAR, SOUND, SIGHT_CLOSE, ENVIRONMENT, ESCALATE }

    public enum Where {
        ANY,
        OUTDOORS,
        UNDERGROUND,
        INDOORS,
        NOT_UNDERGROUND,
        NOT_INDOORS,
        /** Underground or indoors. */
        ENCLOSED,
        /** The context reports a building nearby. */
        BUILDING,
        /** Indoors or near home. */
        NEAR_HOME;

        /**
         * The switch covers every rule, so adding a rule fails to compile until it gets a case
         * here; for example, a context that is underground and not indoors passes ANY,
         * UNDERGROUND, NOT_INDOORS and ENCLOSED but fails OUTDOORS, INDOORS and NOT_UNDERGROUND.
         */
        public boolean test(Context c) {
            return switch (this) {
                case ANY -> true;
                // A context flagged both underground and indoors is not outdoors, and it passes
                // both UNDERGROUND and INDOORS.
                case OUTDOORS -> !c.underground() && !c.indoors();
                case UNDERGROUND -> c.underground();
                case INDOORS -> c.indoors();
                case NOT_UNDERGROUND -> !c.underground();
                case NOT_INDOORS -> !c.indoors();
                case ENCLOSED -> c.underground() || c.indoors();
                case BUILDING -> c.building();
                case NEAR_HOME -> c.indoors() || c.nearHome();
            };
        }
    }

    public final Cat cat;
    /**
     * Lowest stage at which the event may fire. Only ESCALATE events require stage 3.
     */
    public final int minStage;
    /**
     * Fixed per constant, ranging from 5 (DOOR_OPEN) to 14 (CAVE_END, BUILD_ROOF, WINDOW) in this
     * catalogue.
     */
    public final int weight;
    public final Where where;

    StalkEvent(Cat cat, int minStage, int weight, Where where) {
        this.cat = cat;
        this.minStage = minStage;
        this.weight = weight;
        this.where = where;
    }
}
