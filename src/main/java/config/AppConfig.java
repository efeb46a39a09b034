package config;

/**
 * The cap is public and not final, so any code can change it at runtime.
 */
public final class AppConfig {
    // History entries kept; HistoryFragment drops the oldest beyond this.
    public static int maxListHistory = 50;
}
