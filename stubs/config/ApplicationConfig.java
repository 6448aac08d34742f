// Stand-in for the Play Billing client library's pending-purchases settings given to the client.
package config;

public final class ApplicationConfig {
    public final int flags;

    public ApplicationConfig(int flags) {
        this.flags = flags;
    }
}
