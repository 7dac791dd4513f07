/*
 * Checks DATA decoding and typed access. A structure holding one value of each supported type code
 * must re-encode byte for byte and report its byte count as its length, and an unknown code must
 * throw. parse and parseList return a value only for a matching class, MS reads its meter-address
 * choice, and OAD.fork runs only the first matching branch while raiseNonMatch throws when none
 * ran.
 */
package cn.obritor.proto.proto698.domain.apdu.struct;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.BitString;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Int16;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Int32;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.MS;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OAD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OI;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.ROAD;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Sequence;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.Struct;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.TSA;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt32;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.UInt8;
import cn.obritor.proto.proto698.util.Bytes;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DATATest {

    static DATA read(String hex) {
        return new DATA().marshal(new DataBuf(Bytes.decodeHex(hex), 0));
    }

    @Test
    void everyTypeCodeReadsAndWritesBackByteForByte() {
        // The leading 0214 opens a structure of 0x14 = 20 elements, and each concatenated piece
        // after it is one element.
        String hex = "0214" + "00" + "010211011102" + "0301" + "0408A5" + "05FFFFFFFE" + "060001E240" + "0902AABB"
                + "10FF38" + "11C8" + "12012C" + "1602" + "1C07EA0C110A1E00" + "504001" + "5140010200"
                + "5260120300022021020000100200" + "5401000F" + "550705010000000000"
                + "5A0707EA0C1000000007EA0C1100000002000101" + "5B0000100200"
                + "5C030207050100000000000705020000000000";
        DATA data = read(hex);
        Struct struct = data.parse(Struct.class);
        assertEquals(20, struct.size());
        // Type 04 with bit count 08 and byte A5 gives the bits 10100101.
        assertEquals("10100101", struct.get(3).parse(BitString.class).toString());
        // FFFFFFFE read as a signed 32-bit value is -2.
        assertEquals(-2L, struct.get(4).parse(Int32.class).getValue());
        assertEquals(123456L, struct.get(5).parse(UInt32.class).getValue());
        // FF38 read as a signed 16-bit value is -200.
        assertEquals(-200, struct.get(7).parse(Int16.class).getValue());
        assertEquals(2, struct.get(14).parse(ROAD.class).getOadList().size());
        assertEquals("010000000000", struct.get(16).parse(TSA.class).getAddrStr());
        assertEquals(hex, Bytes.encodeHex(data.unmarshal()));
        // length() is the encoded byte count, so it equals half the number of hex digits.
        assertEquals(hex.length() / 2, data.length());

        // Five bits take one byte, and the next value starts right after it.
        Struct odd = read("02020405A81101").parse(Struct.class);
        // toString shows all eight bits of the byte A8, not just the five counted.
        assertEquals("10101000", odd.get(0).parse(BitString.class).toString());
        assertEquals(1, odd.get(1).parse(UInt8.class).getValue());
    }

    @Test
    void unknownTypeCodeThrows() {
        // A type code the switch does not know fails at once, with the code in the message.
        assertEquals("不支持的 data choice: 7", assertThrows(RuntimeException.class, () -> read("0700")).getMessage());
    }

    @Test
    void parseGivesValueOfMatchingClassAndParseListGivesSequenceItems() {
        DATA oad = read("5140010200");
        // parse returns the held object itself, not a copy, and null for a class that does not
        // match; parseList is null when the data is a single OAD rather than a Sequence.
        assertSame(oad.getData(), oad.parse(OAD.class));
        assertNull(oad.parse(OI.class));
        assertNull(oad.parseList(OAD.class));

        DATA list = new DATA();
        // The Sequence is set directly: a count byte 02 followed by two OADs.
        list.setData(new Sequence<>(OAD.class).marshal(new DataBuf(Bytes.decodeHex("024001020000100200"), 0)));
        List<OAD> oads = list.parseList(OAD.class);
        assertEquals(2, oads.size());
        assertTrue(oads.get(1).eq("00100200"));
    }

    @Test
    void msReadsMeterAddressesAndRejectsUnknownChoice() {
        MS ms = read("5C030207050100000000000705020000000000").parse(MS.class);
        assertEquals(3, ms.getDataChoice());
        // Index 1 is the second TSA of the two in choice 3.
        assertEquals("020000000000", ((TSA) ms.getData().get(1)).getAddrStr());
        assertEquals("无效的 MS CHOICE: 5", assertThrows(RuntimeException.class, () -> read("5C05")).getMessage());
    }

    @Test
    void oadForkRunsFirstMatchOnlyAndRaisesWhenNoneMatched() {
        OAD oad = new OAD().from("00100200");
        assertTrue(oad.eq("00100200"));
        List<String> seen = new ArrayList<>();
        // with binds the value each branch receives; the second fork matches and runs, and the
        // third, though it matches too, is skipped, so raiseNonMatch has nothing to raise.
        oad.with("v").fork("00200200", seen::add).fork("00100200", v -> seen.add("energy " + v))
                .fork("00100200", seen::add).raiseNonMatch();
        assertEquals(List.of("energy v"), seen);

        // The null handler is never called because its OAD does not match, and the message names
        // the unmatched OAD.
        IllegalStateException ex = assertThrows(IllegalStateException.class,
                () -> oad.with(1).fork("00200200", null).raiseNonMatch());
        assertEquals("OAD 不在 fork 范围：00100200", ex.getMessage());
    }
}
