/** Stand-in for Forge's PlayerSleepInBedEvent: posted when a player tries to sleep; a result refuses it. */
package net.minecraftforge.event.entity.player;

import javax.annotation.Nullable;
import net.minecraft.world.entity.player.Player;

public class PlayerSleepInBedEvent extends PlayerEvent {
    private Player.BedSleepingProblem result;

    public PlayerSleepInBedEvent(Player player) {
        super(player);
    }

    @Nullable
    public Player.BedSleepingProblem getResultStatus() { return result; }

    public void setResult(Player.BedSleepingProblem result) { this.result = result; }
}
