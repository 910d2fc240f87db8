/*
 * Adds two hashes, then multiplies by factor; overflow wraps silently.
 */
package wbmd.mobile.nativearticles.data.model;

public abstract class HashCombiner {

    public static int combineHash(int hash1, int hash2, int factor) {
        return (Integer.hashCode(hash1) + hash2) * factor;
    }
}
