/** Stand-in for Forge's PlayerSleepInBedEvent: posted when a player tries to sleep; a result refuses it. */
package net.minecraftforge.event.entity.player;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class PlayerSleepInBedEvent extends PlayerEvent {
    private final BlockPos pos;
    private Player.BedSleepingProblem result;

    public PlayerSleepInBedEvent(Player player, BlockPos pos) {
        super(player);
        this.pos = pos;
    }

    public BlockPos getPos() { return pos; }

    @Nullable
    public Player.BedSleepingProblem getResultStatus() { return result; }

    public void setResult(Player.BedSleepingProblem result) { this.result = result; }
}
