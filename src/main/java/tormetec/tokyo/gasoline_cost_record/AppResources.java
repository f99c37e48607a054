/*
 * Holds nothing; the private constructor stops instances, and final stops subclasses.
 */
package tormetec.tokyo.gasoline_cost_record;

public final class AppResources {
    private AppResources() {}
}
