// Stand-in for the game client's LayoutableRenderableEntity: a panel child, drawn here as one line of text.
package net.runelite.client.ui.overlay.components;

public interface LayoutableRenderableEntity {
    String getText();
}
