package com.fenverex.director;

import com.fenverex.TestHost;

/** Builds test terrain on the flat overworld (grass top at y 63) through the console's fill and setblock. */
final class Terrain {
    private Terrain() {}

    /** A plank house, walls x/z -4..4 around (x, z), roof at y 67, closed oak door in the south wall,
     *  glass in the east and west walls, wall torches beside them inside. The inside floor is y 64. */
    static void house(TestHost h, int x, int z) {
        h.run(fill(x - 4, 64, z - 4, x + 4, 67, z + 4, "oak_planks"), fill(x - 3, 64, z - 3, x + 3, 66, z + 3, "air"),
                set(x, 64, z + 4, "oak_door[facing=south]"),
                set(x - 4, 65, z, "glass"), set(x + 4, 65, z, "glass"),
                set(x - 3, 66, z, "wall_torch"), set(x + 3, 66, z, "wall_torch"));
    }

    /** Oak trunks (4 logs) every 4 blocks in a square ring 12..30 around (x, z), a leaf canopy over them. */
    static void forest(TestHost h, int x, int z) {
        h.run(fill(x - 30, 68, z - 30, x + 30, 69, z + 30, "oak_leaves"), fill(x - 11, 68, z - 11, x + 11, 69, z + 11, "air"));
        for (int dx = -28; dx <= 28; dx += 4)
            for (int dz = -28; dz <= 28; dz += 4)
                if (Math.max(Math.abs(dx), Math.abs(dz)) >= 12) h.run(fill(x + dx, 64, z + dz, x + dx, 67, z + dz, "oak_log"));
    }

    /** A stepped bowl of planks around (x, z): flat floor out to 9, then one block higher per ring up to 30. */
    static void bowl(TestHost h, int x, int z) {
        for (int k = 0; k <= 20; k++)
            h.run(fill(x - 30, 64 + k, z - 30, x + 30, 64 + k, z + 30, "oak_planks"),
                    fill(x - 10 - k, 64 + k, z - 10 - k, x + 10 + k, 64 + k, z + 10 + k, "air"));
    }

    /** A dug hall under (x, z): air x/z -20..20, y 40..45, stone all round. */
    static void hall(TestHost h, int x, int z) {
        h.run(fill(x - 20, 40, z - 20, x + 20, 45, z + 20, "air"));
    }

    /** A cobblestone wall two blocks high on the square ring 12 around (x, z). */
    static void lowWall(TestHost h, int x, int z) {
        h.run(fill(x - 12, 64, z - 12, x + 12, 65, z + 12, "cobblestone"), fill(x - 11, 64, z - 11, x + 11, 65, z + 11, "air"));
    }

    static String fill(int x1, int y1, int z1, int x2, int y2, int z2, String block) {
        return "fill " + x1 + " " + y1 + " " + z1 + " " + x2 + " " + y2 + " " + z2 + " " + block;
    }

    static String set(int x, int y, int z, String block) {
        return "setblock " + x + " " + y + " " + z + " " + block;
    }
}
