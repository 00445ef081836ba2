// Stand-in for the game client's CollisionMap: a plain holder, no walls are held.
package net.unethicalite.api.movement.pathfinder;

public interface CollisionMap {
}
