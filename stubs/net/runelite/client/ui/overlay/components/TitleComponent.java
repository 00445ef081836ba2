// Stand-in for the game client's TitleComponent.
package net.runelite.client.ui.overlay.components;

import java.awt.Color;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class TitleComponent implements LayoutableRenderableEntity {
    String text;
    Color color;
}
