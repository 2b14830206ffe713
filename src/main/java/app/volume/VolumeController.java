/*
 * Wraps a Player; the static validateVolume throws IllegalArgumentException for any volume below 0
 * or above 1.
 */
package app.volume;

import proxy.Player;

public final class VolumeController {

    public final Player player;

    public VolumeController(Player player) {
        this.player = player;
    }

    public static void validateVolume(float volume) {
        if (volume < 0 || volume > 1)
            throw new IllegalArgumentException("Invalid Video volume");
    }
}
