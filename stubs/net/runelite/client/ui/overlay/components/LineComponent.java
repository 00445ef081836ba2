// Stand-in for the game client's LineComponent: a left and a right text.
package net.runelite.client.ui.overlay.components;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class LineComponent implements LayoutableRenderableEntity {
    String left;
    String right;

    @Override
    public String getText() {
        return left + "  " + right;
    }
}
