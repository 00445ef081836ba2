// Stand-in for the game client's Walker: a straight tile-by-tile path to the nearest tile of the target area.
package net.unethicalite.api.movement.pathfinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Walker {
    private Walker() {
    }

    public static List<WorldPoint> calculateTilePath(List<WorldPoint> starts, WorldArea target, CollisionMap collisionMap) {
        WorldPoint tile = starts.get(0);
        int goalX = Math.max(target.getX(), Math.min(tile.getX(), target.getX() + target.getWidth() - 1));
        int goalY = Math.max(target.getY(), Math.min(tile.getY(), target.getY() + target.getHeight() - 1));
        List<WorldPoint> path = new ArrayList<>();
        while (tile.getX() != goalX || tile.getY() != goalY) {
            tile = new WorldPoint(tile.getX() + Integer.signum(goalX - tile.getX()), tile.getY() + Integer.signum(goalY - tile.getY()), tile.getPlane());
            path.add(tile);
        }
        return path;
    }

    public static boolean walkAlong(List<WorldPoint> path, Map<?, ?> transports) {
        Static.getClient().record("walker: walk along " + path.size() + " tiles to " + (path.isEmpty() ? "here" : path.get(path.size() - 1)));
        return true;
    }
}
