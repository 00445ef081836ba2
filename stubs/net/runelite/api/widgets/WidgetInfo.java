// Stand-in for the game client's WidgetInfo: named widgets and their packed ids.
package net.runelite.api.widgets;

public enum WidgetInfo {
    BARROWS_BROTHERS(24, 0),
    BARROWS_FIRST_PUZZLE(25, 2),
    BARROWS_PUZZLE_ANSWER1(25, 13),
    BARROWS_PUZZLE_ANSWER2(25, 15),
    BARROWS_PUZZLE_ANSWER3(25, 17);

    private final int id;

    WidgetInfo(int group, int child) {
        this.id = group << 16 | child;
    }

    public int getId() {
        return id;
    }
}
