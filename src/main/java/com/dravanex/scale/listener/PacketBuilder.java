/*
 * Builds outgoing byte frames. Every command goes through buildFrame, which writes a header, the
 * length, a command byte and the parameters, then appends an additive checksum. The time helpers
 * turn a millisecond clock into four parameter bytes.
 */
package com.dravanex.scale.listener;

public class PacketBuilder {

    public static byte[] buildCommand(int protocolType, int command) {
        // Byte 2 carries protocolType, and the command becomes the single parameter.
        return buildFrame(0x1F, protocolType, command);
    }

    // Frame layout: header, total length, cmd, params..., checksum (sum of all preceding bytes)
    public static byte[] buildFrame(int header, int cmd, int... params) {
        // Four fixed bytes plus one per parameter, each int cut to its low 8 bits. For example,
        // buildFrame(0x22, 0x21) gives 22 04 21 47, where 0x47 = 0x22 + 0x04 + 0x21.
        int len = 3 + 1 + params.length;
        byte[] buf = new byte[len];
        buf[0] = (byte) header;
        buf[1] = (byte) (buf.length & 0xFF);
        buf[2] = (byte) (cmd & 0xFF);
        for (int i = 0; i < params.length; i++) {
            buf[i + 3] = (byte) (params[i] & 0xFF);
        }
        int len2 = buf.length - 1;
        for (int i = 0; i < len2; i++) {
            buf[len2] += buf[i];
        }
        return buf;
    }

    public static byte[] buildTimeCommand(int protocolType, long ts) {
        return buildFrame(0x20, protocolType, toScaleTimestamp(ts));
    }

    // Converts milliseconds to the scale's seconds-based time, little-endian over 4 bytes
    public static int[] toScaleTimestamp(long ts) {
        // Drops the milliseconds and subtracts a fixed offset of 946656000 seconds. Bytes are
        // taken low byte first and are masked later by buildFrame.
        ts = (ts / 1000L) - 946656000L;
        int[] params = new int[4];
        for (int i = 0; i < params.length; i++) {
            params[i] = (int) (ts >> (i * 8));
        }
        return params;
    }
}
