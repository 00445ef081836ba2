// Stand-in for the game client's PanelComponent: draws its children as lines of plain text.
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PanelComponent {
    private final List<LayoutableRenderableEntity> children = new ArrayList<>();
    private Rectangle border = new Rectangle();
    private Dimension preferredSize = new Dimension();

    public Dimension render(Graphics2D graphics) {
        int lineHeight = graphics.getFontMetrics().getHeight();
        int y = border.y;
        for (LayoutableRenderableEntity child : children) {
            y += lineHeight;
            graphics.drawString(String.valueOf(child.getText()), border.x, y);
        }
        return new Dimension(preferredSize.width, y + border.height);
    }
}
