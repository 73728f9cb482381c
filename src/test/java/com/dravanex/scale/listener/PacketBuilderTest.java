/*
 * Checks PacketBuilder frame bytes: header, total length, command and parameters, then a one-byte
 * sum, plus the little-endian seconds field of the time command.
 */
package com.dravanex.scale.listener;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class PacketBuilderTest {

    @Test
    public void frameCarriesLengthCommandParamsAndByteSum() {
        // 0x22+0x05+0x04+0x21 is 76, or 0x4C; in the second frame 0x1F+0x05+0x01+0xFF is 292, and
        // 292 - 256 = 36 = 0x24.
        assertArrayEquals(new byte[]{0x22, 0x05, 0x04, 0x21, 0x4C},
                PacketBuilder.buildFrame(0x22, 0x04, 0x21));
        // The checksum wraps modulo 256
        assertArrayEquals(new byte[]{0x1F, 0x05, 0x01, (byte) 0xFF, 0x24},
                PacketBuilder.buildCommand(0x01, 0xFF));
    }

    @Test
    public void timeCommandSendsSecondsSince2000LittleEndian() {
        // Once the builder takes off 946656000 seconds, 0x01020304 is left, sent low byte first as
        // 04 03 02 01; the sum 0x20+0x08+0x01+4+3+2+1 gives the checksum 0x33.
        long ms = (946656000L + 0x01020304L) * 1000L;
        assertArrayEquals(new byte[]{0x20, 0x08, 0x01, 0x04, 0x03, 0x02, 0x01, 0x33},
                PacketBuilder.buildTimeCommand(0x01, ms));
    }
}
