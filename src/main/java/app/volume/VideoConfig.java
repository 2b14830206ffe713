/*
 * Immutable holder for an enabled flag, a boxed volume that may be null, and a VideoOption.
 */
package app.volume;

public final class VideoConfig {

    public final Float volume;
    public final boolean enabled;
    public final VideoOption option;

    public VideoConfig(boolean enabled, Float volume, VideoOption option) {
        this.enabled = enabled;
        this.volume = volume;
        this.option = option;
    }
}
