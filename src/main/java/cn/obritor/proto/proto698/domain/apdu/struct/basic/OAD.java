/*
 * An object attribute address in four bytes: a two-byte OI, an identifier byte and an index byte.
 * eq compares the encoded form with a hex string. with() and OADMatch route data to the first
 * handler whose hex pattern equals this address, and raiseNonMatch fails when none did.
 */
package cn.obritor.proto.proto698.domain.apdu.struct.basic;

import cn.obritor.proto.proto698.DataBuf;
import cn.obritor.proto.proto698.util.Bytes;
import lombok.Data;

import java.util.function.Consumer;

/**
 * 对象属性
 */
@Data
public class OAD implements BasicDataUnit {
	private OI oi;
	private byte identifier;
	private byte index;

	@Override
	public OAD marshal(DataBuf dataBuf) {
		oi = new OI().marshal(dataBuf);
		identifier = dataBuf.read();
		index = dataBuf.read();
		return this;
	}

	@Override
	public byte[] unmarshal() {
		byte[] buf = new byte[4];
		// Only the first two bytes of the OI encoding are copied, so oi must be set before this
		// runs.
		System.arraycopy(oi.unmarshal(), 0, buf, 0, 2);
		buf[2] = identifier;
		buf[3] = index;
		return buf;
	}

	@Override
	public int length() {
		return 4;
	}

	@Override
	public int getCode() {
		return 81;
	}

	/**
	 * 比较是否与指定的 OAD 值相同
	 *
	 * @param type 十六进制字符串表示的 OAD，如 '40000200'
	 */
	public Boolean eq(String type) {
		// For example, "40000200" decodes to bytes 40 00 02 00 and is compared with the four
		// encoded bytes.
		return Bytes.eq(Bytes.decodeHex(type), unmarshal());
	}

	public OAD from(String s) {
		byte[] bytes = Bytes.decodeHex(s);
		oi = new OI();
		// The decoded string needs at least four bytes, which is eight hex digits.
		oi.setData(Bytes.slice(bytes, 0, 2));
		identifier = bytes[2];
		index = bytes[3];
		return this;
	}

	/**
	 * 以当前 OAD 和数据创建匹配器，按 OAD 值分支处理数据
	 */
	public <T> OADMatch<T> with(T data) {
		return new OADMatch<>(this, data);
	}

	public static class OADMatch<T> {
		private final OAD oad;
		/**
		 * Once this is true, no later fork runs.
		 */
		private boolean matched;
		private final T data;

		public OADMatch(OAD oad, T data) {
			this.oad = oad;
			this.matched = false;
			this.data = data;
		}

		/**
		 * Only the first matching type runs its consumer. A null consumer still counts as a match
		 * and stops later forks.
		 */
		public OADMatch<T> fork(String type, Consumer<T> runnable) {
			if (!matched && oad.eq(type)) {
				if (runnable != null) {
					runnable.accept(data);
				}
				matched = true;
			}
			return this;
		}

		/**
		 * Call this after the fork chain so that an unhandled address throws and shows its hex
		 * form.
		 */
		public void raiseNonMatch() {
			if (!matched) {
				throw new IllegalStateException("OAD 不在 fork 范围：" + Bytes.encodeHex(oad.unmarshal()));
			}
		}
	}
}
