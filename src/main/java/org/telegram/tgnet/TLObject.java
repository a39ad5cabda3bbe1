/*
 * Base type whose binary read and write hooks do nothing by default; getObjectSize measures an
 * object by running its serializeToStream against a counting buffer.
 */
package org.telegram.tgnet;

/**
 * Base of every request and reply. On the wire a TLObject is JSON (ConnectionsManager); the binary
 * form below is used only where an object is cached as bytes.
 */
public class TLObject {

    public void readParams(NativeByteBuffer stream, boolean exception) {
    }

    public void serializeToStream(NativeByteBuffer stream) {
    }

    public int getObjectSize() {
        // A class that doesn't override serializeToStream measures 0 bytes.
        NativeByteBuffer counter = new NativeByteBuffer(true);
        serializeToStream(counter);
        return counter.length();
    }
}
