package pt.a.c

/**
 * Renaming breaks the native binding; calls before loading throw UnsatisfiedLinkError.
 */
class c {
    // Implemented in a native library loaded elsewhere.
    companion object {
        external fun a(): String
        external fun b(): Boolean
    }
}
