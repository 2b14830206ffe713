package app.volume;

/**
 * An option of a VideoConfig.
 */
public interface VideoOption {
}
