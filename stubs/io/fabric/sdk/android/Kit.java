// Stand-in for io.fabric.sdk.android.Kit (Fabric): a plain stand-in; a kit started by Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
