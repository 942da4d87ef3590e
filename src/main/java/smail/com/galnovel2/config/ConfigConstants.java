/*
 * Holds six mutable static int settings with fixed default values that any code can reassign at
 * runtime.
 */
package smail.com.galnovel2.config;

public class ConfigConstants {

    public static int retryLimit = 6;
    public static int pageSize = 42;
    public static int maxItems = 56;
    public static int batchSize = 13;
    public static int threadCount = 18;
    public static int timeoutSeconds = 49;

}
