// Stand-in for the game client's RSClient: the client object, with its testing flag.
package net.runelite.rs.api;

import lombok.Getter;
import lombok.Setter;

import net.runelite.api.Client;

@Getter
@Setter
public class RSClient extends Client {
    private boolean testing;
}
