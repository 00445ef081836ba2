// Stand-in for the game client's OverlayManager: keeps the overlays the client renders each frame.
package net.runelite.client.ui.overlay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;

@Getter
public class OverlayManager {
    private final List<OverlayPanel> overlays = new CopyOnWriteArrayList<>();

    public void add(OverlayPanel overlay) {
        overlays.add(overlay);
    }

    public void remove(OverlayPanel overlay) {
        overlays.remove(overlay);
    }
}
