package proxy;

/**
 * The player whose volume VolumeController keeps.
 */
public interface Player {
}
