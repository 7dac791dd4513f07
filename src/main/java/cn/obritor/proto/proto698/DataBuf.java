/*
 * Cursor over a byte array: each read returns bytes at the current pointer and advances it, while
 * forward and backward move the pointer without reading.
 */
package cn.obritor.proto.proto698;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Arrays;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class DataBuf {
    private byte[] data;
    private Integer pointer;

    public byte read() {
        return data[pointer++];
    }

    public byte[] read(int size) {
        // copyOfRange returns a new array, so later changes to data do not alter the returned
        // bytes.
        byte[] ret = Arrays.copyOfRange(data, pointer, pointer + size);
        pointer += size;
        return ret;
    }

    public void forward(int step) {
        pointer += step;
    }

    public void backward(int step) {
        pointer -= step;
    }


}
