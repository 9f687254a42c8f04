/** Stand-in for Minecraft 1.19.2's ChatFormatting: the text formats the mod applies. */
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, ITALIC
}
