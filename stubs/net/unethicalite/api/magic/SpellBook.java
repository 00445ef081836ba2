// Stand-in for the game client's SpellBook.
package net.unethicalite.api.magic;

public final class SpellBook {
    private SpellBook() {
    }

    public enum Standard {
        IBAN_BLAST
    }
}
