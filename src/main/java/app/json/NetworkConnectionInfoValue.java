/*
 * Holds a network type and a mobile subtype in final fields, with value equality, a hash and a
 * readable text form; either field may be null, and equals and hashCode treat two nulls as equal.
 */
package app.json;

import com.google.android.datatransport.cct.internal.NetworkConnectionInfo$MobileSubtype;
import com.google.android.datatransport.cct.internal.NetworkConnectionInfo$NetworkType;

/**
 * hashCode mixes the fields as ((h1 ^ 1000003) * 1000003) ^ h2 in int arithmetic, with null
 * counted as 0; with both fields null the product overflows to -721379959.
 */
public final class NetworkConnectionInfoValue extends NetworkConnectionInfoBase { public final NetworkConnectionInfo$NetworkType networkType; public final NetworkConnectionInfo$MobileSubtype mobileSubtype; public NetworkConnectionInfoValue(NetworkConnectionInfo$NetworkType networkType, NetworkConnectionInfo$MobileSubtype mobileSubtype) { this.networkType = networkType; this.mobileSubtype = mobileSubtype; } @Override public final boolean equals(Object o) { if (o == this) { return true; } if (o instanceof NetworkConnectionInfoBase) { NetworkConnectionInfoValue that = (NetworkConnectionInfoValue) o; return (this.networkType == null ? that.networkType == null : this.networkType.equals(that.networkType)) && (this.mobileSubtype == null ? that.mobileSubtype == null : this.mobileSubtype.equals(that.mobileSubtype)); } return false; } @Override public final int hashCode() { int h$ = ((networkType == null) ? 0 : networkType.hashCode()) ^ 1000003; h$ *= 1000003; h$ ^= (mobileSubtype == null) ? 0 : mobileSubtype.hashCode(); return h$; } @Override public final String toString() { return "NetworkConnectionInfo{" + "networkType=" + networkType + ", " + "mobileSubtype=" + mobileSubtype + "}"; } }
