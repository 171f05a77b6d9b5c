/*
 * Mutable pair of a finished flag and a timestamp, starting at false and zero.
 */
package unnamed;

public final class StatusHolder {
   public boolean finished;
   public long timestamp;
}
