/*
 * Pairs each tunnel monster's name with a level, set by a generated constructor in declaration
 * order and read through generated getters.
 */
package barrows.tasks;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public enum BarrowsMonster {
    BLOODWORM("Bloodworm", 52),
    CRYPT_RAT("Crypt rat", 43),
    GIANT_CRYPT_RAT("Giant crypt rat", 76),
    CRYPT_SPIDER("Crypt spider", 56),
    GIANT_CRYPT_SPIDER("Giant crypt spider", 79),
    SKELETON("Skeleton", 77);

    private final String name;
    private final int level;
}
