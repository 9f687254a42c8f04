/*
 * Registers the operator command tree "arrival" whenever commands are registered, so admins can
 * inspect and force the per-player stalking state. Most subcommands take a target player. They
 * then hand off to ArrivalData for persistent stage data, to StalkerDirector for live state,
 * events, hunts and knocks, or to VisitorWorld for trips to and from that world. Each executor
 * reports back to the command source and returns 1 on success or 0 when the request could not be
 * met.
 */
package com.fenverex.command;

import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.fenverex.director.ArrivalData;
import com.fenverex.director.StalkEvent;
import com.fenverex.director.StalkState;
import com.fenverex.director.StalkerDirector;
import com.fenverex.world.VisitorWorld;

import java.util.Arrays;
import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "the_arrival")
public final class ArrivalCommand {
    private ArrivalCommand() {}

    @SubscribeEvent
    public static void register(RegisterCommandsEvent e) {
        // The requirement sits on the root literal, so the permission check at level 2 gates every
        // subcommand below it, including both status forms.
        e.getDispatcher().register(Commands.m_82127_("arrival")
                .requires(s -> s.m_6761_(2))

                .then(Commands.m_82127_("status")
                        .executes(c -> status(c.getSource(), c.getSource().m_81375_()))
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> status(c.getSource(), EntityArgument.m_91474_(c, "player")))))

                .then(Commands.m_82127_("stage")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("stage", IntegerArgumentType.integer(0, 3))
                                        .executes(c -> {
                                            ServerPlayer p = EntityArgument.m_91474_(c, "player");
                                            // The argument's integer range already limits the
                                            // stage to 0 to 3, so setStage's own clamp never
                                            // changes it here.
                                            int s = IntegerArgumentType.getInteger(c, "stage");
                                            CompoundTag d = ArrivalData.get(p);
                                            // Only exposure and, for a stage above 0, the intro
                                            // value change. The stage shown later is derived from
                                            // exposure, and choosing 0 leaves a finished intro as
                                            // it was.
                                            ArrivalData.setStage(d, s);
                                            c.getSource().m_81354_(Component.m_237113_(
                                                    "Stage of " + p.m_36316_().getName() + " set to " + s), true);
                                            return 1;
                                        }))))

                .then(Commands.m_82127_("event")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("event", StringArgumentType.word())
                                        .suggests((c, b) -> SharedSuggestionProvider.m_82981_(
                                                Arrays.stream(StalkEvent.values())
                                                        .map(v -> v.name().toLowerCase(Locale.ROOT)), b))
                                        .executes(c -> {
                                            ServerPlayer p = EntityArgument.m_91474_(c, "player");
                                            // Suggestions are lowercase enum names, so the typed
                                            // word is uppercased to match the constant names, and
                                            // any casing of a valid name works.
                                            String name = StringArgumentType.getString(c, "event").toUpperCase(Locale.ROOT);
                                            StalkEvent ev;
                                            try {
                                                // valueOf throws for a name with no constant. That
                                                // is reported as an error with result 0 instead of
                                                // the exception reaching the dispatcher.
                                                ev = StalkEvent.valueOf(name);
                                            } catch (IllegalArgumentException ex) {
                                                c.getSource().m_81352_(Component.m_237113_("Unknown event " + name));
                                                return 0;
                                            }
                                            StalkState st = StalkerDirector.state(p);
                                            // Current visitors are discarded before forcing, so
                                            // the forced event does not start alongside ones left
                                            // from an earlier event.
                                            st.discardVisitors();
                                            // forceEvent returns false when it finds no suitable
                                            // place, which becomes the error message and result 0.
                                            boolean ok = StalkerDirector.forceEvent(p, ev);
                                            if (ok) {
                                                c.getSource().m_81354_(
                                                        Component.m_237113_("Event " + name + " started"), true);
                                            } else {
                                                c.getSource().m_81352_(
                                                        Component.m_237113_("No suitable place for " + name + " here"));
                                            }
                                            return ok ? 1 : 0;
                                        }))))

                .then(Commands.m_82127_("hunt")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> {
                                    // The bare hunt form passes false and confirms with "Hunt
                                    // announced". The "now" form passes true and, like "stop",
                                    // sends no feedback.
                                    StalkerDirector.forceHunt(EntityArgument.m_91474_(c, "player"), false);
                                    c.getSource().m_81354_(Component.m_237113_("Hunt announced"), true);
                                    return 1;
                                })
                                .then(Commands.m_82127_("now").executes(c -> {
                                    StalkerDirector.forceHunt(EntityArgument.m_91474_(c, "player"), true);
                                    return 1;
                                }))
                                .then(Commands.m_82127_("stop").executes(c -> {
                                    StalkerDirector.stopHunt(EntityArgument.m_91474_(c, "player"));
                                    return 1;
                                }))))

                .then(Commands.m_82127_("knock")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> knock(c.getSource(), EntityArgument.m_91474_(c, "player"), false))
                                .then(Commands.m_82127_("portal").executes(c ->
                                        knock(c.getSource(), EntityArgument.m_91474_(c, "player"), true)))))

                .then(Commands.m_82127_("world")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> {
                                    VisitorWorld.send(EntityArgument.m_91474_(c, "player"));
                                    return 1;
                                })))
                .then(Commands.m_82127_("home")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .executes(c -> {
                                    ServerPlayer p = EntityArgument.m_91474_(c, "player");
                                    // returnHome is only reached for a player the check places in
                                    // the Visitor World; otherwise the error is shown and 0
                                    // returned.
                                    if (!VisitorWorld.isIn(p)) {
                                        c.getSource().m_81352_(Component.m_237113_("Not in the Visitor World"));
                                        return 0;
                                    }
                                    VisitorWorld.returnHome(p);
                                    return 1;
                                })))

                .then(Commands.m_82127_("calm")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                .then(Commands.m_82129_("seconds", IntegerArgumentType.integer(1, 86400))
                                        .executes(c -> {
                                            ServerPlayer p = EntityArgument.m_91474_(c, "player");
                                            StalkState st = StalkerDirector.state(p);
                                            // Calming clears every pending thread at once: any
                                            // hunt is stopped, visitors are discarded, and
                                            // scheduled sounds and the follow-up are dropped.
                                            StalkerDirector.stopHunt(p);
                                            st.discardVisitors();
                                            st.sounds.clear();
                                            st.followUp = null;
                                            // Tension becomes the negative of the seconds
                                            // argument, so 300 sets it to -300. The argument range
                                            // of 1 to 86400 keeps it below zero.
                                            st.tension = -IntegerArgumentType.getInteger(c, "seconds");
                                            c.getSource().m_81354_(Component.m_237113_(
                                                    "It keeps its distance... for now."), true);
                                            return 1;
                                        })))));
    }

    /**
     * Shared by the plain and portal knock forms. The portal flag passes through to forceKnock and
     * picks the confirmation text, and false from forceKnock yields the error and 0.
     */
    private static int knock(CommandSourceStack src, ServerPlayer p, boolean portal) {
        boolean ok = StalkerDirector.forceKnock(p, portal);
        if (ok) {
            src.m_81354_(Component.m_237113_(
                    portal ? "Something is at the door." : "Knock knock."), true);
        } else {
            src.m_81352_(Component.m_237113_("No closed door with the player inside nearby"));
        }
        return ok ? 1 : 0;
    }

    /**
     * Builds one line that mixes persisted values from ArrivalData with live StalkState fields.
     * get creates missing data, so a player never touched before shows the starting values.
     */
    private static int status(CommandSourceStack src, ServerPlayer p) throws CommandSyntaxException {
        CompoundTag d = ArrivalData.get(p);
        StalkState st = StalkerDirector.state(p);
        // Current game time, the reference the stored hunt cooldown is measured against.
        long now = p.f_19853_.m_46467_();
        // Exposure is in ticks, so dividing by MIN gives whole minutes. The hunt cooldown is an
        // absolute game time, and its distance from now divided by 20 gives seconds, clamped to 0
        // once passed. For example, 2400 ticks ahead shows 120s.
        String msg = String.format(Locale.ROOT,
                "%s: stage %d, exposure %d min, intro %d, events %d, last %s, tension %.0f/%.0f, "
                        + "visitors %d, hunt %s, hunts %d, next hunt in %ds, visitor world trips %d",
                p.m_36316_().getName(), ArrivalData.stage(d), d.m_128454_("exposure") / ArrivalData.MIN, d.m_128451_("intro"),
                st.eventsFired, st.lastEvent, st.tension, st.threshold,
                st.visitors.size(), st.hunt, d.m_128451_("hunts"),
                Math.max(0, (d.m_128454_("huntCooldownUntil") - now) / 20), d.m_128451_("vwTrips"));
        src.m_81354_(Component.m_237113_(msg), false);
        return 1;
    }
}
