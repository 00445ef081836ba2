// Stand-in for the game client's GlobalCollisionMap: a plain holder.
package net.unethicalite.api.movement.pathfinder;

public class GlobalCollisionMap implements CollisionMap {
}
