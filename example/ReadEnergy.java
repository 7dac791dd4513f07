/*
 * Builds a GET-Request-Normal for one attribute, frames it as a 698 frame with client control and
 * a six-byte server address, and wraps those bytes in a 376.1 transparent-forward frame; both
 * frames are printed as hex. The reply goes the other way: Protocol3761.extract positions a buffer
 * at the carried 698 frame, Protocol698.marshal decodes it, and a chain of casts walks down to the
 * DATA that ElectricEnergyAndRate turns into a total and per-rate values.
 */
import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.Protocol698;
import cn.obritor.proto.proto698.domain.A;
import cn.obritor.proto.proto698.domain.C;
import cn.obritor.proto.proto698.domain.apdu.client.GetRequest;
import cn.obritor.proto.proto698.domain.apdu.client.GetRequestNormal;
import cn.obritor.proto.proto698.domain.apdu.server.GetResponse;
import cn.obritor.proto.proto698.domain.apdu.server.GetResponseNormal;
import cn.obritor.proto.proto698.domain.apdu.struct.DATA;
import cn.obritor.proto.proto698.domain.apdu.struct.PIID;
import cn.obritor.proto.proto698.domain.apdu.struct.TimeTag;
import cn.obritor.proto.proto698.domain.apdu.struct.basic.OAD;
import cn.obritor.proto.proto698.domain.apdu.struct.clz.ElectricEnergyAndRate;
import cn.obritor.proto.proto698.util.Bytes;
import cn.obritor.proto.proto698.util.proto3761.Protocol3761;

/**
 * Reads positive active energy (OAD 00100200) from meter 000000000001 behind terminal 0040/0001.
 * The library does no I/O: the caller sends the forward frame, and REPLY stands in for what the
 * terminal sends back.
 */
public class ReadEnergy {

    /**
     * The 698 frame inside this reply is byte for byte the normal-response frame decoded in
     * ServerApduTest, so the total printed is 12345.67.
     */
    static final String REPLY = "681401140168884000010000106100000100023600"
            + "683400C30501000000000010C82E85010000100200010105060012D6870600039447060005464E"
            + "060006F855060003039D0000AD21165B16";

    public static void main(String[] args) {
        GetRequestNormal normal = new GetRequestNormal();
        normal.setPiid(new PIID());
        normal.setOad(new OAD().from("00100200"));
        GetRequest request = new GetRequest();
        request.setService(normal);
        // The request writes its time tag after the service, so an empty TimeTag is still set
        // here.
        request.setTimeTag(new TimeTag());

        C c = new C();
        c.setPRM(C.PRM.CLIENT);
        c.setFunction(C.Function.USER);
        A a = new A();
        a.setSALength(6);
        // 698 addresses go low byte first.
        a.setSaAddr(Bytes.decodeHex("010000000000"));
        a.setCa((byte) 0x10);

        Protocol698 frame = new Protocol698();
        frame.setC(c);
        frame.setA(a);
        frame.setApdu(request);
        // unmarshal computes the length field and both check codes, so none of them is set on the
        // frame by hand.
        byte[] bytes698 = frame.unmarshal();
        System.out.println("698 request:  " + Bytes.encodeHex(bytes698));

        // Port 2, wait 5 s for the reply and 100 ms between bytes, 2400 bps 8E1.
        byte[] forward = Protocol3761.forward("0040", "0001", 2, (byte) 0x85, (byte) 10, 0x6B, bytes698);
        System.out.println("376.1 frame:  " + Bytes.encodeHex(forward));

        DataBuf carried = Protocol3761.extract(new DataBuf(Bytes.decodeHex(REPLY), 0));
        Protocol698 reply = new Protocol698().marshal(carried);
        // These casts hold only for a GET-Response carrying a normal result with DATA; a DAR
        // result or another service type makes them throw ClassCastException.
        GetResponseNormal response = (GetResponseNormal) ((GetResponse) reply.getApdu()).getService();
        DATA data = (DATA) response.getAResultNormal().getResult().getData();
        ElectricEnergyAndRate energy = new ElectricEnergyAndRate().parse(data);
        System.out.println("total kWh:    " + energy.getTotal());
        System.out.println("rates kWh:    " + energy);
    }
}
