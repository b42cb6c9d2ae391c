package io.fabric.sdk.android;

/**
 * Stand-in for the Fabric SDK's Kit (the SDK is not served): a part that Fabric starts.
 */
public abstract class Kit {
}
