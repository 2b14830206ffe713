package p3;

/**
 * How long a Sink or Source may wait.
 */
public class Timeout {
}
