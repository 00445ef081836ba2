// Stand-in for the game client's LocalCollisionMap: a plain holder over the global map.
package net.unethicalite.api.movement.pathfinder;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class LocalCollisionMap implements CollisionMap {
    private final GlobalCollisionMap global;
    private final boolean blocking;
}
